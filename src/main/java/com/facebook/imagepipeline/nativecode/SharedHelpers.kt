/*
 * Gathers static helpers, exposed to Java through @JvmStatic and @JvmField, for five jobs: reading
 * length-prefixed fields from a Parcel, building and showing themed dialogs, tracking the current
 * Google account, sniffing an image format from a stream header, and loading a native library
 * once. Every Parcel field reader follows the same steps: readSize decodes the field's byte length
 * from its header int, the reader notes the payload start, reads the value, then seeks to start +
 * size so the parcel sits on the next field. validateObjectHeader and ensureAtEnd bracket a whole
 * object. The account helpers share cachedAccount and cacheNotYetHit: getCurrentAccount fills the
 * cache through getCurrentAccountName and findGoogleAccount, while setCurrentAccount overwrites it
 * and, in the home app, stores the name and broadcasts the change. The dialog builders inflate a
 * portrait or landscape layout, wrap it with createCustomDialog, and give each button a listener
 * that holds the dialog and an action.
 */
package com.facebook.imagepipeline.nativecode

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.Dialog
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager

import app.util.ActivityUtils
import appcore.AppUtils
import app.contacts.ActivityNavigationAction
import app.crashreport.BackgroundTasks
import crashreport.Layouts
import crashreport.Strings
import crashreport.Styles
import crashreport.ViewIds
import app.dialogs.ActionTask
import app.dialogs.BackKeyListener
import app.dialogs.DialogDismissListener
import app.dialogs.SkypeIdConfirmListener
import app.display.DisplayHelper
import app.holder.MultiHolder
import imageformat.FormatDetector
import imageformat.FormatSignatures
import com.facebook.imageformat.ImageFormat as FormatType
import com.facebook.imageformat.DefaultImageFormats as KnownFormats
import app.launcher.AppLauncher
import loading.LoaderCallbacks
import com.facebook.soloader.nativeloader.NativeLoader
import runnables.ToastRunnable
import app.settings.SettingsUris
import streams.StreamReader
import app.support.AppHelpers
import webp.WebpHeaders

import com.seldelin.shared.BaseApplication
import com.seldelin.shared.SeldelinBaseApps
import com.seldelin.shared.contacts.provider.model.Contact
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException

import java.io.InputStream
import java.math.BigDecimal
import java.math.BigInteger
import java.util.ArrayList

object SharedHelpers {

    /**
     * Set by ensureImageTranscoderLoaded() once the native library has loaded.
     */
    @JvmField
    var imageTranscoderLoaded = false

    /**
     * The cached current account, shared by setCurrentAccount, findGoogleAccount, getCurrentAccount and getCurrentAccountName.
     */
    @JvmField
    var cachedAccount: Account? = null

    /**
     * Starts true and is only ever set to false, never back to true. That happens the first time a
     * cached account is reused: setCurrentAccount given the same account, findGoogleAccount
     * matching the cached name, getCurrentAccount with preferCached, or getCurrentAccountName with
     * a cache present.
     */
    @JvmField
    var cacheNotYetHit = true

    /**
     * Time in ms of the last account change setCurrentAccount accepted; 0 until the first one.
     */
    @JvmField
    var lastAccountChangeMillis = 0L

    @JvmStatic
    fun readInt(parcel: Parcel, header: Int): Int {
        // ensureSize consumes the size from the header, plus a separate size int if there is one,
        // and throws unless the size is exactly 4. So readInt only runs on a field written as one
        // int.
        ensureSize(parcel, header, 4)
        return parcel.readInt()
    }

    @JvmStatic
    fun readLong(parcel: Parcel, header: Int): Long {
        // Same guard as readInt but with 8 bytes, so a 4-byte field makes this throw instead of
        // reading into the next field.
        ensureSize(parcel, header, 8)
        return parcel.readLong()
    }

    @JvmStatic
    fun readLongObject(parcel: Parcel, header: Int): Long? {
        // A size of 0 means the field was written as null, so null is returned with nothing more
        // consumed. A size of 8 reads the long. Any other size throws, for example 16 gives
        // "Expected size 8 got 16 (0x10)".
        val size = readSize(parcel, header)
        if (size == 0) return null
        if (size == 8) return parcel.readLong()
        val hex = Integer.toHexString(size)
        val sb = StringBuilder(hex.length + (8.toString().length + 19 + size.toString().length + 4) + 1)
        sb.append("Expected size 8 got ").append(size).append(" (0x").append(hex).append(")")
        throw ParseException(sb.toString(), parcel)
    }

    // Small sizes sit in the upper half of the header; a marker there means the size follows as its own int.
    @JvmStatic
    fun readSize(parcel: Parcel, header: Int): Int {
        // Masking keeps the upper 16 bits, and only when they are all ones is the size taken from
        // the next int. Example: header 0x00180002 has upper half 0x0018, so the size is 24 and
        // nothing is read. Header 0xFFFF0002 makes the size the following int. toChar().code reads
        // the upper half as unsigned, 0 to 65535.
        return if (header and 65535.inv() != -65536) {
            (header shr 16).toChar().code
        } else {
            // This extra read moves the position four bytes forward, which is why every caller
            // reads dataPosition only after readSize returns.
            parcel.readInt()
        }
    }

    @JvmStatic
    fun resolveAttribute(context: Context, attrRes: Int): TypedValue? {
        // resolveRefs is true, so a theme attribute that points at a resource is followed to its
        // final value. Null means the theme does not define the attribute at all. A new TypedValue
        // is made each call, so callers may keep the result.
        val outValue = TypedValue()
        return if (context.theme.resolveAttribute(attrRes, outValue, true)) outValue else null
    }

