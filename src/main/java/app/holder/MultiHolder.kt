/*
 * A general-purpose holder whose two untyped slots, primary and secondary, hold different objects
 * depending on kind, which each constructor sets. Every method casts the slots to the types its
 * own use expects, so calling a method on an instance built for another use fails at the cast.
 * Kind 24 pairs a LifecycleOwner with a LoaderStore view model and runs a single loader under key
 * 0 through initLoader, restartLoader, createLoader and destroyLoader. Kind 9 keeps pooled
 * InfoRecords per ViewHolder for the pre and post layout methods, and kind 6 forwards fragment
 * lifecycle events to a parent dispatcher. The companion object holds stateless helpers for
 * diffing mime data, counting rows and stepping brightness and volume seek bars.
 */
package app.holder

import android.animation.Animator
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.ColorSpace
import android.graphics.Rect
import android.graphics.Typeface
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.DeadObjectException
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.util.SparseIntArray
import android.view.ActionMode
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.s0_2
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.loader.app.LoaderManager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.recyclerview.widget.BoundFlags
import androidx.recyclerview.widget.Callback
import androidx.recyclerview.widget.InfoRecord
import androidx.viewpager.widget.ViewPager
import app.util.ActivityUtils
import app.actionmode.BaseActionMode
import app.collection.ArrayHelpers
import app.collection.KeyValueMap
import app.collection.LongKeyArray
import androidx.loader.content.Loader
import app.debug.DebugText
import app.dialogs.DialogActionTask
import app.dialogs.WriteSettingsListener
import app.display.DisplayHelper
import app.emoji.EmojiEditables
import app.emoji.EmojiWatcher
import app.execution.TypefaceRetrievedTask
import app.execution.CallbackExecutor
import app.fontrequest.TypefaceResult
import app.fonts.FontCallback
import app.frames.BitmapReference
import loading.LoaderCallbacks
import app.loader.LoaderEntry
import app.loader.LoaderStore
import app.menu.MenuImpl
import app.menu.MenuWrapper
import app.provider.ProviderContract
import app.report.ReportAppender
import app.resources.StringIds
import app.resources.ViewIds
import app.search.BinarySearch
import app.settings.SettingsServiceConnection
import com.facebook.imagepipeline.nativecode.getService
import app.soload.RecoveryHandler
import app.tasks.LoaderObserver
import app.tasks.TaskSource
import app.telemetry.TelemetryOptions
import app.text.StringUtils
import app.viewcompat.InsetsListener
import app.viewcompat.ViewInsetsHelper
import app.viewcompat.ViewSupport
import app.viewcompat.WindowInsetsWrapper
import androidx.lifecycle.viewmodel.CreationExtras
import com.seldelin.contacts.fragments.model.PersistencyState
import com.seldelin.shared.BaseApplication
import com.seldelin.shared.contacts.provider.model.Contact
import com.seldelin.shared.contacts.provider.model.MimeData
import com.seldelin.shared.contacts.provider.model.MimeDataArray
import com.facebook.fresco.animation.bitmap.preparation.ondemandanimation.FrameResult.FrameType
import com.facebook.soloader.NoBaseApkException
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.material.internal.ViewUtils
import com.google.android.material.internal.ViewUtils.RelativePadding
import java.io.File
import java.io.FileDescriptor
import java.io.PrintWriter
import java.lang.ref.WeakReference
import java.lang.reflect.Modifier
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.Pair
import kotlin.math.max
import kotlin.math.min

class MultiHolder : SpanProcessCallback, InsetsListener, RecoveryHandler {

	/**
	 * First slot. Its type depends on the use: LifecycleOwner for kind 24, KeyValueMap for kind 9,
	 * Messenger for sendMessage, WeakReference for kind 2. For handleSpan it starts null and is
	 * created on the first span.
	 */
	@JvmField
	var primary: Any? = null
	/**
	 * Second slot, paired with primary. Examples are the LoaderStore for kind 24, the LongKeyArray
	 * for kind 9, the BoundFlags for kind 8 and the listener list for kind 6.
	 */
	@JvmField
	var secondary: Any? = null
	/**
	 * Fixed at construction. Among the methods, only onApplyInsets and toString read it. Every
	 * other method relies on the caller to pick an instance of the right kind.
	 */
	@JvmField
	val kind: Int

