/*
 * Runs one of four follow-up actions chosen by kind, each reading the two untyped fields first and
 * second, and also serves as a cache writer that copies an encoded image's bytes. Every branch
 * casts first and second to the types it expects, so an instance must be built with arguments that
 * match its kind, or the cast fails. The fields never change after construction, and perform
 * simply calls run.
 */
package app.dialogs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.contacts.loader.SpecialId
import app.contacts.share.ContactShareLauncher
import app.holder.MultiHolder
import com.seldelin.contacts.fragments.ContactsEditContactFragment
import com.seldelin.contacts.fragments.ContactsEditContactFragmentVM
import com.seldelin.shared.SeldelinBaseApps
import com.seldelin.shared.activity.BaseActivity
import com.seldelin.shared.contacts.provider.model.Contact
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import com.facebook.cache.common.WriterCallback
import com.facebook.common.memory.PooledByteStreams
import com.facebook.imagepipeline.image.EncodedImage

public class DialogActionTask(public val kind: Int, public val first: Any, public val second: Any) : ActionTask, Runnable, WriterCallback {
    public override fun perform() = run()

    public override fun run() {
        when (kind) {
            // Kind 0 opens the overlay permission screen, first trying the page for the home app's
            // own package.
            0 -> {
                val multiHolder: MultiHolder = first as MultiHolder
                val activity: Activity = second as Activity
                val privatePackageName: String = SeldelinBaseApps.HOME.packageName
                try {
                    val intent: Intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                    // The package: scheme selects a single app's overlay setting, giving for
                    // example package: followed by that package name.
                    val packageUri: Uri = Uri.parse("package:" + privatePackageName)
                    intent.setData(packageUri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // If no activity handles the package-specific intent, startActivity throws,
                    // and the catch retries with no data set.
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    // Fall back to the general overlay permission screen
                    val intent: Intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                }
            }
            1 -> {
                // Kind 1 passes the fragment's activity and the holder's primary contact to the
                // share launcher's call method; either value may be null when passed.
                val contactsEditContactFragment: ContactsEditContactFragment = first as ContactsEditContactFragment
                val multiHolder: MultiHolder = second as MultiHolder
                val sourceActivity: BaseActivity? = contactsEditContactFragment.activity as BaseActivity?
                val primaryContact: Contact? = multiHolder.primary as Contact?
                ContactShareLauncher.startSkypeCall(sourceActivity, primaryContact)
            }
            2 -> {
                // Kind 2 marks pending edits as handled and unmodified and then runs the action,
                // but only while the fragment is attached to an activity.
                val contactsEditContactFragment: ContactsEditContactFragment = first as ContactsEditContactFragment
                val action: Runnable = second as Runnable
                val baseActivity: BaseActivity? = contactsEditContactFragment.activity as BaseActivity?
                if (baseActivity != null) {
                    val vm: ContactsEditContactFragmentVM = (contactsEditContactFragment.viewModel as ContactsEditContactFragmentVM)
                    vm.changesHandled = true
                    vm.modified = false
                    // The flags are set before action.run(), so whatever the action triggers
                    // already sees them.
                    action.run()
                }
            }
            else -> {
                // Any other kind reloads the editor for the id in second. Unlike kind 2, the two
                // flags are reset even when the fragment has no activity.
                val contactsEditContactFragment: ContactsEditContactFragment = first as ContactsEditContactFragment
                val contactId: SpecialId = second as SpecialId
                val vm: ContactsEditContactFragmentVM = (contactsEditContactFragment.viewModel as ContactsEditContactFragmentVM)
                vm.changesHandled = true
                vm.modified = false
                val baseActivity2: BaseActivity? = contactsEditContactFragment.activity as BaseActivity?
                if (baseActivity2 != null) {
                    // The edit model and id are reset before the fragment rebuilds its model and
                    // rebinds its fields, so both calls start from the contact id carried in
                    // second.
                    vm.contactEditModel = null
                    vm.contactId = -2L
                    vm.contactId = contactId.id
                    contactsEditContactFragment.updateContactEditModel()
                    contactsEditContactFragment.bindFieldsToModel()
                }
            }
        }
    }

    @Throws(IOException::class)
    public override fun write(os: OutputStream) {
        // Copies the encoded image's input stream into os through the pooled byte streams. A null
        // stream throws IllegalStateException instead of writing nothing, and neither stream is
        // closed here.
        val encodedImage: EncodedImage = first as EncodedImage
        val byteStreams: PooledByteStreams = second as PooledByteStreams
        val stream: InputStream = encodedImage.inputStream ?: throw IllegalStateException("Required value was null.")
        byteStreams.copy(stream, os)
    }
}
