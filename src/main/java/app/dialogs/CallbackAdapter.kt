/*
 * Bundles many unrelated single-method callbacks into one object that holds a kind code and one
 * target, so each callback site can reuse the same class with a different target. Each interface
 * method casts target to the one type it needs and forwards the call to it. Only run and onChanged
 * also switch on kind to choose a branch. Both fields are fixed at construction and nothing else
 * is stored, so the caller must pair a kind and a target that match the interface method that will
 * be invoked, or the cast fails with ClassCastException.
 */
package app.dialogs

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcel
import android.provider.ContactsContract
import android.provider.Settings
import android.view.View
import android.widget.BaseAdapter
import androidx.activity.q_2
import app.crashreport.BackgroundTasks
import app.holder.ActionRunnable
import app.holder.LoadResult
import app.settings.SettingsServiceConnection
import com.seldelin.contacts.ContactsActivity
import com.seldelin.contacts.fragments.ContactsSelectContactFragment
import com.seldelin.contacts.fragments.ContactsSelectStarredContactFragment
import com.seldelin.shared.BaseApplication
import com.seldelin.shared.contacts.provider.model.Contact
import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import androidx.activity.result.ActivityResultCallback
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.lifecycle.Observer
import com.facebook.cache.common.CacheKey
import com.facebook.cache.common.WriterCallback
import com.facebook.common.internal.Closeables
import com.facebook.common.internal.Predicate
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.decoder.ImageDecoder
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.EncodedImage
import com.facebook.imagepipeline.image.QualityInfo
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * kind matters only in run and onChanged; every other method casts target to the one type it expects.
 */
public class CallbackAdapter(public val kind: Int, public val target: Any) : ActionTask, Runnable, Observer<Any?>, ImageDecoder, AccessibilityViewCommand, ActivityResultCallback<Boolean?>, Predicate<CacheKey>, WriterCallback, OnApplyWindowInsetsListener {
    /**
     * perform delegates to run, so the kind switch there decides what an ActionTask call does.
     */
    public override fun perform() = run()

    /**
     * Forwards the Boolean result to the LoadResult target unchanged, including a null result.
     */
    public override fun onActivityResult(granted: Boolean?) {
        (target as LoadResult).handleResult(granted)
    }

    /**
     * Cache-key predicate that is true exactly when key.containsUri reports the target Uri.
     */
    public override fun apply(key: CacheKey): Boolean {
        val uri: Uri = target as Uri
        return key.containsUri(uri)
    }

    /**
     * Kind 0 issues a binder call to the settings service, kind 3 opens the system sync settings,
     * and every other value queues a contact deletion.
     */
    public override fun run() {
        when (kind) {
            0 -> {
                val connection: SettingsServiceConnection? = target as SettingsServiceConnection?
                try {
                    // Binder call asking the settings service to display the quick settings
                    val proxy: SettingsServiceConnection = connection as SettingsServiceConnection
                    // Both parcels come from the pool and are recycled in the finally block,
                    // whether transact or readException throws.
                    val data: Parcel = Parcel.obtain()
                    val reply: Parcel = Parcel.obtain()
                    try {
                        data.writeInterfaceToken("com.seldelin.home.settings.ISettingsService")
                        proxy.remote.transact(102, data, reply, 0)
                        // readException rethrows any exception the remote side wrote into the
                        // reply, so a failure inside the service also reaches the catch below.
                        reply.readException()
                    } finally {
                        reply.recycle()
                        data.recycle()
                    }
                } catch (e: Throwable) {
                    // Every failure, including a failed transact, is logged and swallowed, and the
                    // caller gets no signal.
                    BaseApplication.logError("displayQuickSettings", e)
                }
            }
            3 -> {
                val activity: Activity = target as ContactsActivity
                // EXTRA_AUTHORITIES limits the sync settings screen to the contacts provider
                // authority.
                val authorities: Array<String> = arrayOf(ContactsContract.AUTHORITY)
                val intent: Intent = Intent(Settings.ACTION_SYNC_SETTINGS)
                intent.putExtra(Settings.EXTRA_AUTHORITIES, authorities)
                activity.startActivity(intent)
            }
            else -> {
                val contact: Contact = target as Contact
                // The deletion does not happen here: the contact is wrapped in an ActionRunnable
                // of kind 15 and handed to BackgroundTasks.execute.
                BackgroundTasks.execute("ContactsSelectContactFragment - deleteContact", ActionRunnable(15, contact), false)
            }
        }
    }