	companion object {

		/**
		 * Upper bound used by stepBrightness on every call. It is a var, so it can be changed at
		 * run time, and a new value takes effect on the next step.
		 */
		@JvmField
		var maxBrightness = 255

		@JvmStatic
		fun ofStoreOwner(storeOwner: LifecycleOwner): MultiHolder {
			// The owner must also be a ViewModelStoreOwner, such as a Fragment or
			// FragmentActivity, or the cast throws ClassCastException. The call then goes to the
			// kind-24 constructor.
			return MultiHolder(storeOwner, (storeOwner as ViewModelStoreOwner).viewModelStore)
		}

		@JvmStatic
		fun diffMimeData(oldData: MimeDataArray, newData: MimeDataArray): TaskCollection {

			val taskCollection = TaskCollection(9, false)

			// The list in first receives inserts, second receives updates and third receives
			// deletes, matching the three PersistencyState branches below.
			taskCollection.first = ArrayList<MimeData>()
			taskCollection.second = ArrayList<MimeData>()
			taskCollection.third = ArrayList<MimeData>()

			// The label lets the inner loop jump straight to the next new item after a match, so
			// each new item lands in at most one list.
			label@for (newItem in newData) {

				val newMimeData = newItem as MimeData

				if (!newMimeData.isNotYetPersisted) {

					for (oldItem in oldData) {

						val oldMimeData = oldItem as MimeData

						// Only old entries with the same ids are compared. The first such entry
						// decides the outcome for this new item.
						if (!oldMimeData.hasSameIds(newMimeData)) {
							continue
						}

						when (comparePersistency(oldMimeData.value, newMimeData.value, true)) {

							PersistencyState.TO_INSERT -> {

								(taskCollection.first as ArrayList<MimeData>).add(newMimeData)
							}
							PersistencyState.TO_UPDATE -> {

								(taskCollection.second as ArrayList<MimeData>).add(newMimeData)
							}
							PersistencyState.TO_DELETE -> {

								(taskCollection.third as ArrayList<MimeData>).add(newMimeData)
							}
							else -> {}
						}

						// Reached after the first matching old entry, whatever the state was,
						// including UNCHANGED. No other old entry is consulted for this item.
						continue@label

					}
				}
				else {
					// An unsaved entry whose value is blank is dropped rather than inserted.
					if (StringUtils.isNotBlank(newMimeData.value)) {

						(taskCollection.first as ArrayList<MimeData>).add(newMimeData)
					}
				}

			}

			return taskCollection
		}

		@JvmStatic
		fun countFullRows(amount: Int, columnCount: Int): Int {

			var countReturn = 0
			var countMod = 0

			for (u in 0..<amount) {

				if (++countMod == columnCount) {
					countReturn++
					countMod = 0
				}
				else if (countMod > columnCount) {
					countReturn++
					countMod = 1
				}

			}
			// When columnCount is at least 1, the loop always leaves countMod below columnCount,
			// so this adds a row only when columnCount is 0 or negative.
			if (countMod + 1 > columnCount) {
				countReturn++
			}

			return countReturn
		}

		@JvmStatic
		fun comparePersistency(oldValue: String?, newValue: String?, considerId: Boolean): PersistencyState {

			val oldEmpty = StringUtils.isBlank(oldValue)
			val newEmpty = StringUtils.isBlank(newValue)

			return when {
				oldEmpty && newEmpty -> PersistencyState.UNCHANGED
				oldEmpty && !newEmpty -> {
					if (considerId) PersistencyState.TO_UPDATE
					else PersistencyState.TO_INSERT
				}
				!oldEmpty && newEmpty -> {
					if (considerId) PersistencyState.TO_DELETE
					else PersistencyState.UNCHANGED
				}
				else -> {
					// Values are compared after trimming, so "a " and "a" count as the same.
					if (oldValue!!.trim() == newValue!!.trim()) {
						if (considerId) PersistencyState.UNCHANGED
						else PersistencyState.TO_INSERT
					}
					else {
						if (considerId) PersistencyState.TO_UPDATE
						else PersistencyState.TO_INSERT
					}
				}
			}
		}

		@JvmStatic
		fun writeTo(activity: Activity, service: SettingsServiceConnection) {
			val title = BaseApplication.instance.getString(StringIds.shared_settings)
			val message = StringUtils.concatInLocaleOrder(
				BaseApplication.instance.getString(StringIds.permit_write_settings),
				BaseApplication.instance.getString(StringIds.shared_question_mark)
			)

			val actionTask = WriteSettingsListener(0, service)

			if (ActivityUtils.isFinishingOrDestroyed(activity)) return
			com.facebook.imagepipeline.nativecode.SharedHelpers.createYesNoDialog(activity, title, message, actionTask, null, false).show()
		}

		/**
		 * Asks the Home app's settings service to show its quick settings panel over the activity.
		 */
		@JvmStatic
		fun showRemoteQuickSettings(activity: Activity, service: SettingsServiceConnection) {
			// Makes no remote call while the activity is going away. A RemoteException from the
			// service shows a retry toast instead of propagating.
			if (ActivityUtils.isFinishingOrDestroyed(activity)) return
			try {
				service.showQuickSettings()
			} catch (e: RemoteException) {
				com.facebook.imagepipeline.nativecode.SharedHelpers.showLongToast(StringIds.shared_please_try_again_later)
			}
		}

		@JvmStatic
		fun stepBrightness(seekBar: SeekBar, up: Boolean) {

			val actualBrightness = Settings.System.getInt(BaseApplication.instance.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 0)
			val maxValue = maxBrightness
			val stepSize = maxValue / 15.0f
			val roundVal = (Math.round(actualBrightness / stepSize) * stepSize).toInt()

			seekBar.progress = if (up) min(maxValue, (roundVal + stepSize).toInt())
						else max(0, (roundVal - stepSize).toInt())
		}

		@JvmStatic
		fun stepVolume(seekBar: SeekBar, up: Boolean) {

			val audioManager = BaseApplication.instance.getSystemService(Context.AUDIO_SERVICE) as AudioManager?

			if (audioManager != null) {
				val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
				val step = maxVolume / min(maxVolume, 10)
				val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				seekBar.progress = if (up) min(maxVolume, currentVolume + step)
							else max(0, currentVolume - step)
			}
		}

	}

	/**
	 * Generic form in which the caller chooses kind and both slots. Kinds with no dedicated
	 * constructor must come through here or through one of the reordered variants, such as the
	 * listener-and-padding pair read by onApplyInsets' default branch.
	 */
	constructor(kind: Int, primary: Any?, secondary: Any?) {
		this.kind = kind
		this.primary = primary
		this.secondary = secondary
	}

	/**
	 * Both slots start null. handleSpan, for one, creates primary the first time it is needed.
	 */
	constructor(kind: Int, unused: Boolean) {
		this.kind = kind
	}

	/**
	 * The layout argument is not stored; only the two text views go into the slots.
	 */
	constructor(layoutReturn: LinearLayout, titleView: TextView, textView: TextView, kind: Int) {
		this.kind = kind
		primary = titleView
		secondary = textView
	}

	/**
	 * Same result as the three-argument generic constructor, with the arguments in a different
	 * order.
	 */
	constructor(secondary: Any?, primary: Any?, kind: Int, unused: Boolean) {
		this.kind = kind
		this.secondary = secondary
		this.primary = primary
	}

	constructor(delegateHolder: MultiHolder, taskSource: TaskSource?) {
		kind = 28
		primary = taskSource
		secondary = delegateHolder
	}

	/**
	 * The builder argument is not stored. Secondary always holds the fixed API name string.
	 */
	constructor(dataCallback: TelemetryOptions?, dataCallback1: Api.AbstractClientBuilder<*, *>?) {
		kind = 11
		secondary = "ClientTelemetry.API"
		primary = dataCallback
	}

	/**
	 * A -1 in either dimension leaves secondary null instead of a Pair. Example: (100, -1, space)
	 * stores no size.
	 */
	constructor(firstValue: Int, secondValue: Int, colorSpace: ColorSpace?) {
		kind = 17
		primary = colorSpace
		secondary = if (firstValue != -1 && secondValue != -1) Pair(firstValue, secondValue) else null
	}

	/**
	 * Kind 6. The list is iterated by every onFragment* method. Iterating a CopyOnWriteArrayList
	 * works on a snapshot, so listeners added or removed during a dispatch do not disturb it.
	 */
	constructor(translateManager: s0_2) {
		kind = 6
		primary = translateManager
		secondary = CopyOnWriteArrayList<Any?>()
	}

	/**
	 * Kind 21 keeps the contact next to the working copy, which is taken once here and not
	 * refreshed later.
	 */
	constructor(contact: Contact) {
		kind = 21
		primary = contact
		secondary = contact.createWorkingCopy()
	}