    @JvmStatic
    fun resolveBoolean(context: Context, attrRes: Int, defaultValue: Boolean): Boolean {
        val value = resolveAttribute(context, attrRes)
        // Only a resolved value of type TYPE_INT_BOOLEAN is read, with nonzero data meaning true. A
        // missing attribute or any other type yields defaultValue.
        return if (value != null && value.type == TypedValue.TYPE_INT_BOOLEAN) value.data != 0 else defaultValue
    }

    @JvmStatic
    fun resolveOrThrow(context: Context, attrRes: Int, componentName: String?): TypedValue {
        // Unlike resolveBoolean there is no default here. A missing attribute becomes an
        // IllegalArgumentException whose message names componentName and the attribute's resource
        // name. getResourceName can itself throw Resources.NotFoundException if attrRes is not a
        // valid id.
        val value = resolveAttribute(context, attrRes)
        if (value == null) {
            throw IllegalArgumentException(String.format("%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", componentName, context.resources.getResourceName(attrRes)))
        } else {
            return value
        }
    }

    @JvmStatic
    fun setCurrentAccount(account: Account?) {
        // A null account is ignored completely: the cache, the preferences and the timestamp all
        // stay as they were.
        if (account != null) {
            // Selecting the cached account again does nothing except clear cacheNotYetHit: no
            // preference write, no sync setup and no broadcast.
            if (cachedAccount != null && cachedAccount == account) {
                if (cacheNotYetHit) {
                    cacheNotYetHit = false
                }
                return
            }
            // The cache is updated before any of the checks below, so even when a later step
            // returns early or its exception is swallowed, cachedAccount already holds the new
            // account.
            cachedAccount = account
            try {
                val name = account.name
                // Only the home app stores the name and broadcasts. Any other app leaves its own
                // state alone and asks the home app to make the change, or opens the store page
                // for it when it is missing.
                if (BaseApplication.instance.isHomeApp()) {
                    try {
                        // If the stored name already matches, the method returns before the
                        // timestamp, the sync setup and the broadcast. A failing preference read
                        // is swallowed and falls through to the timed write below.
                        if (name == AppUtils.getPreferences().getString("PREF_004", null)) {
                            return
                        }
                    } catch (e: Exception) {
                    }

                    // If a change was accepted at 5000 ms, one at 5800 is dropped and one at 6000
                    // is taken, because the test is lastAccountChangeMillis <= now - 1000.
                    val currentTimeMillis = System.currentTimeMillis()
                    // Ignore repeated changes within one second
                    if (lastAccountChangeMillis <= currentTimeMillis - 1000L) {
                        lastAccountChangeMillis = currentTimeMillis
                        // commit, unlike apply, writes the preference before returning, so the new
                        // name is stored by the time the broadcast below goes out.
                        val edit = AppUtils.getPreferences().edit()
                        edit.putString("PREF_004", name)
                        edit.commit()

                        try {
                            // Calendar and contacts sync are turned on for the new account.
                            // Failures, such as a SecurityException when the sync-settings
                            // permission is missing, are swallowed so that the broadcast still
                            // goes out.
                            ContentResolver.setIsSyncable(account, "com.android.calendar", 1)
                            ContentResolver.setSyncAutomatically(account, "com.android.calendar", true)
                            ContentResolver.setIsSyncable(account, "com.android.contacts", 1)
                            ContentResolver.setSyncAutomatically(account, "com.android.contacts", true)
                        } catch (e: Exception) {
                        }

                        // The broadcast carries only the account name, not the Account object.
                        val intent = Intent("com.seldelin.intent.action.account.changed")
                        intent.putExtra("com.seldelin.intent.extra.account.changed.name", name)
                        BaseApplication.instance.sendBroadcast(intent)
                    }
                } else {
                    val homeApp = SeldelinBaseApps.HOME
                    if (AppLauncher.isInstalled(homeApp.packageName)) {
                        val intent = homeApp.createIntent("com.seldelin.intent.action.account.tobe.changed")
                        // NEW_TASK allows starting the activity from a context that is not an
                        // Activity, and SINGLE_TOP reuses the target if it is already on top. This
                        // branch never touches lastAccountChangeMillis, so the one-second throttle
                        // applies only in the home app.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        intent.putExtra("com.seldelin.intent.extra.account.tobe.changed.name", name)
                        BaseApplication.instance.startActivity(intent)
                    } else {
                        AppLauncher.openStorePage(homeApp.packageName, null)
                    }
                }
            } catch (ignored: Exception) {
            }
        }
    }

    @JvmStatic
    fun showLongToast(stringResId: Int) {
        // The string is resolved on the calling thread, and showToast then picks the thread that
        // shows it.
        showToast(BaseApplication.instance.getString(stringResId), Toast.LENGTH_LONG)
    }

