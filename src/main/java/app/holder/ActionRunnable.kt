/*
 * Carries deferred work as a Runnable: the integer type picks one branch of run, and target is
 * cast to whatever that branch needs. A type paired with the wrong target fails with a
 * ClassCastException at run time. The branches are independent and share no state in this class,
 * though some touch shared objects elsewhere, such as the bitmap queue in
 * BitmapHelper.sharedTaskSource or the main handler in RecreateHelper. Any type value without its
 * own branch, including negatives and values above 24, falls to the last branch, which treats
 * target as a PinnedSectionListView. The secondary constructor fixes the type at 14, the branch
 * that throws a strict-mode violation.
 */
package app.holder

import android.app.Activity
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Build
import android.os.RemoteException
import android.os.Trace
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import actions.ButtonAction
import androidx.activity.FullyDrawnReporter
import androidx.appcompat.widget.BackspaceTextRunnable
import androidx.fragment.app.s0_2
import androidx.fragment.app.strictmode.Violation
import androidx.lifecycle.Lifecycle
import app.display.BitmapHelper
import com.seldelin.contacts.ContactsApplication
import com.seldelin.shared.account.AccountChangeReceiver
import com.seldelin.shared.BaseApplication
import com.seldelin.shared.activity.BaseActivity
import com.seldelin.shared.contacts.provider.model.Contact
import com.seldelin.shared.widget.BackSpaceEditTextLayout
import com.seldelin.shared.widget.list.PinnedSectionListView
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import app.crashreport.BackgroundTasks
import app.crashreport.ErrorReporter
import common.SharedStringIds
import app.receivers.ReceiverCompat
import compat.RecreateCallbacks
import compat.RecreateHelper
import app.ui.delegate.LinkHandler
import app.ui.delegate.TypedDelegate
import app.dialogs.AgreementViewModel
import app.media.AppUtils
import app.support.AppHelpers
import panels.Panel
import panels.PanelCallback
import app.util.ActivityUtils
import prompts.CrashReportDialog
import app.accessibility.CrashReportAgreementTask
import contacts.res.StringIds
import service.ServiceInfo
import app.settings.SettingsServiceConnection
import androidx.core.graphics.TypefaceCompatUtil
import sheets.SheetSettleRunnable
import sheets.SideSheetState
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import task.TaskRunnable
import app.text.StringUtils
import typeface.TypefaceHelper
import views.DetachableView
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ExecutorService

/**
 * Runs one of several deferred tasks on [target]; [type] selects the task.
 */
class ActionRunnable(val type: Int, val target: Any?) : Runnable {

    /**
     * The label is not stored; the violation becomes the target, and running the task throws it.
     */
    constructor(label: String?, violation: Violation?) : this(14, violation)