	/**
	 * Kind 24. The LoaderStore is fetched under the same key androidx uses for its default
	 * ViewModelProvider.get, so every holder built on the same ViewModelStore gets the one store,
	 * and that store lives as long as the ViewModelStore does. qualifiedName is null only for
	 * local or anonymous classes, hence the error text.
	 */
	constructor(owner: LifecycleOwner, store: ViewModelStore) {
		kind = 24
		primary = owner
		val factory = LoaderStore.FACTORY
		val extras = CreationExtras.Empty
		val provider = ViewModelProvider(store, factory, extras)
		val kotlinClass = LoaderStore::class
		val qualifiedName = kotlinClass.qualifiedName
			?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
		secondary = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName, LoaderStore::class.java)
	}

	/**
	 * Kind 23. Uri.withAppendedPath adds finderCode as an already encoded segment, so any
	 * characters that need escaping must be escaped by the caller.
	 */
	constructor(finderCode: String?) {
		kind = 23
		primary = finderCode
		secondary = Uri.withAppendedPath(ProviderContract.CONTENT_FILTER_EMAIL_URI, finderCode)
	}

	constructor(requestManager: BitmapReference?, animationState: FrameType) {
		kind = 16
		primary = requestManager
		secondary = animationState
	}

	/**
	 * Kind 2. The activity is held weakly, so this holder does not keep it alive;
	 * showOrientationOverlay may therefore read back null.
	 */
	constructor(activity: FragmentActivity?) {
		kind = 2
		primary = WeakReference(activity)
	}

	/**
	 * Kind 8 pairs the layout callback with one reusable BoundFlags. checkViewPosition and
	 * findChildInRange overwrite it on each call, so those calls must not run at the same time.
	 */
	constructor(newVal: Callback?) {
		kind = 8
		primary = newVal
		val flags = BoundFlags()
		flags.mBoundFlags = 0
		secondary = flags
	}

	/**
	 * Kind 5 has two forms. The Animation form fills primary only, while the Animator form below
	 * fills secondary only. Which slot is non-null tells the two forms apart.
	 */
	constructor(headArc: Animation?) {
		kind = 5
		primary = headArc
		secondary = null
	}

	/**
	 * The animator is wrapped in a fresh AnimatorSet. Primary stays null.
	 */
	constructor(animator: Animator?) {
		kind = 5
		primary = null
		val set = AnimatorSet()
		secondary = set
		set.play(animator)
	}

	/**
	 * Kind 20 from lists. The values are copied into primitive arrays. xPositions must hold at
	 * least as many items as xColors, or the lookup throws IndexOutOfBoundsException. Extra
	 * positions are ignored.
	 */
	constructor(xColors: ArrayList<Int>, xPositions: ArrayList<Float>) {

		kind = 20
		val numColors = xColors.size
		primary = IntArray(numColors)
		secondary = FloatArray(numColors)
		for (i in 0..<numColors) {
			(primary as IntArray)[i] = xColors[i]
			(secondary as FloatArray)[i] = xPositions[i]
		}
	}

	/**
	 * Two colors, placed at positions 0 and 1.
	 */
	constructor(startColor: Int, endColor: Int) {
		kind = 20
		primary = IntArray(2)
		(primary as IntArray)[0] = startColor
		(primary as IntArray)[1] = endColor
		secondary = FloatArray(2)
		(secondary as FloatArray)[0] = 0f
		(secondary as FloatArray)[1] = 1f
	}

	/**
	 * Three colors, placed at positions 0, 0.5 and 1.
	 */
	constructor(startColor: Int, centerColor: Int, endColor: Int) {
		kind = 20
		primary = IntArray(3)
		(primary as IntArray)[0] = startColor
		(primary as IntArray)[1] = centerColor
		(primary as IntArray)[2] = endColor
		secondary = FloatArray(3)
		(secondary as FloatArray)[0] = 0f
		(secondary as FloatArray)[1] = 0.5f
		(secondary as FloatArray)[2] = 1f
	}

	/**
	 * Kind 10. Attaches an EmojiWatcher to the field and makes it build its Editables with the
	 * single shared EmojiEditables factory.
	 */
	constructor(newVal: EditText) {

		kind = 10
		primary = newVal
		val watcher = EmojiWatcher(newVal)
		secondary = watcher

		newVal.addTextChangedListener(watcher)

		// lazily create the shared editable factory
		if (EmojiEditables.instance == null) {
			// Double-checked creation. The outer check avoids locking once the factory exists. The
			// inner check stops two threads that both passed the outer check from each building a
			// factory.
			val lock = EmojiEditables.lock
			synchronized(lock) {
				if (EmojiEditables.instance == null) {
					val factory = EmojiEditables()
					try {
						// The class is loaded with initialize set to false, so its static
						// initializer does not run here. A failure leaves watcherClass as it was.
						EmojiEditables.watcherClass = Class.forName(
							"android.text.DynamicLayout\$ChangeWatcher",
							false,
							EmojiEditables::class.java.classLoader
						)
					} catch (e: Throwable) {
						// the watcher class is optional
					}
					EmojiEditables.instance = factory
				}
			}
		}

		// The factory applies to Editables the view creates from now on.
		newVal.setEditableFactory(EmojiEditables.instance)
	}

	/**
	 * Kind 1. The Rect in primary is scratch space that onApplyInsets reuses on every call.
	 */
	constructor(pager: ViewPager?) {
		kind = 1
		secondary = pager
		primary = Rect()
	}

	/**
	 * Chooses the slots by number. Kind 9 gives the layout-record pair used by popViewInfo,
	 * addToPostLayout and removeHolder. Kind 13 gives two Rects. Kind 26 gives the two maps read
	 * by failPendingCallbacks. Any other value gives two SparseIntArrays, as clearSparseArray
	 * expects.
	 */
	constructor(resource: Int) {
		kind = resource
		when (kind) {
			9 -> {
				primary = KeyValueMap(0)
				secondary = LongKeyArray()
			}
			13 -> {
				primary = Rect()
				secondary = Rect()
			}
			26 -> {
				// WeakHashMap entries go away once their key is otherwise unreachable.
				// synchronizedMap uses the wrapper itself as its lock, which failPendingCallbacks
				// relies on when it copies the maps.
				primary = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
				secondary = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
			}
			else -> {
				primary = SparseIntArray()
				secondary = SparseIntArray()
			}
		}
	}

	/**
	 * Kind 24, and only ever with key 0. If no entry exists, a loader is made through
	 * createLoader. Otherwise the existing loader is kept and rebound to a fresh LoaderObserver
	 * for this owner. It must run on the main thread and must not be called from inside
	 * onCreateLoader.
	 */
	fun initLoader(loaderCallback: LoaderCallbacks): Loader<*> {

		val info = secondary as LoaderStore
		if (info.creating) {
			throw IllegalStateException("Called while creating a loader")
		}
		if (Looper.getMainLooper() != Looper.myLooper()) {
			throw IllegalStateException("initLoader must be called on the main thread")
		}
		val entry = info.loaders.get(0) as LoaderEntry?
		if (entry == null) {
			return createLoader(loaderCallback, null)
		}
		val owner = primary as LifecycleOwner
		val loader = entry.loader
		val observer = LoaderObserver(loaderCallback, loader)
		// The new observer is added before the old one is removed, so the entry never has zero
		// observers in between.
		entry.observe(owner, observer)
		val previousObserver = entry.observer
		if (previousObserver != null) {
			entry.removeObserver(previousObserver)
		}

		entry.owner = owner
		entry.observer = observer

		return loader
	}

	/**
	 * Only for holders whose primary is a SparseIntArray, that is, the default branch of the Int
	 * constructor.
	 */
	fun clearSparseArray() {
		(primary as SparseIntArray).clear()
	}

	/**
	 * Writes the parent and child edges into the shared BoundFlags, applies the fixed flag mask,
	 * and returns the verdict of boundsMatch.
	 */
	fun checkViewPosition(startView: View): Boolean {
		val cm = secondary as BoundFlags
		val llm = primary as Callback
		val parentStart = llm.getParentStart()
		val parentEnd = llm.getParentEnd()
		val childStart = llm.getChildStart(startView)
		val childEnd = llm.getChildEnd(startView)
		// All four edges are rewritten before the test, because the BoundFlags still holds the
		// values of the previous call.
		cm.mRvStart = parentStart
		cm.mRvEnd = parentEnd
		cm.mChildStart = childStart
		cm.mChildEnd = childEnd
		// the child has to lie completely inside the parent bounds
		cm.mBoundFlags = 24579
		return cm.boundsMatch()
	}

	/**
	 * The wrapped ActionMode.Callback hears about the end first, through the mode wrapped by
	 * MultiWrapper. Then the delegate's UI is torn down: a pending popup show is dropped, the mode
	 * view fades to alpha 0, mActionMode is cleared, insets are requested again and the back
	 * callback state is refreshed.
	 */
	fun onDestroyActionMode(mode: BaseActionMode) {

		val wrapper = primary as MultiWrapper
		(wrapper.callback as ActionMode.Callback).onDestroyActionMode(wrapper.wrapActionMode(mode))

		val appDelegate = secondary as androidx.appcompat.app.e0_2

		if (appDelegate.mActionModePopup != null) {
			appDelegate.mWindow.decorView.removeCallbacks(appDelegate.mShowActionModePopup)
		}
		if (appDelegate.mActionModeView != null) {
			val running = appDelegate.mFadeAnim
			// A fade still running is cancelled before the new one starts, so two animations do
			// not drive the same view's alpha.
			if (running != null) {
				running.cancel()
			}
			val animator = ViewSupport.animate(appDelegate.mActionModeView)
			animator.alpha(0.0f)
			appDelegate.mFadeAnim = animator
			animator.setListener(androidx.appcompat.app.t_2(2, this))
		}
		// Cleared even when there is no action mode view to fade.
		appDelegate.mActionMode = null
		ViewInsetsHelper.requestApplyInsets(appDelegate.mSubDecor)
		appDelegate.updateBackInvokedCallbackState()
	}

	/**
	 * Keeps one MenuWrapper per framework menu in menuMap, so repeated prepares hand the callback
	 * the same wrapper. The menu must be a MenuImpl, or the cast throws.
	 */
	fun onPrepareActionMode(mode: BaseActionMode, menu: Menu): Boolean {

		ViewInsetsHelper.requestApplyInsets((secondary as androidx.appcompat.app.e0_2).mSubDecor)

		val wrapper = primary as MultiWrapper
		val callback = wrapper.callback as ActionMode.Callback
		val wrappedMode = wrapper.wrapActionMode(mode)
		val wrappers = wrapper.menuMap
		var wrapped = wrappers.get(menu) as Menu?
		if (wrapped == null) {
			wrapped = MenuWrapper(wrapper.context, menu as MenuImpl)
			wrappers.put(menu, wrapped)
		}

		return callback.onPrepareActionMode(wrappedMode, wrapped)
	}

	/**
	 * A result code of 0 counts as success and posts TypefaceRetrievedTask with the typeface. Any
	 * other code is handed to TypefaceFailedTask. Both go through the executor, so the callback
	 * runs on whatever thread that executor uses.
	 */
	fun onTypefaceRetrieved(result: TypefaceResult) {
		val executor = secondary as CallbackExecutor
		val callback = primary as FontCallback
		val resultCode = result.resultCode
		if (resultCode == 0) {
			val typeface: Typeface? = result.typeface
			executor.execute(TypefaceRetrievedTask(7, callback, typeface))
			return
		}
		executor.execute(TypefaceFailedTask(callback, resultCode, 4))
	}

	/**
	 * popFromPre must be 4 (PRE) or 8 (POST). Only that bit is cleared, and the matching info is
	 * returned. When neither bit remains, the record is removed and returned to InfoRecord.sPool. A
	 * flag with no matching bit set returns null before the check that throws.
	 */
	fun popViewInfo(
		vh: ViewHolder,
		popFromPre: Int
	): androidx.recyclerview.widget.Size? {
		val layoutHolder = primary as KeyValueMap
		// A negative index means vh has no record, and the method falls through to null.
		val index = layoutHolder.indexOfKey(vh)
		if (index >= 0) {
			val info = layoutHolder.valueAt(index) as InfoRecord?
			if (info != null) {
				val flags = info.flags
				if ((flags and popFromPre) != 0) {
					// Only the requested bit is cleared, so the other one can still be popped
					// later. Example: flags 12 popped with 4 leave 8, return preInfo and keep the
					// record.
					info.flags = flags and popFromPre.inv()
					val remaining = info.flags
					val result: androidx.recyclerview.widget.Size?
					if (popFromPre == 4) {
						result = info.preInfo
					}
					else {
						if (popFromPre != 8) {
							throw IllegalArgumentException("Must provide flag PRE or POST")
						}
						result = info.postInfo
					}
					// if last reference
					if ((remaining and 0xc) == 0) {
						layoutHolder.removeAt(index)
						info.flags = 0
						info.preInfo = null
						info.postInfo = null
						// The record is wiped before release, so the pool never hands out stale
						// pre or post info.
						InfoRecord.sPool.release(info)
					}
					return result
				}
			}
		}
		return null
	}

	fun clearAppearingFlag(holder: ViewHolder) {
		// Clears bit 1 only and leaves the other flags. A holder without a record is ignored.
		val record = (primary as KeyValueMap).get(holder) as InfoRecord? ?: return
		record.flags = record.flags and 1.inv()
	}

	/**
	 * Removes the holder from both structures. The LongKeyArray is scanned from the end and its
	 * first identical entry is only marked DELETED, with garbage set so compaction happens later.
	 * The InfoRecord, if any, is removed, wiped and returned to the pool. A holder found in
	 * neither is a no-op.
	 */
	fun removeHolder(holder: ViewHolder) {
		val oldChangedHolders = secondary as LongKeyArray
		var i = oldChangedHolders.size() - 1
		while (i >= 0) {
			if (holder !== oldChangedHolders.valueAt(i)) {
				i--
				continue
			}
			val values = oldChangedHolders.values
			val deleted = ArrayHelpers.DELETED
			if (values[i] !== deleted) {
				values[i] = deleted
				oldChangedHolders.garbage = true
			}
			break
		}
		val info = (primary as KeyValueMap).remove(holder) as InfoRecord?
		if (info != null) {
			info.flags = 0
			info.preInfo = null
			info.postInfo = null
			InfoRecord.sPool.release(info)
		}
	}

	/**
	 * Any loader under key 0 is destroyed with destroy(false), and the result is passed to
	 * createLoader as the loader to update. With no entry, null is passed. The guards are the same
	 * as in initLoader.
	 */
	fun restartLoader(loaderCallback: LoaderCallbacks): Loader<*> {

		val info = secondary as LoaderStore
		if (info.creating) {
			throw IllegalStateException("Called while creating a loader")
		}
		if (Looper.getMainLooper() != Looper.myLooper()) {
			throw IllegalStateException("restartLoader must be called on the main thread")
		}
		val loaderInfo = info.loaders.get(0) as LoaderEntry?
		return createLoader(loaderCallback, if (loaderInfo != null) loaderInfo.destroy(false) else null)
	}

	@Throws(RemoteException::class)
	fun sendMessage(what: Int, data: Bundle?, replyTo: Messenger?) {
		val message = Message.obtain()
		message.what = what
		message.arg1 = 1
		message.setData(data)
		message.replyTo = replyTo
		(primary as Messenger).send(message)
	}

	/**
	 * Kind 26. Both maps are copied while holding their own locks, so the loops work on snapshots
	 * while other threads keep changing the originals. In the second map, each TaskSource key
	 * whose Boolean value is true is failed with an ApiException carrying status; every key is
	 * failed when propagateError is set.
	 */
	fun failPendingCallbacks(propagateError: Boolean, status: Status) {
		val results = primary as Map<*, *>
		val pendingCallbacks = synchronized(results) {
			HashMap(results)
		}
		val tasks = secondary as Map<*, *>
		val pendingInternalCallbacks = synchronized(tasks) {
			HashMap(tasks)
		}
		for (entry in pendingCallbacks.entries) {
			if (propagateError || entry.value as Boolean) {
				throw ClassCastException()
			}
		}
		for (entry in pendingInternalCallbacks.entries) {
			if (!propagateError && !(entry.value as Boolean)) {
				continue
			}
			(entry.key as TaskSource).setFailure(ApiException(status))
		}
	}

	override fun handleSpan(
		source: CharSequence,
		start: Int,
		end: Int,
		span: EmojiRasterizer
	): Boolean {
		// Spans with bit 0x4 set in cache are skipped. Like every other path here, this returns
		// true.
		if (span.cache and 0x4 > 0) return true

		if (primary == null) {
			// Created on the first added span. A Spannable source is wrapped as is; any other text
			// is copied into a SpannableString. Later calls reuse it, so one holder serves a
			// single source text.
			primary = EmojiSpannable(if (source is Spannable) source else SpannableString(source))
		}

		val emojiSpan = EmojiSpan(span)
		(primary as EmojiSpannable).setSpan(emojiSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

		return true
	}

	/**
	 * Gets or obtains a pooled InfoRecord for vh, stores the post info and sets bit 8 while
	 * keeping the other bits. popViewInfo(vh, 8) takes it back out.
	 */
	fun addToPostLayout(vh: ViewHolder, infoBefore: androidx.recyclerview.widget.Size?) {
		val layoutHolder = primary as KeyValueMap
		var record = layoutHolder.get(vh) as InfoRecord?
		if (record == null) {
			record = InfoRecord.obtain()
			layoutHolder.put(vh, record)
		}
		record.postInfo = infoBefore
		record.flags = record.flags or 8
	}

	/**
	 * Kind 1 lets the pager apply the insets itself. If they are not consumed, the same insets go
	 * to each child, and per side the smallest inset any child leaves is kept. Example: the pager
	 * leaves 24 on the left and the children leave 0 and 24, so the left becomes 0. With no
	 * children the pager's own values stand.
	 */
	override fun onApplyInsets(
		v: View,
		insets: WindowInsetsWrapper
	): WindowInsetsWrapper {
		return when (kind) {
			1 -> {

				val pv: ViewGroup = secondary as ViewPager

				var originalInsets = ViewSupport.onApplyWindowInsets(v, insets)
				if (!originalInsets.impl.isConsumed()) {
					val innerRect = primary as Rect
					innerRect.left = originalInsets.getInsetLeft()
					innerRect.top = originalInsets.getInsetTop()
					innerRect.right = originalInsets.getInsetRight()
					innerRect.bottom = originalInsets.getInsetBottom()
					val count = pv.childCount
					for (i in 0..<count) {
						// Each child gets the pager's insets, not the values already reduced by
						// earlier children.
						val childInsets = ViewSupport.dispatchApplyWindowInsets(pv.getChildAt(i), originalInsets)
						innerRect.left = min(childInsets.getInsetLeft(), innerRect.left)
						innerRect.top = min(childInsets.getInsetTop(), innerRect.top)
						innerRect.right = min(childInsets.getInsetRight(), innerRect.right)
						innerRect.bottom = min(childInsets.getInsetBottom(), innerRect.bottom)
					}
					originalInsets = originalInsets.replaceInsets(
						innerRect.left, innerRect.top, innerRect.right, innerRect.bottom
					)
				}
				originalInsets
			}
			else -> {
				// The default branch hands the listener a new RelativePadding copy, so the
				// listener can change it without touching the stored initial padding.
				val listener = primary as ViewUtils.OnApplyWindowInsetsListener
				val attrs = secondary as RelativePadding

				listener.onApplyWindowInsets(
					v,
					insets,
					RelativePadding(attrs)
				) as WindowInsetsWrapper
			}
		}
	}

	/**
	 * If the base APK path in applicationInfo still exists, this returns false and does nothing
	 * else. Otherwise it throws NoBaseApkException with the path and the text from ReportAppender,
	 * keeping the original error as the cause. It never returns true.
	 */
	override fun recover(error: UnsatisfiedLinkError, sources: Array<com.facebook.soloader.SoSource>): Boolean {
		val sourceDir = (primary as Context).applicationInfo.sourceDir
		if (File(sourceDir).exists()) {
			return false
		}
		val builder = StringBuilder("Base apk does not exist: ")
		builder.append(sourceDir)
		builder.append(". ")
		(secondary as ReportAppender).appendTo(builder)
		throw NoBaseApkException(builder.toString(), error)
	}

	override fun getResult(): Any? {
		// Null until handleSpan has added at least one span.
		return primary as EmojiSpannable?
	}

	/**
	 * Asks the settings service whether overlays may be drawn. With no answer, because the service
	 * is missing or any call failed, a retry toast shows. Without permission, a dialog asks for
	 * it. With permission, the chosen orientation is broadcast and the four buttons and the label
	 * are updated.
	 */
	fun showOrientationOverlay(orientation: Int, view: View) {
		val activity = (primary as WeakReference<*>).get() as Activity?
		if (ActivityUtils.isFinishingOrDestroyed(activity)) {
			return
		}

		var canDrawOverlays: Boolean? = null
		try {
			val service: SettingsServiceConnection? = getService(true, null)
			if (service != null) {
				canDrawOverlays = service.canDrawOverlays()
			}
		} catch (e: DeadObjectException) {
			// The service is fetched again, but canDrawOverlays stays null, so the retry toast
			// below still shows.
			getService(true, null)
		} catch (e: NoSuchMethodError) {
			BaseApplication.logError("canDrawOverlays_1", e)
		} catch (e: Throwable) {
			BaseApplication.logError("canDrawOverlays_2", e)
		}

		if (canDrawOverlays == null) {
			com.facebook.imagepipeline.nativecode.SharedHelpers.showLongToast(StringIds.shared_please_try_again_later)
			return
		}

		if (!canDrawOverlays) {
			val title: String = activity!!.getString(StringIds.permission_request_title)
			val message: String = StringUtils.concatAll(
				activity.getString(StringIds.shared_app_name_home_label),
				"\n",
				activity.getString(StringIds.permit_draw_overlay),
				activity.getString(StringIds.shared_question_mark)
			)

			val actionTask = DialogActionTask(0, this, activity)

			// Checked again because the activity may have begun finishing while the service was
			// queried and the strings were built.
			if (ActivityUtils.isFinishingOrDestroyed(activity)) {
				return
			}
			com.facebook.imagepipeline.nativecode.SharedHelpers.createYesNoDialog(activity, title, message, actionTask, null, true).show()
		}
		else {
			// isActive is checked before sending the broadcast or touching any views.
			if (!ActivityUtils.isActive(activity)) {
				return
			}

			val intent = Intent(
				"com.seldelin.intent.action.orientation"
			).putExtra(
				"com.seldelin.intent.extra.orientation", orientation
			)
			activity!!.sendBroadcast(intent)

			// The clicked view's parent holds all four buttons, and that parent's parent holds the
			// label.
			val selector = view.parent as View
			val landscapeButton =
				selector.findViewById<View>(ViewIds.shared_settings_main_panel_orientation_button_landscape)
			val portraitButton =
				selector.findViewById<View>(ViewIds.shared_settings_main_panel_orientation_button_portrait)
			val automaticButton =
				selector.findViewById<View>(ViewIds.shared_settings_main_panel_orientation_button_automatic)
			val unspecifiedButton =
				selector.findViewById<View>(ViewIds.shared_settings_main_panel_orientation_button_unspecified)

			// Every button except the clicked one is enabled first. The when below then disables
			// the button that matches the orientation, which may be a different one. Example:
			// clicking landscape with PORTRAIT leaves both landscape and portrait disabled.
			landscapeButton.setEnabled(landscapeButton !== view)
			portraitButton.setEnabled(portraitButton !== view)
			automaticButton.setEnabled(automaticButton !== view)
			unspecifiedButton.setEnabled(unspecifiedButton !== view)

			val panel = selector.parent as View
			val orientationLabel: TextView =
				panel.findViewById<AppCompatTextView>(ViewIds.shared_settings_main_panel_orientation_text)
			val orientationText =
				BaseApplication.instance.getString(StringIds.orientation)

			// In portrait the mode follows the colon on the same line. Otherwise a line break
			// follows the colon.
			val baseText = if (DisplayHelper.isPortrait()) {
				StringUtils.concatInLocaleOrder(orientationText, ":")
			}
			else {
				StringUtils.concatAll(orientationText, ":", "\n")
			}

			// Landscape, portrait and full sensor have their own buttons. Any other value is shown
			// as deactivated.
			when (orientation) {

				ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> {
					landscapeButton.isEnabled = false
					orientationLabel.text =
						StringUtils.concatInLocaleOrder(baseText, BaseApplication.instance.getString(StringIds.auto_rotate_landscape))
				}
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> {
					portraitButton.isEnabled = false
					orientationLabel.text =
						StringUtils.concatInLocaleOrder(baseText, BaseApplication.instance.getString(StringIds.auto_rotate_portrait))
				}
				ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR -> {
					automaticButton.isEnabled = false
					orientationLabel.text =
						StringUtils.concatInLocaleOrder(baseText, BaseApplication.instance.getString(StringIds.auto_rotate_rotation))
				}
				else -> {
					unspecifiedButton.isEnabled = false
					orientationLabel.text =
						StringUtils.concatInLocaleOrder(baseText, BaseApplication.instance.getString(StringIds.deactivated))
				}
			}
		}

	}

	/**
	 * creating is set while onCreateLoader runs, so re-entrant init, restart or destroy calls
	 * throw. The finally block resets the flag even when creation throws. A null loader, or one
	 * that is a non-static inner class holding its outer instance, is rejected. The new entry
	 * replaces any previous one under key 0, and it is then bound to the owner as in initLoader.
	 */
	fun createLoader(loaderCallback: LoaderCallbacks, pendingLoaderToUpdate: Loader<*>?): Loader<*> {

		val info = secondary as LoaderStore
		val newLoaderInfo = try {

			info.creating = true
			val loader = loaderCallback.onCreateLoader()
				?: throw IllegalArgumentException("Object returned from onCreateLoader must not be null")
			// An instance of a non-static member class holds its outer instance, which the loader
			// could keep alive too long.
			if (loader.javaClass.isMemberClass && !Modifier.isStatic(loader.javaClass.modifiers)) {
				throw IllegalArgumentException("Object returned from onCreateLoader must not be a non-static inner member class: $loader")
			}
			val entry = LoaderEntry(loader, pendingLoaderToUpdate)
			info.loaders.put(0, entry)
			entry
		}
		finally {
			info.creating = false
		}

		val owner = primary as LifecycleOwner
		val loader = newLoaderInfo.loader
		val observer = LoaderObserver(loaderCallback, loader)
		newLoaderInfo.observe(owner, observer)
		val previousObserver = newLoaderInfo.observer
		if (previousObserver != null) {
			newLoaderInfo.removeObserver(previousObserver)
		}
		newLoaderInfo.owner = owner
		newLoaderInfo.observer = observer

		return loader
	}

	fun destroyLoader() {
		// The loaders of kind 24 live in androidx's LoaderManager of the fragment (see
		// SharedHelpers.initOrRestartLoader).
		LoaderManager.getInstance(primary as Fragment).destroyLoader(0)

		// The entry is destroyed with destroy(true). Its slot is then marked DELETED with garbage
		// set, so compaction happens later instead of here.
		val info = secondary as LoaderStore
		if (info.creating) {
			throw IllegalStateException("Called while creating a loader")
		}
		if (Looper.getMainLooper() != Looper.myLooper()) {
			throw IllegalStateException("destroyLoader must be called on the main thread")
		}
		val entry = info.loaders.get(0) as LoaderEntry?

		if (entry != null) {
			entry.destroy(true)
			val loaders = info.loaders
			val keys = loaders.keys
			// Binary search for key 0 over the sorted keys. A negative result means the key is
			// absent.
			val index = BinarySearch.search(loaders.keyCount, 0, keys)
			if (index >= 0) {
				val values = loaders.values
				val current = values[index]
				val deleted = ArrayHelpers.DELETED_ENTRY
				if (current !== deleted) {
					values[index] = deleted
					loaders.garbage = true
				}
			}
		}
	}

	/**
	 * Kind 6. If the fragment manager has a parent, the event is forwarded to the parent's
	 * dispatcher with the flag set to true, so listeners registered there as recursive hear about
	 * this child fragment too.
	 */
	fun onFragmentPreAttached(fragment: androidx.fragment.app.b0_2, onlyRecursive: Boolean) {
		val parent = (primary as s0_2).mParent
		if (parent != null) {
			parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.onFragmentPreAttached(fragment, true)
		}
		val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
		if (iterator.hasNext()) {
			if (iterator.next() != null) {
				throw ClassCastException()
			}
			if (onlyRecursive) {
				throw NullPointerException()
			}
			throw NullPointerException()
		}
	}

	/**
	 * Same forwarding as onFragmentPreAttached. host is read from mHost but not used further.
	 */
	fun onFragmentAttached(fragment: androidx.fragment.app.b0_2, onlyRecursive: Boolean) {
		val fm = primary as s0_2
		val host = fm.mHost.mContext
		val parent = fm.mParent
		if (parent != null) {
			parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.onFragmentAttached(fragment, true)
		}
		val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
		if (iterator.hasNext()) {
			if (iterator.next() != null) {
				throw ClassCastException()
			}
			if (onlyRecursive) {
				throw NullPointerException()
			}
			throw NullPointerException()
		}
	}

	/**
	 * Forwards the pre-create event to the parent dispatcher, as the other lifecycle methods do.
	 */
	fun onFragmentPreCreated(fragment: androidx.fragment.app.b0_2, onlyRecursive: Boolean) {
		val parent = (primary as s0_2).mParent
		if (parent != null) {
			parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.onFragmentPreCreated(fragment, true)
		}
		val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
		if (iterator.hasNext()) {
			if (iterator.next() != null) {
				throw ClassCastException()
			}
			if (onlyRecursive) {
				throw NullPointerException()
			}
			throw NullPointerException()
		}
	}

	/**
	 * Forwards the create event to the parent dispatcher.
	 */
	fun onFragmentCreated(fragment: androidx.fragment.app.b0_2, onlyRecursive: Boolean) {
		val parent = (primary as s0_2).mParent
		if (parent != null) {
			parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.onFragmentCreated(fragment, true)
		}
		val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
		if (iterator.hasNext()) {
			if (iterator.next() != null) {
				throw ClassCastException()
			}
			if (onlyRecursive) {
				throw NullPointerException()
			}
			throw NullPointerException()
		}
	}

	/**
	 * Forwards the activity-created event to the parent dispatcher.
	 */
	fun onFragmentActivityCreated(fragment: androidx.fragment.app.b0_2, onlyRecursive: Boolean) {
		val parent = (primary as s0_2).mParent
		if (parent != null) {
			parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.onFragmentActivityCreated(fragment, true)
		}
		val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
		if (iterator.hasNext()) {
			if (iterator.next() != null) {
				throw ClassCastException()
			}
			if (onlyRecursive) {
				throw NullPointerException()
			}
			throw NullPointerException()
		}
	}

	/**
	 * Forwards the view-created event to the parent dispatcher.
	 */
	fun onFragmentViewCreated(fragment: androidx.fragment.app.b0_2, onlyRecursive: Boolean) {
		val parent = (primary as s0_2).mParent
		if (parent != null) {
			parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.onFragmentViewCreated(fragment, true)
		}
		val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
		if (iterator.hasNext()) {
			if (iterator.next() != null) {
				throw ClassCastException()
			}
			if (onlyRecursive) {
				throw NullPointerException()
			}
			throw NullPointerException()
		}
	}

	/**
	 * Forwards the start event to the parent dispatcher. host is read but not used.
	 */
	fun onFragmentStarted(fragment: androidx.fragment.app.b0_2, onlyRecursive: Boolean) {
		val fm = primary as s0_2
		val host = fm.mHost.mContext
		val parent = fm.mParent
		if (parent != null) {
			parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.onFragmentStarted(fragment, true)
		}
		val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
		if (iterator.hasNext()) {
			if (iterator.next() != null) {
				throw ClassCastException()
			}
			if (onlyRecursive) {
				throw NullPointerException()
			}
			throw NullPointerException()
		}
	}

	/**
	 * Forwards the resume event to the parent dispatcher.
	 */
	fun onFragmentResumed(fragment: androidx.fragment.app.b0_2, onlyRecursive: Boolean) {
		val parent = (primary as s0_2).mParent
		if (parent != null) {
			parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.onFragmentResumed(fragment, true)
		}
		val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
		if (iterator.hasNext()) {
			if (iterator.next() != null) {
				throw ClassCastException()
			}
			if (onlyRecursive) {
				throw NullPointerException()
			}
			throw NullPointerException()
		}
	}

	/**
	 * Forwards the pause event to the parent dispatcher.
	 */
	fun onFragmentPaused(fragment: androidx.fragment.app.b0_2, onlyRecursive: Boolean) {
		val parent = (primary as s0_2).mParent
		if (parent != null) {
			parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.onFragmentPaused(fragment, true)
		}
		val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
		if (iterator.hasNext()) {
			if (iterator.next() != null) {
				throw ClassCastException()
			}
			if (onlyRecursive) {
				throw NullPointerException()
			}
			throw NullPointerException()
		}
	}

	/**
	 * outState is passed to the parent dispatcher as received.
	 */
	fun onFragmentSaveInstanceState(fragment: androidx.fragment.app.b0_2, outState: Bundle, onlyRecursive: Boolean) {
		val parent = (primary as s0_2).mParent
		if (parent != null) {
			parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.onFragmentSaveInstanceState(fragment, outState, true)
		}
		val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
		if (iterator.hasNext()) {
			if (iterator.next() != null) {
				throw ClassCastException()
			}
			if (onlyRecursive) {
				throw NullPointerException()
			}
			throw NullPointerException()
		}
	}

	override fun toString(): String {
		// Kind 24 prints the identity hash in hex, then the owner's tag from
		// DebugText.appendClassTag, then closing braces. Other kinds use Object's default.
		return when(kind) {
			24 -> {
				val sb = StringBuilder(128)
				sb.append("LoaderManager{")
				sb.append(Integer.toHexString(System.identityHashCode(this)))
				sb.append(" in ")
				DebugText.appendClassTag(sb, primary as LifecycleOwner)
				sb.append("}")
				sb.append("}")
				sb.toString()
			}
			else -> super.toString()
		}
	}

	/**
	 * Forwards the stop event to the parent dispatcher.
	 */
	fun onFragmentStopped(fragment: androidx.fragment.app.b0_2, onlyRecursive: Boolean) {
		val parent = (primary as s0_2).mParent
		if (parent != null) {
			parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.onFragmentStopped(fragment, true)
		}
		val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
		if (iterator.hasNext()) {
			if (iterator.next() != null) {
				throw ClassCastException()
			}
			if (onlyRecursive) {
				throw NullPointerException()
			}
			throw NullPointerException()
		}
	}

	/**
	 * Forwards the view-destroyed event to the parent dispatcher.
	 */
	fun onFragmentViewDestroyed(fragment: androidx.fragment.app.b0_2, onlyRecursive: Boolean) {
		val parent = (primary as s0_2).mParent
		if (parent != null) {
			parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.onFragmentViewDestroyed(fragment, true)
		}
		val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
		if (iterator.hasNext()) {
			if (iterator.next() != null) {
				throw ClassCastException()
			}
			if (onlyRecursive) {
				throw NullPointerException()
			}
			throw NullPointerException()
		}
	}

	/**
	 * Both the fragment and its view are passed to the parent dispatcher.
	 */
	fun onFragmentDetachedView(fragment: androidx.fragment.app.b0_2, view: View, onlyRecursive: Boolean) {
		val parent = (primary as s0_2).mParent
		if (parent != null) {
			parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.onFragmentDetachedView(fragment, view, true)
		}
		val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
		if (iterator.hasNext()) {
			if (iterator.next() != null) {
				throw ClassCastException()
			}
			if (onlyRecursive) {
				throw NullPointerException()
			}
			throw NullPointerException()
		}
	}

	/**
	 * Forwards the destroy event to the parent dispatcher.
	 */
	fun onFragmentDestroyed(fragment: androidx.fragment.app.b0_2, onlyRecursive: Boolean) {
		val parent = (primary as s0_2).mParent
		if (parent != null) {
			parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.onFragmentDestroyed(fragment, true)
		}
		val iterator = (secondary as CopyOnWriteArrayList<*>).iterator()
		if (iterator.hasNext()) {
			if (iterator.next() != null) {
				throw ClassCastException()
			}
			if (onlyRecursive) {
				throw NullPointerException()
			}
			throw NullPointerException()
		}
	}

	/**
	 * Writes one block per loader entry, naming the loader, its own dump at a deeper prefix, the
	 * observer and its delivered data when present, a tag for the current value, and whether any
	 * observer is active. mId and mArgs are always printed as 0 and null, since only key 0 without
	 * arguments is used.
	 */
	fun dump(prefix: String, fd: FileDescriptor?, writer: PrintWriter, args: Array<String>?) {

		val loaders = (secondary as LoaderStore).loaders

		if (loaders.size() > 0) {
			writer.print(prefix)
			writer.println("Loaders:")
			val innerPrefix = "$prefix    "
			var i = 0
			while (i < loaders.size()) {
				val li = loaders.valueAt(i) as LoaderEntry
				writer.print(prefix)
				writer.print("  #")
				// Deleted slots are compacted before the raw keys array is read, so keys[i]
				// matches the entry at i.
				if (loaders.garbage) {
					ArrayHelpers.gc(loaders)
				}
				writer.print(loaders.keys[i])
				writer.print(": ")
				writer.println(li.toString())
				writer.print(innerPrefix)
				writer.print("mId=")
				writer.print(0)
				writer.print(" mArgs=")
				writer.println(null as Any?)
				writer.print(innerPrefix)
				writer.print("mLoader=")
				val loader = li.loader
				writer.println(loader)
				loader.dump("$innerPrefix  ", fd, writer, args)
				if (li.observer != null) {
					writer.print(innerPrefix)
					writer.print("mCallbacks=")
					writer.println(li.observer)
					val observer = li.observer
					val observerPrefix = "$innerPrefix  "
					writer.print(observerPrefix)
					writer.print("mDeliveredData=")
					writer.println(observer.deliveredData)
				}
				writer.print(innerPrefix)
				writer.print("mData=")
				val value = li.getValue()
				val sb = StringBuilder(64)
				DebugText.appendClassTag(sb, value)
				writer.println(sb.append("}").toString())
				writer.print(innerPrefix)
				writer.print("mStarted=")
				writer.println(li.activeCount > 0)
				i++
			}
		}
	}

	/**
	 * Walks children from begin toward end, exclusive, in either direction. A child that passes
	 * rowGapFlag is returned at once. A child that passes colGapFlag is only remembered as a
	 * fallback. A flag of 0 turns its test off. Example: begin 5 and end -1 visit children 5 down
	 * to 0.
	 */
	fun findChildInRange(begin: Int, end: Int, rowGapFlag: Int, colGapFlag: Int): View? {
		val cm = secondary as BoundFlags
		val lm = primary as Callback
		val parentStart: Int = lm.getParentStart()
		val parentEnd: Int = lm.getParentEnd()
		// When begin equals end, no child is examined and the method returns null.
		val next = if (end > begin) 1 else -1
		var fallbackRowGap: View? = null
		var i = begin
		while (i != end) {
			val child = lm.getChildAt(i)
			val childBegin = lm.getChildStart(child)
			val childEnd = lm.getChildEnd(child)
			cm.mRvStart = parentStart
			cm.mRvEnd = parentEnd
			cm.mChildStart = childBegin
			cm.mChildEnd = childEnd
			if (rowGapFlag != 0) {
				cm.mBoundFlags = rowGapFlag
				if (cm.boundsMatch()) {
					return child
				}
			}
			if (colGapFlag != 0) {
				cm.mBoundFlags = colGapFlag
				if (cm.boundsMatch()) {
					// Later matches overwrite earlier ones, so the fallback is the last acceptable
					// child in walk order.
					fallbackRowGap = child
				}
			}
			i += next
		}
		return fallbackRowGap
	}

}