    @JvmStatic
    fun showToast(text: CharSequence?, duration: Int) {
        // Toast.makeText is only called directly on the main thread. From any other thread the
        // text and duration go into a ToastRunnable posted through BackgroundTasks.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.instance, text, duration).show()
        } else {
            BackgroundTasks.post(ToastRunnable(text, duration, 2))
        }
    }

    @JvmStatic
    fun showThreeButtonDialog(context: Activity, title: String?, message: String?, action1: ActionTask?, action2: ActionTask?, action3: ActionTask?, labelOne: String?, labelTwo: String?, labelThree: String?) {
        // No dialog is built for a finishing or destroyed activity, because showing a dialog on
        // one fails with a window BadTokenException.
        if (ActivityUtils.isFinishingOrDestroyed(context)) {
            return
        }
        // The orientation is checked once, when the dialog is built, so rotating while it is shown
        // keeps the layout it started with. A null root means the layout is inflated without
        // parent layout params, and createCustomDialog then attaches it.
        val dialogView = LayoutInflater.from(context).inflate(if (DisplayHelper.isPortrait()) Layouts.shared_dialog_three_buttons_natural_portrait else Layouts.shared_dialog_three_buttons_natural_landscape, null)
        // Each findViewById is followed by !!, so both the portrait and the landscape layout must
        // define every id used here, or a NullPointerException is thrown.
        val dialogPanel = dialogView.findViewById<View>(ViewIds.shared_dialog_three_buttons_panel)!!
        dialogPanel.setBackgroundDrawable(BaseApplication.appIconDrawable)
        val titleView = dialogView.findViewById<TextView>(ViewIds.shared_dialog_three_buttons_title)!!
        if (title == null) {
            titleView.setVisibility(View.GONE)
        } else {
            titleView.setVisibility(View.VISIBLE)
            titleView.setText(title)
        }
        // This dialog is always cancelable by back and by outside touch, and it gets no
        // BackKeyListener.
        val dialog = createCustomDialog(context, dialogView, true, false)
        val messageView = dialogView.findViewById<TextView>(ViewIds.shared_dialog_three_buttons_message)!!
        messageView.setMovementMethod(ScrollingMovementMethod())
        AppHelpers.setTrimmedText(messageView, message)
        // Unlike the one-button and two-button builders, the background dismiss listener is
        // attached here without condition, which matches the dialog always being cancelable.
        dialogView.findViewById<View>(ViewIds.shared_dialog_three_buttons_background)!!.setOnClickListener(DialogDismissListener(dialog, 1))
        val buttonOne = dialogView.findViewById<Button>(ViewIds.shared_dialog_three_buttons_button_one)!!
        buttonOne.setBackgroundDrawable(BaseApplication.instance.placeholderDrawable)
        // Each button gets its own SkypeIdConfirmListener holding the shared dialog and that
        // button's action. The actions and labels may be null.
        buttonOne.setOnClickListener(SkypeIdConfirmListener(dialog, action1))
        buttonOne.setText(labelOne)
        val buttonTwo = dialogView.findViewById<Button>(ViewIds.shared_dialog_three_buttons_button_two)!!
        buttonTwo.setBackgroundDrawable(BaseApplication.instance.placeholderDrawable)
        buttonTwo.setOnClickListener(SkypeIdConfirmListener(dialog, action2))
        buttonTwo.setText(labelTwo)
        val buttonThree = dialogView.findViewById<Button>(ViewIds.shared_dialog_three_buttons_button_three)!!
        buttonThree.setBackgroundDrawable(BaseApplication.instance.placeholderDrawable)
        buttonThree.setOnClickListener(SkypeIdConfirmListener(dialog, action3))
        buttonThree.setText(labelThree)
        // This function shows the dialog and returns nothing, unlike the create functions, which
        // leave show() to the caller.
        dialog.show()
    }

    @JvmStatic
    fun showYesNoDialog(context: Activity, message: String?, action: ActionTask?): Dialog? {
        // Returns null when the activity is finishing or destroyed, so callers must check for
        // null. Otherwise it builds a dialog with no title, no second action, yes and no labels,
        // cancelable set to true, and returns it already shown.
        if (ActivityUtils.isFinishingOrDestroyed(context)) return null
        val dialog = createYesNoDialog(context, null, message, action, null, true)
        dialog.show()
        return dialog
    }

    @JvmStatic
    fun showTwoButtonDialog(context: Activity, title: String?, message: String?, action1: ActionTask?, action2: ActionTask?, labelOne: String?, labelTwo: String?, cancelable: Boolean): Dialog? {
        // Has the same guard as showYesNoDialog, and everything else is passed to
        // createTwoButtonDialog before the dialog is shown.
        if (ActivityUtils.isFinishingOrDestroyed(context)) return null
        val dialog = createTwoButtonDialog(context, title, message, action1, action2, labelOne, labelTwo, cancelable)
        dialog.show()
        return dialog
    }

    @JvmStatic
    fun skipUnknownField(parcel: Parcel, header: Int) {
        // readSize has to run first, since it may consume a separate size int; the skip then starts
        // just after it.
        val size = readSize(parcel, header)
        // The skip is measured from the point after readSize. Example: at position 40 with a
        // header size of 12, the next field starts at 52.
        parcel.setDataPosition(parcel.dataPosition() + size)
    }

    @JvmStatic
    fun initOrRestartLoader(callbacks: LoaderCallbacks?, holder: MultiHolder) {
        try {
            // holder.primary is cast to Fragment. Any other type throws a ClassCastException,
            // which the catch swallows, so nothing happens.
            val manager = LoaderManager.getInstance(holder.primary as Fragment)
            // getLoader throws while a loader is being created. This exception is caught by the
            // catch below. A call made while a loader is being
            // created therefore has no effect, and neither does any other failure here.
            // Only loader id 0 is handled. A missing or reset loader goes to initLoader, a live
            // one to restartLoader.
            val loader = manager.getLoader<Any>(0)
            if (loader == null || loader.isReset) {
                // callbacks!! throws when callbacks is null, and that is swallowed too, so a null
                // callback does nothing. initLoader creates loader 0 fresh. restartLoader on a
                // live loader drops its data and loads again with the same callbacks.
                manager.initLoader(0, null, callbacks!!)
            } else {
                manager.restartLoader(0, null, callbacks!!)
            }
        } catch (exception: Exception) {
        }
    }

    // Reads an object header and returns the position where the object ends.
    @JvmStatic
    fun validateObjectHeader(parcel: Parcel): Int {
        // Unlike the field readers, this reads the header int itself. toChar keeps only its low 16
        // bits for the tag test below, while readSize takes the size from the upper half or from
        // the following int.
        val header = parcel.readInt()
        val size = readSize(parcel, header)
        // As in the field readers, start is taken after readSize, so it marks the first byte of
        // the object's fields.
        val start = parcel.dataPosition()
        // The tag is checked only after readSize has run, so for a bad header the size, and any extra
        // size int, are already consumed when this throws.
        if (header.toChar() != '\u4f45') {
            throw ParseException("Expected object header. Got 0x" + Integer.toHexString(header), parcel)
        }
        // end < start catches a negative size or Int overflow, for example a size of -4 read as a
        // full int. Example of the other check: start 200, size 64 and dataSize 240 give end 264,
        // which is past the data, so this throws "Size read is invalid start=200 end=264".
        val end = start + size
        if (end < start || end > parcel.dataSize()) {
            val endDigits = end.toString().length
            val startDigits = start.toString().length
            val sb = StringBuilder(startDigits + 32 + endDigits)
            sb.append("Size read is invalid start=").append(start).append(" end=").append(end)
            throw ParseException(sb.toString(), parcel)
        }
        // Callers pass this end to ensureAtEnd once every field has been read.
        return end
    }

    @JvmStatic
    fun ensureSize(parcel: Parcel, header: Int, expected: Int) {
        // Only the size is consumed here and there is no seek, so the caller reads the value right
        // after this check passes.
        val size = readSize(parcel, header)
        // This runs before any value is read. For example, an 8-byte field passed to readInt fails
        // with "Expected size 4 got 8 (0x8)".
        if (size != expected) {
            val hex = Integer.toHexString(size)
            val sb = StringBuilder(hex.length + 29 + expected.toString().length + 4)
            sb.append("Expected size ").append(expected).append(" got ").append(size).append(" (0x").append(hex).append(")")
            throw ParseException(sb.toString(), parcel)
        }
    }

    @JvmStatic
    fun createCustomDialog(context: Activity, view: View, cancelable: Boolean, dismissOnKey: Boolean): Dialog {
        // cancelable drives both the outside-touch and the back-button behaviour.
        val dialog = Dialog(context, Styles.com_seldelin_theme_CustomDialogTheme)
        dialog.setCanceledOnTouchOutside(cancelable)
        dialog.setCancelable(cancelable)
        // A view can have only one parent, and setContentView on a view that is still attached
        // throws IllegalStateException. Detaching it first lets a caller reuse a view that is
        // already in a hierarchy.
        val parent = view.parent
        if (parent is ViewGroup) {
            parent.removeView(view)
        }
        dialog.setContentView(view)
        if (dismissOnKey) {
            // BackKeyListener receives the activity, not the dialog.
            dialog.setOnKeyListener(BackKeyListener(context))
        }
        return dialog
    }

    @JvmStatic
    fun createBigDecimal(parcel: Parcel, header: Int): BigDecimal? {
        val size = readSize(parcel, header)
        // start is taken after readSize because it must mark the first payload byte. That way start +
        // size lands on the next field whether or not readSize read an extra size int.
        val start = parcel.dataPosition()
        // A zero size is the null marker. Nothing after the size is read, and the position stays
        // at start.
        if (size == 0) return null
        // The payload holds the unscaled value as a big-endian two's-complement byte array, then
        // the scale as an int. Example: bytes 0x04 0xD2 with scale 2 give 1234 scaled to 12.34.
        val bytes = parcel.createByteArray()
        val scale = parcel.readInt()
        // The reader seeks to start + size instead of staying where the reads stopped, so any
        // padding or trailing bytes in the field are skipped and the next field is read from the
        // right place.
        parcel.setDataPosition(start + size)
        return BigDecimal(BigInteger(bytes), scale)
    }

    @JvmStatic
    fun createBundle(parcel: Parcel, header: Int): Bundle? {
        val size = readSize(parcel, header)
        val start = parcel.dataPosition()
        if (size == 0) return null
        // readBundle is called without a class loader argument. The seek below still lands on the
        // next field whatever the bundle consumed.
        val bundle = parcel.readBundle()
        parcel.setDataPosition(start + size)
        return bundle
    }

    @JvmStatic
    fun createByteArray(parcel: Parcel, header: Int): ByteArray? {
        val size = readSize(parcel, header)
        val start = parcel.dataPosition()
        if (size == 0) return null
        // createByteArray reads its own length prefix from inside the payload. The outer size only
        // bounds the field for the seek that follows.
        val array = parcel.createByteArray()
        parcel.setDataPosition(start + size)
        return array
    }

    @JvmStatic
    fun createIntArray(parcel: Parcel, header: Int): IntArray? {
        val size = readSize(parcel, header)
        val start = parcel.dataPosition()
        if (size == 0) return null
        // Same null-marker and seek rule as createByteArray, with the payload read as an int
        // array.
        val array = parcel.createIntArray()
        parcel.setDataPosition(start + size)
        return array
    }

    @JvmStatic
    fun createOneButtonDialog(activity: FragmentActivity, title: String?, message: String?, action: ActivityNavigationAction?, cancelable: Boolean): Dialog {
        // Unlike showThreeButtonDialog, this does not check whether the activity is finishing, and
        // it returns the dialog without showing it.
        val dialogView = LayoutInflater.from(activity).inflate(if (DisplayHelper.isPortrait()) Layouts.shared_dialog_one_button_natural_portrait else Layouts.shared_dialog_one_button_natural_landscape, null)
        val dialog = createCustomDialog(activity, dialogView, cancelable, false)
        // A dialog that is not cancelable gets no background listener and ignores back and outside
        // touches, so it closes only through its button.
        if (cancelable) {
            dialogView.findViewById<View>(ViewIds.shared_dialog_one_button_background)!!.setOnClickListener(DialogDismissListener(dialog, 2))
        }
        val panel = dialogView.findViewById<View>(ViewIds.shared_dialog_one_button_panel)!!
        panel.setBackgroundDrawable(BaseApplication.appIconDrawable)
        val titleView = dialogView.findViewById<TextView>(ViewIds.shared_dialog_one_button_title)!!
        if (title == null) {
            titleView.setVisibility(View.GONE)
        } else {
            titleView.setVisibility(View.VISIBLE)
            titleView.setText(title)
        }
        val messageView = dialogView.findViewById<TextView>(ViewIds.shared_dialog_one_button_message)!!
        messageView.setMovementMethod(ScrollingMovementMethod())
        AppHelpers.setTrimmedText(messageView, message)
        // The button text comes from the layout, since no label is set here, and its action is an
        // ActivityNavigationAction rather than an ActionTask.
        val button = dialogView.findViewById<Button>(ViewIds.shared_dialog_one_button_yes_button)!!
        button.setBackgroundDrawable(BaseApplication.instance.placeholderDrawable)
        button.setOnClickListener(SkypeIdConfirmListener(dialog, action))
        return dialog
    }

    @JvmStatic
    fun createParcelable(parcel: Parcel, header: Int, creator: Parcelable.Creator<*>): Parcelable? {
        val size = readSize(parcel, header)
        val start = parcel.dataPosition()
        if (size == 0) return null
        // Whatever the creator returns is cast to Parcelable, so a creator that returns null or a
        // non-Parcelable object makes the cast throw.
        val item = creator.createFromParcel(parcel) as Parcelable
        parcel.setDataPosition(start + size)
        return item
    }

    @JvmStatic
    fun createString(parcel: Parcel, header: Int): String? {
        val size = readSize(parcel, header)
        val start = parcel.dataPosition()
        if (size == 0) return null
        // Size 0 gives null without reading. A field written with a nonzero size still yields
        // whatever readString returns from the payload.
        val string = parcel.readString()
        parcel.setDataPosition(start + size)
        return string
    }

    @JvmStatic
    fun <T> createTypedArray(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): Array<T>? {
        val size = readSize(parcel, header)
        val start = parcel.dataPosition()
        if (size == 0) return null
        // createTypedArray reads the element count from inside the payload. The outer size only
        // serves the final seek.
        val array = parcel.createTypedArray(creator)
        parcel.setDataPosition(start + size)
        return array
    }

    @JvmStatic
    fun <T> createTypedList(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): ArrayList<T>? {
        val size = readSize(parcel, header)
        val start = parcel.dataPosition()
        if (size == 0) return null
        // Same as createTypedArray, but the elements come back in an ArrayList.
        val items = parcel.createTypedArrayList(creator)
        parcel.setDataPosition(start + size)
        return items
    }

    @JvmStatic
    fun createTwoButtonDialog(context: Activity, title: String?, message: String?, action1: ActionTask?, action2: ActionTask?, labelOne: String?, labelTwo: String?, cancelable: Boolean): Dialog {
        // Like createOneButtonDialog, this neither checks the activity nor shows the dialog.
        // showTwoButtonDialog and createYesNoDialog both build through here.
        val dialogView = LayoutInflater.from(context).inflate(if (DisplayHelper.isPortrait()) Layouts.shared_dialog_two_buttons_natural_portrait else Layouts.shared_dialog_two_buttons_natural_landscape, null)
        val panel = dialogView.findViewById<View>(ViewIds.shared_dialog_two_buttons_panel)!!
        panel.setBackgroundDrawable(BaseApplication.appIconDrawable)
        val titleView = dialogView.findViewById<TextView>(ViewIds.shared_dialog_two_buttons_title)!!
        if (title == null) {
            titleView.setVisibility(View.GONE)
        } else {
            titleView.setVisibility(View.VISIBLE)
            titleView.setText(title)
        }
        val dialog = createCustomDialog(context, dialogView, cancelable, false)
        val messageView = dialogView.findViewById<TextView>(ViewIds.shared_dialog_two_buttons_message)!!
        messageView.setMovementMethod(ScrollingMovementMethod())
        AppHelpers.setTrimmedText(messageView, message)
        // The background dismiss listener is added only when the dialog is cancelable, matching
        // the back and outside-touch settings passed to createCustomDialog.
        if (cancelable) {
            dialogView.findViewById<View>(ViewIds.shared_dialog_two_buttons_background)!!.setOnClickListener(DialogDismissListener(dialog, 0))
        }
        // The yes button gets action1 and labelOne, and the no button gets action2 and labelTwo.
        val buttonOne = dialogView.findViewById<Button>(ViewIds.shared_dialog_two_buttons_yes_button)!!
        buttonOne.setBackgroundDrawable(BaseApplication.instance.placeholderDrawable)
        buttonOne.setOnClickListener(SkypeIdConfirmListener(dialog, action1))
        buttonOne.setText(labelOne)
        val buttonTwo = dialogView.findViewById<Button>(ViewIds.shared_dialog_two_buttons_no_button)!!
        buttonTwo.setBackgroundDrawable(BaseApplication.instance.placeholderDrawable)
        buttonTwo.setOnClickListener(SkypeIdConfirmListener(dialog, action2))
        buttonTwo.setText(labelTwo)
        return dialog
    }

    @JvmStatic
    fun createYesNoDialog(context: Activity, title: String?, message: String?, action1: ActionTask?, action2: ActionTask?, cancelable: Boolean): Dialog {
        // The yes and no labels are read from string resources on every call, so they follow the
        // current locale.
        return createTwoButtonDialog(context, title, message, action1, action2,
                BaseApplication.instance.getString(Strings.shared_yes),
                BaseApplication.instance.getString(Strings.shared_no), cancelable)
    }

    @JvmStatic
    @Synchronized
    fun ensureImageTranscoderLoaded() {
        // Together with @Synchronized, this loads the library at most once per process.
        // imageTranscoderLoaded is set only after loadLibrary returns, so a load that throws is
        // retried on the next call.
        if (!imageTranscoderLoaded) {
            // If loadLibrary throws, the exception reaches the caller and the flag stays false.
            NativeLoader.loadLibrary("native-imagetranscoder")
            imageTranscoderLoaded = true
        }
    }

    @JvmStatic
    fun ensureAtEnd(parcel: Parcel, end: Int) {
        // The position must equal end exactly, so reading too little and reading too much both
        // throw. Example: end 120 with the position at 116 throws "Overread allowed size end=120".
        if (parcel.dataPosition() != end) {
            val endDigits = end.toString().length
            val sb = StringBuilder(26 + endDigits)
            sb.append("Overread allowed size end=").append(end)
            throw ParseException(sb.toString(), parcel)
        }
    }

    @JvmStatic
    fun combineHash(seed: Int, value: Any?): Int {
        // Computes seed * 31 + hash, with null hashing to 0 and Int overflow wrapping. For
        // example, combineHash(1, "a") = 31 + 97 = 128.
        return (value?.hashCode() ?: 0) + seed * 31
    }

    @JvmStatic
    fun findGoogleAccount(name: String?): Account? {
        // A null or empty name returns null straight away and leaves the cache untouched.
        if (!TextUtils.isEmpty(name)) {
            // The cache matches on name alone, and the cached account is returned as it is.
            if (cachedAccount != null && cachedAccount?.name == name) {
                if (cacheNotYetHit) {
                    cacheNotYetHit = false
                }
                return cachedAccount
            }
            try {
                // Only accounts of type "com.google" are searched, and only when checkPermission
                // returns PERMISSION_GRANTED. No match, no permission or any exception gives null,
                // and the result is not cached.
                if (ContextCompat.checkSelfPermission(BaseApplication.instance, android.Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                    // The accounts are queried again on every miss, and the first account whose
                    // name matches is returned.
                    val accounts = AccountManager.get(BaseApplication.instance.applicationContext).getAccountsByType("com.google")
                    for (account in accounts) {
                        if (account.name == name) return account
                    }
                }
            } catch (e: Exception) {
            }
        }
        return null
    }

    @JvmStatic
    fun getGoogleAccounts(): Array<Account>? {
        // Null stands for a missing GET_ACCOUNTS permission or an exception. With the permission
        // granted and no accounts, the result is an empty array, which getCurrentAccount treats as
        // no choice.
        return try {
            val accountManager = AccountManager.get(BaseApplication.instance.applicationContext)
            if (ContextCompat.checkSelfPermission(BaseApplication.instance, android.Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                accountManager.getAccountsByType("com.google")
            } else null
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun getRawContactId(contact: Contact): Long {
        // A value of 0 means that source has no raw contact. The chain tries the name, the best
        // email, the best phone, the best address, the authority-based id, the IM-protocol id, the
        // notes, then the first Google-account id, and otherwise returns -1. Example: with name
        // and email at 0 and phone at 57, the result is 57.
        val nameRawContactId = contact.structuredName.rawContactId
        if (nameRawContactId != 0L) return nameRawContactId
        val emailRawContactId = contact.emails.getBestExistingRawContactId()
        if (emailRawContactId != 0L) return emailRawContactId
        val phoneRawContactId = contact.phones.getBestExistingRawContactId()
        if (phoneRawContactId != 0L) return phoneRawContactId
        val addressRawContactId = contact.addresses.getBestExistingRawContactId()
        if (addressRawContactId != 0L) return addressRawContactId
        val skypeRawContactId = contact.skypeIdFromSkypeAuthorityRawContactId
        if (skypeRawContactId != 0L) return skypeRawContactId
        val imProtocolRawContactId = contact.skypeIdFromIMProtocolRawContactId
        if (imProtocolRawContactId != 0L) return imProtocolRawContactId
        // Notes are chosen by the notesExistsInDB flag rather than by a nonzero id, so
        // notesRawContactId is returned as it is.
        if (contact.notesExistsInDB) return contact.notesRawContactId
        // The first id is whichever element the collection's iterator yields first.
        if (contact.rawContactIdsForGoogleAccount.isNotEmpty()) return contact.rawContactIdsForGoogleAccount.iterator().next()
        return -1L
    }

    @JvmStatic
    fun getAddressRawContactId(contact: Contact): Long {
        // Same fallback chain as getRawContactId, but the address is tried first.
        val addressRawContactId = contact.addresses.getBestExistingRawContactId()
        // Example: a contact with name id 12 and address id 30 gives 30 here, but 12 from
        // getRawContactId.
        if (addressRawContactId != 0L) return addressRawContactId
        val nameRawContactId = contact.structuredName.rawContactId
        if (nameRawContactId != 0L) return nameRawContactId
        val emailRawContactId = contact.emails.getBestExistingRawContactId()
        if (emailRawContactId != 0L) return emailRawContactId
        val phoneRawContactId = contact.phones.getBestExistingRawContactId()
        if (phoneRawContactId != 0L) return phoneRawContactId
        val skypeRawContactId = contact.skypeIdFromSkypeAuthorityRawContactId
        if (skypeRawContactId != 0L) return skypeRawContactId
        val imProtocolRawContactId = contact.skypeIdFromIMProtocolRawContactId
        if (imProtocolRawContactId != 0L) return imProtocolRawContactId
        if (contact.notesExistsInDB) return contact.notesRawContactId
        if (contact.rawContactIdsForGoogleAccount.isNotEmpty()) return contact.rawContactIdsForGoogleAccount.iterator().next()
        return -1L
    }

    @JvmStatic
    fun getEmailRawContactId(contact: Contact): Long {
        // Same fallback chain as getRawContactId, but the email is tried first.
        val emailRawContactId = contact.emails.getBestExistingRawContactId()
        // Example: a contact with name id 12 and email id 44 gives 44 here, and 12 from
        // getPhoneRawContactId when it has no phone.
        if (emailRawContactId != 0L) return emailRawContactId
        val nameRawContactId = contact.structuredName.rawContactId
        if (nameRawContactId != 0L) return nameRawContactId
        val phoneRawContactId = contact.phones.getBestExistingRawContactId()
        if (phoneRawContactId != 0L) return phoneRawContactId
        val addressRawContactId = contact.addresses.getBestExistingRawContactId()
        if (addressRawContactId != 0L) return addressRawContactId
        val skypeRawContactId = contact.skypeIdFromSkypeAuthorityRawContactId
        if (skypeRawContactId != 0L) return skypeRawContactId
        val imProtocolRawContactId = contact.skypeIdFromIMProtocolRawContactId
        if (imProtocolRawContactId != 0L) return imProtocolRawContactId
        if (contact.notesExistsInDB) return contact.notesRawContactId
        if (contact.rawContactIdsForGoogleAccount.isNotEmpty()) return contact.rawContactIdsForGoogleAccount.iterator().next()
        return -1L
    }

    @JvmStatic
    fun getPhoneRawContactId(contact: Contact): Long {
        // Same fallback chain as getRawContactId, but the phone is tried first.
        val phoneRawContactId = contact.phones.getBestExistingRawContactId()
        // After the phone, the order is name, email, address, then the same tail as the other
        // variants, ending at -1.
        if (phoneRawContactId != 0L) return phoneRawContactId
        val nameRawContactId = contact.structuredName.rawContactId
        if (nameRawContactId != 0L) return nameRawContactId
        val emailRawContactId = contact.emails.getBestExistingRawContactId()
        if (emailRawContactId != 0L) return emailRawContactId
        val addressRawContactId = contact.addresses.getBestExistingRawContactId()
        if (addressRawContactId != 0L) return addressRawContactId
        val skypeRawContactId = contact.skypeIdFromSkypeAuthorityRawContactId
        if (skypeRawContactId != 0L) return skypeRawContactId
        val imProtocolRawContactId = contact.skypeIdFromIMProtocolRawContactId
        if (imProtocolRawContactId != 0L) return imProtocolRawContactId
        if (contact.notesExistsInDB) return contact.notesRawContactId
        if (contact.rawContactIdsForGoogleAccount.isNotEmpty()) return contact.rawContactIdsForGoogleAccount.iterator().next()
        return -1L
    }

    @JvmStatic
    fun detectImageFormat(inputStream: InputStream): FormatType {
        // The buffer is exactly as long as the detector's maxHeaderLength, so no signature can be
        // tested past that length.
        val detector = FormatDetector.instance.value
        val headerLength = detector.maxHeaderLength
        val buffer = ByteArray(headerLength)
        // With mark and reset the stream goes back to its start, even if the read throws, so the
        // caller can decode from the first byte. Without mark support, the header bytes are taken
        // out of the stream for good.
        val bytesRead = if (inputStream.markSupported()) {
            try {
                inputStream.mark(headerLength)
                StreamReader.readAtMost(inputStream, buffer, headerLength)
            } finally {
                inputStream.reset()
            }
        } else {
            StreamReader.readAtMost(inputStream, buffer, headerLength)
        }

        // bytesRead is the number of bytes actually read and may be below headerLength. Each check
        // tests bytesRead first, so a short stream cannot match on zero bytes left in the buffer.
        var format: FormatType = run {
            // WebP needs at least 20 bytes, with the RIFF name at offset 0 and the WEBP name at
            // offset 8. return@run ends detection, so a RIFF/WEBP header with an unknown chunk
            // gives UNKNOWN and no other signature is tried.
            if (bytesRead >= 20 && WebpHeaders.matchesAt(0, buffer, WebpHeaders.RIFF_HEADER) && WebpHeaders.matchesAt(8, buffer, WebpHeaders.WEBP_NAME)) {
                if (bytesRead < 20 || !WebpHeaders.matchesAt(0, buffer, WebpHeaders.RIFF_HEADER) || !WebpHeaders.matchesAt(8, buffer, WebpHeaders.WEBP_NAME)) {
                    throw IllegalStateException("Check failed.")
                }
                return@run when {
                    // The chunk name at offset 12 picks the variant. For VP8X, flag byte 20 is
                    // read and bit 0x02 beats bit 0x10. Example: flags 0x12 give WEBP_ANIMATED,
                    // 0x10 gives WEBP_EXTENDED_WITH_ALPHA and 0x00 gives WEBP_EXTENDED.
                    WebpHeaders.matchesAt(12, buffer, WebpHeaders.VP8_CHUNK) -> KnownFormats.WEBP_SIMPLE
                    WebpHeaders.matchesAt(12, buffer, WebpHeaders.VP8L_CHUNK) -> KnownFormats.WEBP_LOSSLESS
                    bytesRead >= 21 && WebpHeaders.matchesAt(12, buffer, WebpHeaders.VP8X_CHUNK) -> when {
                        (buffer[20].toInt() and 2) == 2 -> KnownFormats.WEBP_ANIMATED
                        (buffer[20].toInt() and 0x10) == 16 -> KnownFormats.WEBP_EXTENDED_WITH_ALPHA
                        else -> KnownFormats.WEBP_EXTENDED
                    }
                    else -> FormatType.UNKNOWN
                }
            }

            when {
                // The checks run in order and the first match wins. Each one first requires enough
                // bytes read for its signature.
                bytesRead >= 3 && startsWith(buffer, FormatSignatures.JPEG_HEADER) -> KnownFormats.JPEG
                bytesRead >= 8 && startsWith(buffer, FormatSignatures.PNG_HEADER) -> KnownFormats.PNG
                bytesRead >= 6 && (startsWith(buffer, FormatSignatures.GIF87A_HEADER) || startsWith(buffer, FormatSignatures.GIF89A_HEADER)) -> KnownFormats.GIF
                bytesRead >= FormatSignatures.BMP_HEADER.size && startsWith(buffer, FormatSignatures.BMP_HEADER) -> KnownFormats.BMP
                bytesRead >= FormatSignatures.ICO_HEADER.size && startsWith(buffer, FormatSignatures.ICO_HEADER) -> KnownFormats.ICO
                // The first four bytes hold the big-endian box size
                bytesRead >= 12 && (if (buffer.size < 4) -1 else ((buffer[0].toInt() and 0xff) shl 24) or ((buffer[1].toInt() and 0xff) shl 16) or ((buffer[2].toInt() and 0xff) shl 8) or (buffer[3].toInt() and 0xff)) >= 8
                        && matchesPatternAt(4, buffer, FormatSignatures.AVIF_FTYP) && matchesPatternAt(8, buffer, FormatSignatures.AVIF_BRAND) -> KnownFormats.AVIF
                // Only byte 3 is compared with 8 here, as a signed byte. Example: a header whose
                // byte 3 is 0x18 passes, and the ftyp name at offset 4 and a listed brand at
                // offset 8 must then match as well.
                bytesRead >= 12 && buffer[3] >= 8 && matchesPatternAt(4, buffer, FormatSignatures.HEIF_FTYP)
                        && FormatSignatures.HEIF_BRANDS.any { matchesPatternAt(8, buffer, it) } -> KnownFormats.HEIF
                // A binary XML match stops the chain before the DNG check, and the result is
                // turned into UNKNOWN below.
                bytesRead >= 4 && startsWith(buffer, FormatSignatures.BINARY_XML_HEADER) -> KnownFormats.BINARY_XML
                bytesRead >= FormatSignatures.DNG_HEADER_LENGTH && (startsWith(buffer, FormatSignatures.DNG_HEADER) || startsWith(buffer, FormatSignatures.DNG_HEADER_ALT)) -> KnownFormats.DNG
                else -> FormatType.UNKNOWN
            }
        }

        // Callers therefore never receive BINARY_XML from this method.
        if (format == KnownFormats.BINARY_XML) {
            format = FormatType.UNKNOWN
        }
        return format
    }

    @JvmStatic
    fun getCurrentAccount(preferCached: Boolean, autoSet: Boolean): Account? {
        // This path returns the cached account without checking permissions or asking
        // AccountManager.
        if (preferCached && cachedAccount != null) {
            if (cacheNotYetHit) {
                cacheNotYetHit = false
            }
            return cachedAccount
        }
        // Without preferCached the cache is dropped, so getCurrentAccountName reads the stored name
        // again.
        if (!preferCached) {
            cachedAccount = null
        }
        // With the cache empty, this reads the stored name and refills the cache.
        var storedName = getCurrentAccountName()
        // With autoSet and no stored name, an account is picked through setCurrentAccount only when
        // exactly one Google account is visible, and returned. With none or several, nothing is
        // chosen.
        if (storedName == null && autoSet) {
            val accounts = getGoogleAccounts()
            if (accounts != null && accounts.size == 1) {
                // Outside the home app, setCurrentAccount launches the home app or opens its store
                // page instead of storing the name. Example: preferCached false, no stored name,
                // autoSet true and a single account A: A is cached here and then found by
                // findGoogleAccount through the cache.
                setCurrentAccount(accounts[0])
                storedName = accounts[0].name
            }
        }
        // A null name gives null, and so does a stored name with no matching Google account.
        return findGoogleAccount(storedName)
    }

    @JvmStatic
    fun getCurrentAccountName(): String? {
        if (cachedAccount != null) {
            if (cacheNotYetHit) {
                cacheNotYetHit = false
            }
            return cachedAccount?.name
        }
        return try {
            // The home app reads its own preference. Other apps try SettingsUris first and fall
            // back to the home app's preferences when that read returns null or the preferences
            // are missing.
            var name = if (BaseApplication.instance.isHomeApp()) {
                AppUtils.getPreferences().getString("PREF_004", null)
            } else {
                SettingsUris.read(SettingsUris.accountKey) ?: AppUtils.getHomePreferences()?.getString("PREF_004", null)
            }
            // This refreshes the cache, to null if findGoogleAccount finds no matching account; the
            // stored name is returned either way.
            cachedAccount = findGoogleAccount(name)
            name
        } catch (e: Exception) {
            // Any exception while reading gives null and leaves the cache as it was.
            null
        }
    }

    @JvmStatic
    fun readBoolean(parcel: Parcel, header: Int): Boolean {
        // Any nonzero int counts as true, so 2 reads as true, just like 1.
        ensureSize(parcel, header, 4)
        return parcel.readInt() != 0
    }

    @JvmStatic
    fun readIBinder(parcel: Parcel, header: Int): IBinder? {
        val size = readSize(parcel, header)
        val start = parcel.dataPosition()
        if (size == 0) return null
        // The field must have been written as a binder. The seek then skips any remaining bytes
        // within the field's size.
        val binder = parcel.readStrongBinder()
        parcel.setDataPosition(start + size)
        return binder
    }
}