    /**
     * Takes the per-side maximum of two inset masks, once for the current insets and once ignoring
     * visibility, and updates the monitor only when either result differs from the stored value.
     * When nothing changed, the callback walk is skipped. The incoming insets are returned
     * unconsumed, so child views still receive them.
     */
    public override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val state: u0.SystemBarStateMonitor = target as u0.SystemBarStateMonitor
        val callbacks = state.callbacks
        // Insets.max keeps the larger value on each side, so a bottom of 48 from one mask and 0
        // from the other gives 48.
        val systemInsets = Insets.max(insets.getInsets(519), insets.getInsets(64))
        val ignoringVisibility = Insets.max(insets.getInsetsIgnoringVisibility(519), insets.getInsetsIgnoringVisibility(64))
        if (!systemInsets.equals(state.insets) || !ignoringVisibility.equals(state.insetsIgnoringVisibility)) {
            state.insets = systemInsets
            state.insetsIgnoringVisibility = ignoringVisibility
            // Walks the registered callback entries from last to first.
            for (i in callbacks.size - 1 downTo 0) {
                val entries = (callbacks.get(i) as u0.CallbackEntry).listeners
                val last: Int = entries.size - 1
                if (last >= 0) {
                    throw q_2.b(last, entries)
                }
            }
        }
        return insets
    }

    @Throws(IOException::class)
    public override fun write(os: OutputStream) {
        val stream: InputStream = target as InputStream
        val buffer: ByteArray = ByteArray(4096)
        try {
            while (true) {
                val read: Int = stream.read(buffer)
                // read returns -1 only at end of stream; a 0-byte read writes nothing and the loop
                // continues.
                if (-1 == read) {
                    break
                }
                os.write(buffer, 0, read)
            }
        } finally {
            Closeables.closeQuietly(stream)
        }
    }

    /**
     * Accessibility command that clicks the drag handle and returns performClick's result, which
     * is true when a click listener was called.
     */
    public override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        return (target as BottomSheetDragHandleView).performClick()
    }

    /**
     * The observed value is ignored. Kind 4 refreshes the select-contact list, and any other kind
     * reloads the starred-contact fragment; both end by updating the mode button.
     */
    public override fun onChanged(value: Any?) {
        when (kind) {
            4 -> {
                val fragment: ContactsSelectContactFragment = target as ContactsSelectContactFragment
                val adapter: BaseAdapter? = fragment.adapter
                // With no adapter set, only the mode button is refreshed.
                if (adapter != null) {
                    adapter.notifyDataSetChanged()
                }
                fragment.updateModeButton()
            }
            else -> {
                val instance: ContactsSelectStarredContactFragment = target as ContactsSelectStarredContactFragment
                instance.loadContacts()
                instance.updateModeButton()
            }
        }
    }

    public override fun decode(encodedImage: EncodedImage, length: Int, qualityInfo: QualityInfo, options: ImageDecodeOptions): CloseableImage? {
        // The animated image factory's own WebP decoder does the work.
        val animatedFactory: AnimatedFactoryV2Impl = target as AnimatedFactoryV2Impl
        // The !! throws NullPointerException when the factory holds no WebP decoder.
        return animatedFactory.webPDecoder!!.decode(encodedImage, length, qualityInfo, options)
    }
}
