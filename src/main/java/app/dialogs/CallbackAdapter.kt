package app.dialogs

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcel
import android.view.View
import android.widget.BaseAdapter
import androidx.activity.q_2
import app.crashreport.BackgroundTasks
import app.holder.ActionRunnable
import app.holder.LoadResult
import app.settings.SettingsServiceConnection
import app.settings.SettingsServiceProxy
import com.seldelin.contacts.ContactsActivity
import com.seldelin.contacts.fragments.ContactsSelectContactFragment
import com.seldelin.contacts.fragments.ContactsSelectStarredContactFragment
import com.seldelin.shared.BaseApplication
import com.seldelin.shared.contacts.provider.model.Contact
import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import r0.o1
import r0.o_2
import java.io.IOException
import java.io.InputStream

/**
 * kind matters only in run and f; every other method casts target to the one type it expects.
 */
public class CallbackAdapter(public val kind: Int, public val target: Any) : ActionTask, androidx.lifecycle.z_2, v5.a_2, s0.p_2, c.a_2, w3.e_2, c4.e_2, o_2 {
    public override fun a(o: Any?) {
        (target as LoadResult).handleResult(o as Boolean?)
    }

    public override fun apply(o: Any?): Boolean {
        val uri: Uri = target as Uri
        val key: w3.a_2 = o as w3.a_2
        return key.b(uri)
    }

    public override fun run() {
        when (kind) {
            0 -> {
                val connection: SettingsServiceConnection? = target as SettingsServiceConnection?
                try {
                    // Binder call asking the settings service to display the quick settings
                    val proxy: SettingsServiceProxy = connection as SettingsServiceProxy
                    val data: Parcel = Parcel.obtain()
                    val reply: Parcel = Parcel.obtain()
                    try {
                        // The token must match the descriptor the service checks, or the call is
                        // rejected; no arguments follow it.
                        data.writeInterfaceToken("com.seldelin.home.settings.ISettingsService")
                        proxy.remote.transact(102, data, reply, 0)
                        // This rethrows any exception the service reported, which the outer catch
                        // then logs.
                        reply.readException()
                    } finally {
                        // Both parcels are recycled even when transact throws.
                        reply.recycle()
                        data.recycle()
                    }
                } catch (e: Throwable) {
                    BaseApplication.e("displayQuickSettings", e)
                }
            }
            3 -> {
                val activity: Activity = target as ContactsActivity
                // This limits the sync settings screen to the contacts authority.
                val authorities: Array<String> = arrayOf("com.android.contacts")
                val intent: Intent = Intent("android.settings.SYNC_SETTINGS")
                intent.putExtra("authorities", authorities)
                activity.startActivity(intent)
            }
            else -> {
                val contact: Contact = target as Contact
                // The delete runs as a background task under this label.
                BackgroundTasks.execute("ContactsSelectContactFragment - deleteContact", ActionRunnable(15, contact), false)
            }
        }
    }

    public override fun c(view: View, insets: o1): o1 {
        val state: u0.d = target as u0.d
        val callbacks = state.b
        val impl = insets.a
        val systemInsets = i0.c_2.b(impl.f(519), impl.f(64))
        val ignoringVisibility = i0.c_2.b(impl.g(519), impl.g(64))
        // The callbacks are walked only when either inset value differs from the stored one;
        // identical insets change nothing.
        if (!systemInsets.equals(state.c) || !ignoringVisibility.equals(state.d)) {
            state.c = systemInsets
            state.d = ignoringVisibility
            // The callbacks are walked from last to first.
            for (i in callbacks.size - 1 downTo 0) {
                val entries = (callbacks.get(i) as u0.a_2).a
                val last: Int = entries.size - 1
                if (last >= 0) {
                    throw q_2.b(last, entries)
                }
            }
        }
        // The same insets are returned, so they still reach child views.
        return insets
    }

    @Throws(IOException::class)
    public override fun d(os: c4.c_2) {
        val stream: InputStream = target as InputStream
        // The stream is copied in 4096-byte chunks until read returns -1.
        val buffer: ByteArray = ByteArray(4096)
        while (true) {
            val read: Int = stream.read(buffer)
            if (-1 == read) {
                break
            }
            // Only the bytes actually read are written, because the last chunk is usually partial.
            os.write(buffer, 0, read)
        }
        e3.b_2.c(stream)
    }

    public override fun e(view: View): Boolean {
        return (target as BottomSheetDragHandleView).b()
    }

    public override fun f(o: Any?) {
        when (kind) {
            4 -> {
                val fragment: ContactsSelectContactFragment = target as ContactsSelectContactFragment
                val adapter: BaseAdapter? = fragment.adapter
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

    public override fun h(encodedImage: x5.f, length: Int, qualityInfo: x5.j_2, options: r5.a_2): x5.c_2 {
        val animatedFactory: AnimatedFactoryV2Impl = target as AnimatedFactoryV2Impl
        // The animated image factory is created on first use
        if (animatedFactory.e == null) {
            val supplier = h5.a_2(animatedFactory, 2)
            animatedFactory.e = m5.b_2(supplier, animatedFactory.a, animatedFactory.k)
        }
        val bitmapConfig: Bitmap.Config? = options.b
        val webpDecoder = m5.b_2.b
        // Without a registered decoder, animated images cannot be handled, so this fails loudly.
        if (webpDecoder == null) {
            throw UnsupportedOperationException("To encode animated webp please add the dependency to the animated-webp module")
        }
        val bytesRef = g4.b_2.g(encodedImage.c)
        try {
            val buffer: z5.q_2 = bytesRef.j() as z5.q_2
            // When f() is non-null the image is decoded from it; otherwise it is decoded from g()
            // and j().
            val image = if (buffer.f() != null) webpDecoder.k(buffer.f(), options) else webpDecoder.l(buffer.g(), buffer.j(), options)
            return m5.b_2.a(encodedImage.o, options, image)
        } finally {
            // The bytes reference is closed even when decoding throws.
            bytesRef.close()
        }
    }
}