    override fun run() {
        when (type) {
            0 -> {
                // The font fetch runs on the calling thread, and the callback is read under
                // loader.lock at each step, so clearing the callback stops any result from being
                // delivered.
                val loader = target as EmojiFontLoader
                // Loading was cancelled.
                synchronized(loader.lock) { if (loader.callback == null) return }

                // A non-zero result code or any other failure below lands in the final catch,
                // which calls onFailure and then finish. Success calls onSuccess and then finish,
                // so finish runs on either path, but not after the early cancellation return.
                try {
                    val result = loader.fetchFonts()
                    val resultCode = result.resultCode
                    if (resultCode == 2) {
                        synchronized(loader.lock) {}
                    }
                    // Only result code 0 continues; any other code, 2 included, becomes an
                    // exception.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. (" + resultCode + ")")
                    }

                    // Three trace sections are opened in nesting order. Each inner catch closes
                    // its own section before rethrowing, and the outer catch closes one more, so
                    // the sections stay balanced whether the load succeeds or throws.
                    val constMetadata = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val fontInfos = arrayOf(result)
                        AppUtils.beginTraceSection("TypefaceCompat.createFromFontInfo")
                        val constTypeface = try {
                            TypefaceHelper.impl.createFromFontInfo(loader.context, fontInfos, 0)
                        } catch (t: Throwable) {
                            Trace.endSection()
                            throw t
                        }
                        Trace.endSection()
                        // The font file is memory-mapped so that its metadata can be read from the
                        // buffer; a null buffer or a null typeface aborts the load through the
                        // failure path.
                        val fileBuffer = TypefaceCompatUtil.mmap(loader.context, null, result.uri) as java.nio.MappedByteBuffer?
                        if (fileBuffer == null || constTypeface == null) throw RuntimeException("Unable to open file.")

                        val metadata = try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            MetadataResult(constTypeface, AppUtils.readMp4Metadata(fileBuffer))
                        } catch (t: Throwable) {
                            Trace.endSection()
                            throw t
                        }
                        Trace.endSection()
                        metadata
                    } catch (t: Throwable) {
                        Trace.endSection()
                        throw t
                    }
                    Trace.endSection()
                    // Continue with loading.
                    synchronized(loader.lock) { loader.callback?.onSuccess(constMetadata) }
                    loader.finish()
                    return
                } catch (t: Throwable) {
                    synchronized(loader.lock) { loader.callback?.onFailure(t) }
                    loader.finish()
                }
            }
            1 -> {
                val decor = target as androidx.activity.ReportFullyDrawnExecutorApi16Impl
                // The pending runnable is cleared after it runs, so a repeated run does nothing
                // until a new one is set. If it throws, the field keeps its value.
                val pending = decor.mRunnable
                if (pending != null) {
                    pending.run()
                    decor.mRunnable = null
                }
            }
            2 -> {
                (target as FullyDrawnReporter).fullyDrawnReported()
            }
            3 -> {
                val fragment = target as androidx.fragment.app.b0_2
                val childManager = fragment.mChildFragmentManager
                val savedState = fragment.mSavedFragmentState
                // The saved state is handed to the child manager and then nulled, so later reads
                // of the field see no saved state.
                childManager.state.setSaved(savedState)
                fragment.mSavedFragmentState = null
            }
            4 -> {
                val iterator = (target as s0_2).n.iterator()
                // Only a non-empty collection leads to a throw; an empty one returns without
                // effect.
                if (iterator.hasNext()) {
                    throw androidx.activity.q_2.c(iterator)
                }
            }
            5 -> {
                val processOwner = target as androidx.lifecycle.d0_2
                val registry = processOwner.registry
                // With resumedCounter above 0, nothing is dispatched here, and ON_STOP below then
                // depends on pauseSent having been set earlier.
                if (processOwner.resumedCounter == 0) {
                    processOwner.pauseSent = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                // ON_STOP is dispatched only when pauseSent is set. The block above sets pauseSent
                // when it dispatches ON_PAUSE, so both events can fire in one run.
                if (processOwner.startedCounter == 0 && processOwner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    processOwner.stopSent = true
                }
            }
            6 -> {
                val item = target as PanelUpdateRequest
                val dragCallback = item.callback as PanelCallback?
                dragCallback?.updatePanel((item.panel as FrameLayout?) as Panel?, item.container as FrameLayout?, true)
            }
            7 -> {
                (target as com.google.android.material.textfield.c_2).animateIcon(true)
            }
            8 -> {
                val helper = target as com.google.android.material.textfield.h_2
                val isShown: Boolean = helper.autoCompleteTextView.isPopupShowing
                // The helper is updated with the popup's current state, and dropdownPopupDirty
                // records the same value.
                helper.setEndIconChecked(isShown)
                helper.dropdownPopupDirty = isShown
            }
            9 -> {
                (target as TextInputLayout).requestLayout()
            }
            10 -> {
                // After a one-second pause, the bitmap is offered back to the shared queue unless
                // it is null, already recycled or already queued, so this path does not add a
                // bitmap that is present.
                val bitmap = target as Bitmap?
                try {
                    Thread.sleep(1000.toLong())
                } catch (e: InterruptedException) {
                    e.message
                }
                @Suppress("UNCHECKED_CAST")
                val pool = BitmapHelper.sharedTaskSource.target as ConcurrentLinkedQueue<Bitmap>
                if (bitmap != null && !bitmap.isRecycled) {
                    if (pool.contains(bitmap)) {
                        bitmap.toString()
                    } else {
                        bitmap.toString()
                        pool.offer(bitmap)
                    }
                }
            }
            11 -> {
                val allocator = target as TypedDelegate
                // Takes one bitmap from the queue and recycles it. An empty queue yields null and
                // nothing happens, and an already recycled bitmap is dropped without a second
                // recycle call.
                val recycled = (allocator.target as ConcurrentLinkedQueue<*>).poll() as Bitmap?
                if (recycled != null) {
                    if (recycled.isRecycled) {
                        recycled.toString()
                    } else {
                        recycled.toString()
                        recycled.recycle()
                    }
                }
            }
            12 -> {
                // Recreates the activity; below API 28 this goes through the activity thread when possible.
                val activity = target as Activity
                if (!activity.isFinishing) {
                    val mainHandler = RecreateHelper.mainHandler
                    val relaunchMethod = RecreateHelper.relaunchMethod
                    val sdkInt: Int = Build.VERSION.SDK_INT
                    if (sdkInt >= 28) {
                        activity.recreate()
                    } else {
                        // The reflective path is tried only when a stop method was found and, on
                        // API 26 or 27, the relaunch method was found too. For example, API 27
                        // with no relaunch method skips straight to the plain recreate at the end.
                        if ((sdkInt != 26 && sdkInt != 27 || relaunchMethod != null) &&
                            (RecreateHelper.performStopMethod != null || RecreateHelper.performStopLegacyMethod != null)
                        ) {
                            try {
                                // The token and the activity thread are read by reflection. A null
                                // from either, or any throwable in this block, abandons the
                                // reflective path and falls through to the plain recreate.
                                val token = RecreateHelper.tokenField.get(activity)
                                if (token != null) {
                                    val activityThread = RecreateHelper.activityThreadField.get(activity)
                                    if (activityThread != null) {
                                        val application = activity.application
                                        // The callbacks are registered before anything is posted.
                                        // The first task is posted before the relaunch and the
                                        // second in the finally block, so the main handler runs
                                        // them in that order.
                                        val recreatedCallbacks = RecreateCallbacks(activity)
                                        application.registerActivityLifecycleCallbacks(recreatedCallbacks)
                                        mainHandler.post(TaskRunnable(1, recreatedCallbacks, token))
                                        // API 26 and 27 relaunch through the activity thread using
                                        // the token; other levels below 28 call recreate while the
                                        // callbacks are registered.
                                        val needsRelaunch = sdkInt == 26 || sdkInt == 27
                                        try {
                                            if (needsRelaunch) {
                                                relaunchMethod!!.invoke(
                                                    activityThread,
                                                    token, null, null, 0, false, null, null, false, false
                                                )
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            // This is posted even when the relaunch throws. The
                                            // throwable is then swallowed by the outer catch, and
                                            // the plain recreate below runs as well.
                                            mainHandler.post(TaskRunnable(2, application, recreatedCallbacks))
                                        }
                                        // Returning here skips the fallback recreate after a
                                        // reflective pass that did not throw.
                                        return
                                    }
                                }
                            } catch (e: Throwable) {
                            }
                        }
                        activity.recreate()
                    }
                }
            }
            13 -> {
                val app = target as ContactsApplication
                // A new receiver instance is created on each run, listening for the
                // account-changed action.
                ReceiverCompat.register(app, AccountChangeReceiver(), IntentFilter("com.seldelin.intent.action.account.changed"))
            }
            14 -> {
                // Throws the violation on whichever thread runs this task.
                throw target as Violation
            }
            15 -> {
                val contact = target as Contact?
                val message: String? = try {
                    // Both a false result and any exception produce the delete-error text, which
                    // is shown for Toast.LENGTH_LONG.
                    if (AppHelpers.removeGoogleAccountContact(contact)) BaseApplication.instance.getString(StringIds.contacts_edit_contact_fragment_contact_deleted)
                    else BaseApplication.instance.getString(StringIds.contacts_edit_contact_fragment_contact_delete_error)
                } catch (e: Exception) {
                    // An error occurred when processing the contact.
                    BaseApplication.instance.getString(StringIds.contacts_edit_contact_fragment_contact_delete_error)
                }
                if (message != null) com.facebook.imagepipeline.nativecode.SharedHelpers.showToast(message, Toast.LENGTH_LONG)
            }
            16 -> {
                val settleRunnable = target as SheetSettleRunnable
                // The posted flag is cleared before anything else, so this instance counts as not
                // posted while the step below runs.
                settleRunnable.posted = false
                val sideSheetBehavior = settleRunnable.behavior as SideSheetState
                val sheet = sideSheetBehavior.viewDragHelper
                // While the drag helper is still settling, the same target state is requested
                // again. Once settling stops and the state code is 2, the target state is applied
                // directly.
                if (sheet != null && sheet.continueSettling(true)) {
                    settleRunnable.settleTo(settleRunnable.targetState)
                } else if (sideSheetBehavior.state == 2) {
                    sideSheetBehavior.setStateInternal(settleRunnable.targetState)
                }
            }
            17 -> {
                val bind = target as ServiceInfo
                try {
                    val connection = bind.connection
                    if (connection != null) {
                        // Settings are pulled from the bound service only when a connection
                        // exists; on a RemoteException nothing is applied.
                        BaseApplication.applySettings((connection as SettingsServiceConnection).getSettings())
                    }
                } catch (e: RemoteException) {
                    e.message
                }
            }
            18 -> {
                val task = target as Runnable
                try {
                    // Any throwable from the wrapped task is reported under the
                    // runAndSendExceptionIfNeeded tag instead of propagating to the thread running
                    // this task.
                    task.run()
                } catch (t: Throwable) {
                    ErrorReporter.getInstance()
                    ErrorReporter.reportThrowable("runAndSendExceptionIfNeeded", t)
                }
            }
            19 -> {
                (target as LoadResult).onPermissionResult(true)
            }
            20 -> {
                val activityWr = target as CrashReportAgreementTask
                // The activity is held weakly, and it is checked for finishing or destroyed before
                // any dialog work begins.
                val activity = (activityWr.activityRef as WeakReference<*>).get() as BaseActivity?
                if (!ActivityUtils.isFinishingOrDestroyed(activity)) {
                    val dialog: DialogFragment = CrashReportDialog()
                    val title = BaseApplication.instance.getString(SharedStringIds.shared_allow_send_bug_report_title)
                    val message = BaseApplication.instance.getString(SharedStringIds.shared_allow_send_bug_report_message)
                    val defaultHorizontalGravity = ButtonAction(1, 5)
                    val content = BaseApplication.instance.getString(SharedStringIds.shared_yes)
                    val defaultVerticalGravity = ButtonAction(0, 5)
                    val rejectedContent = BaseApplication.instance.getString(SharedStringIds.shared_no)
                    val linkHandler = LinkHandler()
                    val dialogName = "AskUserAgreementToSendCrashReport"
                    // A dialog already under this tag that is showing and not being removed stops
                    // the method here, so a second copy is not added.
                    val existingDialog = activity!!.supportFragmentManager.findFragmentByTag(dialogName)
                    if (existingDialog is DialogFragment) {
                        val shownDialog = existingDialog.dialog
                        if (shownDialog != null && shownDialog.isShowing && !existingDialog.isRemoving) {
                            return
                        }
                    }
                    // The texts, actions and link handler go into a view model keyed by the dialog
                    // tag in the activity's store, so they live with that store rather than with
                    // the dialog fragment instance.
                    val provider = ViewModelProvider(activity.viewModelStore, activity.defaultViewModelProviderFactory, activity.defaultViewModelCreationExtras)
                    val viewModel = provider.get(dialogName, AgreementViewModel::class.java)
                    viewModel.title = title
                    viewModel.message = message
                    viewModel.yesText = content
                    viewModel.yesAction = defaultHorizontalGravity
                    viewModel.noText = rejectedContent
                    viewModel.noAction = defaultVerticalGravity
                    viewModel.linkHandler = linkHandler
                    // Cancelling is turned off on the fragment and also on its Dialog object if
                    // that already exists.
                    dialog.isCancelable = false
                    val dialogWindow = dialog.dialog
                    dialogWindow?.setCancelable(false)
                    val fragmentManager = activity.supportFragmentManager
                    // show() adds the dialog under its tag in a reordering-allowed transaction.
                    dialog.show(fragmentManager, dialogName)
                }
            }
            21 -> {
                (target as CarouselLayoutManager).requestLayout()
            }
            22 -> {
                val backSpaceEditTextLayout = target as BackSpaceEditTextLayout
                // When the EditText is null, the else branch instead shuts the layout's executor
                // down immediately and clears the field.
                val editText: EditText? = backSpaceEditTextLayout.editText
                if (editText != null) {
                    val beforeText = editText.text.toString()
                    if (StringUtils.isNotEmpty(beforeText)) {
                        val selectionStart = editText.selectionStart
                        val selectionEnd = editText.selectionEnd
                        var cursorPosition = 0
                        val newText: String
                        // With no selection (start -1), the last character is dropped; for
                        // example, abc becomes ab with cursor 0.
                        if (selectionStart == -1) {
                            newText = beforeText.substring(0, beforeText.length - 1)
                        } else if (selectionEnd != -1 && selectionStart != selectionEnd) {
                            // There are multiple characters which have to be deleted.
                            if (selectionStart == 0) {
                                // A selection from 0 to 2 in abcd gives cd, and the cursor stays
                                // at 0.
                                newText = beforeText.substring(selectionEnd, beforeText.length)
                            } else {
                                // A selection from 1 to 3 in abcd gives ad with cursor 1.
                                newText = beforeText.substring(0, selectionStart) + beforeText.substring(selectionEnd, beforeText.length)
                                cursorPosition = selectionStart
                            }
                        } else {
                            if (selectionStart == 0) {
                                // The cursor is at begin. Just do nothing.
                                return
                            }
                            if (selectionStart == 1) {
                                // A cursor at 1 in abc removes the first character, giving bc with
                                // cursor 0.
                                newText = beforeText.substring(1, beforeText.length)
                            } else {
                                // A cursor at 2 in abc gives ac with cursor 1.
                                cursorPosition = selectionStart - 1
                                newText = beforeText.substring(0, cursorPosition) +
                                        beforeText.substring(selectionStart, beforeText.length)
                            }
                        }
                        // The new text and cursor are handed to a background task rather than set
                        // here. Empty text never reaches this point, because there is nothing to
                        // delete.
                        BackgroundTasks.post(BackspaceTextRunnable(cursorPosition, 2, backSpaceEditTextLayout, newText))
                    }
                } else {
                    val executor: ExecutorService? = backSpaceEditTextLayout.executor
                    if (executor != null) {
                        executor.shutdownNow()
                        backSpaceEditTextLayout.executor = null
                    }
                }
            }
            23 -> {
                (target as com.seldelin.shared.applications.provider.model.Application).saveIcon()
            }
            24 -> {
                val view = (target as DetachableView).view
                val parent = view.parent
                // A view without a ViewGroup parent is left as it is.
                if (parent is ViewGroup) parent.removeView(view)
            }
            else -> {
                // Reached by every type value that has no branch of its own.
                val pinnedSectionListView = target as PinnedSectionListView
                pinnedSectionListView.refreshPinnedSection()
            }
        }
    }
}
