/*
 * Runs the screen that edits one contact held in viewModel.contactEditModel. It fills the form
 * from the model and tracks edits with text watchers. It writes the field text back into the model
 * before a save, a photo pick or a capture. On each resume, updateContactEditModel loads the
 * holder or creates an empty one, then bindFieldsToModel fills the fields, attaches the watchers
 * and labels the call buttons. onPause detaches the form watcher, and onDestroyView detaches both
 * watchers and drops every view reference, so field access is only valid between onCreateView and
 * onDestroyView. Leaving the screen and starting a Skype or WhatsApp call are held back while
 * viewModel.modified is set: a form with no name, email or phone goes to confirmDiscard, anything
 * else to showSaveDialog.
 */
package com.seldelin.contacts.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.SmallTaskRunnable
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.holder.MultiHolder
import app.dialogs.DialogDismissListener
import app.dialogs.SkypeIdConfirmListener
import app.dialogs.DialogActionTask
import app.support.AppHelpers
import app.fragment.ViewModelFragment
import app.display.DisplayHelper
import app.display.ImageUtils
import app.contacts.ContactEditDispatch
import app.contacts.ContactEditNavigation
import app.contacts.ContactEditDialogListener
import app.contacts.ContactSaveTask
import app.contacts.OpenMapAction
import app.contacts.PhoneActionRunnable
import app.contacts.ActivityNavigationAction
import app.contacts.EmptyTextWatcher
import app.contacts.DirtyFlagTextWatcher
import app.contacts.EditFragmentPhotoCallback
import app.contacts.EditFragmentPhotoCallbackAlt
import app.text.StringUtils
import app.contacts.loader.ContactLoader
import app.crashreport.ErrorReporter
import app.crashreport.BackgroundTasks
import appcore.AppUtils
import io.util.IoUtils
import app.launcher.AppLauncher
import app.device.DeviceFeatures
import app.contacts.share.ContactShareLauncher
import app.util.ActivityUtils
import app.actions.ContactButtonListener
import com.seldelin.contacts.R
import com.seldelin.contacts.fragments.ContactsEditContactFragmentVM.FieldToEdit
import com.seldelin.shared.BaseApplication
import com.seldelin.shared.SeldelinBaseApps
import com.seldelin.shared.activity.BaseActivity
import com.seldelin.shared.contacts.provider.model.Contact
import com.seldelin.shared.contacts.provider.model.MimeData
import com.seldelin.shared.contacts.provider.model.StructuredName
import com.seldelin.shared.widget.ClearableEditTextLayout
import com.seldelin.shared.widget.SquareImageView
import com.facebook.imagepipeline.nativecode.SharedHelpers
import com.facebook.drawee.backends.pipeline.Fresco
import java.io.File

/**
 * Edits one contact held by viewModel.contactEditModel. Field edits are written into the holder's
 * secondary Contact, while the id saved on rotation, the delete, and the Skype and WhatsApp
 * actions read the primary Contact, so the two can differ until a save completes.
 */
class ContactsEditContactFragment : ViewModelFragment<ContactsEditContactFragmentVM>() {

    /**
     * Request codes given to startActivityForResult and matched again in onActivityResult; the two
     * values only need to differ from each other.
     */
    companion object {
        private const val PICK_PHOTO: Int = 1
        private const val CAPTURE_PHOTO: Int = 2
    }

    /**
     * Root layout plus the first and last name edit texts, read throughout as primary and
     * secondary. It is assigned in onCreateView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: MultiHolder
    /**
     * These view references are set in onCreateView and cleared to null in onDestroyView. The !!
     * reads elsewhere therefore assume the view exists when they run.
     */
    var addressField: EditText? = null
    var emailField: EditText? = null
    /**
     * Exposed as a plain JVM field, with no getter or setter. It is recycled through ImageUtils
     * and nulled in onDestroyView.
     */
    @JvmField var photoView: ImageView? = null
    var phone0LabelView: TextView? = null
    var phone1LabelView: TextView? = null
    var phone1Field: EditText? = null
    var phone2Field: EditText? = null
    var notesField: EditText? = null
    var skypeCallText: TextView? = null
    var whatsAppCallText: TextView? = null
    /**
     * The seven text inputs in form order: first name, last name, address, email, phone one, phone
     * two, notes. fillFieldsFromModel walks it to set italic or bold, so no entry may be null at
     * that point.
     */
    var allEditFields: Array<EditText?>? = null
    /**
     * Created lazily in bindFieldsToModel and attached to the two names, email and both phones,
     * but not to address or notes. It is removed only in onDestroyView, not in onPause.
     */
    var phoneNumberWatcher: EmptyTextWatcher? = null
    /**
     * Built from this fragment and attached to all seven inputs in bindFieldsToModel. onPause
     * removes it from each, and the next resume adds it again.
     */
    var formTextWatcher: DirtyFlagTextWatcher? = null

    /**
     * Tells the generic base fragment which view model class backs viewModel.
     */
    override val viewModelClass: Class<*>?
        get() = ContactsEditContactFragmentVM::class.java

    /**
     * Stores only the primary contact's id, not the text in the fields. When no holder is loaded,
     * nothing is stored, and a restore keeps whatever contactId the view model already has.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val contactHolder = viewModel.contactEditModel
        if (contactHolder != null) {
            outState.putLong("CONTACT_ID", (contactHolder.primary as Contact).contactId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view : View
        // A saved id replaces viewModel.contactId before the title below is chosen. The -2 default
        // applies only when the key exists but does not hold a long.
        if (savedInstanceState != null && savedInstanceState.containsKey("CONTACT_ID")) {
            val oldContactId = savedInstanceState.getLong("CONTACT_ID", -2L)
            viewModel.contactId = oldContactId
        }
        view = inflater.inflate(R.layout.contacts_edit_contact_fragment, container, false)

        // Checks that each view of the layout exists and throws NullPointerException naming the
        // missing resource. Only the two phone label views may be absent. Of the views found here,
        // only the root and the two name fields go into the holder.
        val binding = run {
            val rootView = view
            val firstName = AppUtils.findChildViewById(R.id.contacts_edit_contact_first_name, rootView) as AppCompatEditText?
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.contacts_edit_contact_first_name))
            val address = AppUtils.findChildViewById(R.id.contacts_edit_contact_fragment_address, rootView) as AppCompatEditText?
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.contacts_edit_contact_fragment_address))
            val addressButton = AppUtils.findChildViewById(R.id.contacts_edit_contact_fragment_address_button, rootView) as SquareImageView?
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.contacts_edit_contact_fragment_address_button))
            val email = AppUtils.findChildViewById(R.id.contacts_edit_contact_fragment_email, rootView) as AppCompatEditText?
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.contacts_edit_contact_fragment_email))
            val emailButton = AppUtils.findChildViewById(R.id.contacts_edit_contact_fragment_email_button, rootView) as SquareImageView?
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.contacts_edit_contact_fragment_email_button))
            val image = AppUtils.findChildViewById(R.id.contacts_edit_contact_fragment_image, rootView) as AppCompatImageView?
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.contacts_edit_contact_fragment_image))
            val notes = AppUtils.findChildViewById(R.id.contacts_edit_contact_fragment_notes, rootView) as AppCompatEditText?
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.contacts_edit_contact_fragment_notes))
            val phone0Label: AppCompatTextView? = AppUtils.findChildViewById(R.id.contacts_edit_contact_fragment_phone_0_label, rootView) as AppCompatTextView?
            val phone1Field = AppUtils.findChildViewById(R.id.contacts_edit_contact_fragment_phone_1, rootView) as AppCompatEditText?
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.contacts_edit_contact_fragment_phone_1))
            val phone1CallButton = AppUtils.findChildViewById(R.id.contacts_edit_contact_fragment_phone_1_call_button, rootView) as SquareImageView?
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.contacts_edit_contact_fragment_phone_1_call_button))
            val phone1Label: AppCompatTextView? = AppUtils.findChildViewById(R.id.contacts_edit_contact_fragment_phone_1_label, rootView) as AppCompatTextView?
            val phone2Field = AppUtils.findChildViewById(R.id.contacts_edit_contact_fragment_phone_2, rootView) as AppCompatEditText?
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.contacts_edit_contact_fragment_phone_2))
            val phone2CallButton = AppUtils.findChildViewById(R.id.contacts_edit_contact_fragment_phone_2_call_button, rootView) as SquareImageView?
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.contacts_edit_contact_fragment_phone_2_call_button))
            val save = AppUtils.findChildViewById(R.id.contacts_edit_contact_fragment_save_button, rootView) as AppCompatButton?
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.contacts_edit_contact_fragment_save_button))
            val skypeCallButton = AppUtils.findChildViewById(R.id.contacts_edit_contact_fragment_skype_call, rootView) as LinearLayout?
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.contacts_edit_contact_fragment_skype_call))
            val skypeCallText = AppUtils.findChildViewById(R.id.contacts_edit_contact_fragment_skype_call_text, rootView) as AppCompatTextView?
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.contacts_edit_contact_fragment_skype_call_text))
            val whatsappCallButton = AppUtils.findChildViewById(R.id.contacts_edit_contact_fragment_whatsapp_call, rootView) as LinearLayout?
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.contacts_edit_contact_fragment_whatsapp_call))
            val whatsappCallText = AppUtils.findChildViewById(R.id.contacts_edit_contact_fragment_whatsapp_call_text, rootView) as AppCompatTextView?
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.contacts_edit_contact_fragment_whatsapp_call_text))
            val lastName = AppUtils.findChildViewById(R.id.contacts_edit_contact_last_name, rootView) as AppCompatEditText?
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.contacts_edit_contact_last_name))
            val title = AppUtils.findChildViewById(R.id.message_display_title, rootView) as AppCompatTextView?
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.message_display_title))
            // The root is cast to LinearLayout, so a layout with any other root type throws
            // ClassCastException here.
            MultiHolder(rootView as LinearLayout, firstName, lastName, 18)
        }

        this.binding = binding

        // Each field is fetched again with findViewById from the same root. Only the label lookups
        // may give null, which is why fillFieldsFromModel uses ?. on them.
        addressField = view.findViewById(R.id.contacts_edit_contact_fragment_address)
        emailField = view.findViewById(R.id.contacts_edit_contact_fragment_email)
        phone0LabelView = view.findViewById(R.id.contacts_edit_contact_fragment_phone_0_label)
        phone1LabelView = view.findViewById(R.id.contacts_edit_contact_fragment_phone_1_label)
        phone1Field = view.findViewById(R.id.contacts_edit_contact_fragment_phone_1)
        phone2Field = view.findViewById(R.id.contacts_edit_contact_fragment_phone_2)
        skypeCallText = view.findViewById(R.id.contacts_edit_contact_fragment_skype_call_text)
        whatsAppCallText = view.findViewById(R.id.contacts_edit_contact_fragment_whatsapp_call_text)
        notesField = view.findViewById(R.id.contacts_edit_contact_fragment_notes)
        // The name casts rely on the holder handing back the same AppCompatEditText instances it
        // was built with.
        allEditFields = arrayOf<EditText?>(binding.primary as AppCompatEditText, binding.secondary as AppCompatEditText,
            addressField, emailField, phone1Field, phone2Field, notesField)

        photoView = view.findViewById(R.id.contacts_edit_contact_fragment_image)
        // A host that is not a BaseActivity throws ClassCastException. A detached fragment passes
        // null on to every listener.
        val activity = activity as BaseActivity?
        view.findViewById<View>(R.id.contacts_edit_contact_fragment_address_button).setOnClickListener(ContactButtonListener(activity))
        // All six action buttons get a ContactButtonListener built from the activity alone;
        // nothing passed to the listener names the button.
        view.findViewById<View>(R.id.contacts_edit_contact_fragment_email_button).setOnClickListener(ContactButtonListener(activity))
        view.findViewById<View>(R.id.contacts_edit_contact_fragment_phone_1_call_button).setOnClickListener(ContactButtonListener(activity))
        view.findViewById<View>(R.id.contacts_edit_contact_fragment_phone_2_call_button).setOnClickListener(ContactButtonListener(activity))
        view.findViewById<View>(R.id.contacts_edit_contact_fragment_skype_call).setOnClickListener(ContactButtonListener(activity))
        view.findViewById<View>(R.id.contacts_edit_contact_fragment_whatsapp_call).setOnClickListener(ContactButtonListener(activity))
        // The navigation bar names a new contact, or else the contact displayed.
        title = resources.getString(if (viewModel.contactId == -1L) R.string.contacts_edit_contact_fragment_navbar_title_new_contact
            else R.string.contacts_edit_contact_fragment_navbar_title_display_contact)
        return view
    }

    /**
     * With no edits, the option proceeds at once. Otherwise it returns false and asks first: an
     * empty form gets the discard dialog with the exit label, and anything else gets the save
     * dialog. The save dialog passes optionId on to both of its answers.
     */
    override fun isOptionEnabled(optionId: Int): Boolean {
        if (!viewModel.modified) {
            return true
        }
        if (!hasContactData()) {
            confirmDiscard(
                ContactEditNavigation(this, 3),
                BaseApplication.instance.getString(com.seldelin.shared.R.string.shared_exit_action)
            )
        } else {
            showSaveDialog(optionId)
        }
        return false
    }

    /**
     * Returns true when either name, the email, or either phone holds non-blank text; address and
     * notes never count. Example: a form with only notes filled returns false, so saving asks for
     * a name.
     */
    fun hasContactData(): Boolean {
        val firstName = binding.primary as AppCompatEditText
        val lastName = binding.secondary as AppCompatEditText
        val isFirstNameNotEmpty = firstName.text != null && StringUtils.isNotBlank(firstName.text.toString())
        val isLastNameNotEmpty = lastName.text != null && StringUtils.isNotBlank(lastName.text.toString())
        if (isFirstNameNotEmpty || isLastNameNotEmpty) {
            return true
        }
        val emailField = emailField
        if (emailField != null && emailField.text != null && StringUtils.isNotBlank(emailField.text.toString())) {
            return true
        }
        val phoneField1 = phone1Field
        val phoneField2 = phone2Field
        // The phone check runs only when both phone fields are set. Once onDestroyView has cleared
        // them, only the names and email decide the result.
        if (phoneField1 != null && phoneField2 != null) {
            val first = phoneField1.text != null && StringUtils.isNotBlank(phoneField1.text.toString())
            val second = phoneField2.text != null && StringUtils.isNotBlank(phoneField2.text.toString())
            return first || second
        }
        return false
    }

    /**
     * Asks the photos app for a gallery pick under PICK_PHOTO. A RuntimeException on start goes to
     * AppLauncher.handleStartError and is rethrown only if that returns false. The outer catch
     * then opens the store page when the photos app is not installed, and otherwise drops the
     * error without a message.
     */
    fun pickPhoto() {
        try {
            val photosIntent = SeldelinBaseApps.PHOTOS.createIntent("com.seldelin.intent.action.photos.gallery.pick")
            try {
                startActivityForResult(photosIntent, PICK_PHOTO, null)
            } catch (activityNotFound: RuntimeException) {
                if (!AppLauncher.handleStartError(photosIntent, activityNotFound, activity)) {
                    throw activityNotFound
                }
            }
        } catch (e: Exception) {
            val apps = SeldelinBaseApps.PHOTOS
            if (!apps.isInstalled) {
                AppLauncher.openStorePage(apps.packageName, activity)
            }
        }
    }

    /**
     * Handles both request codes. Unknown codes, cancelled results and a missing URI change
     * nothing beyond the model update below.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Copies the typed text into the secondary contact before any photo handling, so edits
        // made before the picker opened stay in the model.
        updateContactFromFields()
        var cursor: Cursor? = null
        when (requestCode) {
            PICK_PHOTO -> {
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    val imageUri: Uri? = intent.data
                    if (imageUri != null) {
                        // Only URIs whose string starts with content: take this branch, and it
                        // returns. Any other URI falls through and is read as a filesystem path.
                        if (imageUri.toString().startsWith("content:")) {
                            // drop any cached copy of this image before loading it again
                            Fresco.getImagePipeline().evictFromCache(imageUri)
                            ContactShareLauncher.loadImage(imageUri, EditFragmentPhotoCallback(this))
                            return
                        }
                        val picturePathFile = File(imageUri.path)
                        if (picturePathFile.exists()) {
                            ContactShareLauncher.loadImage(Uri.parse("file://" + picturePathFile.toString()),
                                EditFragmentPhotoCallbackAlt(this))
                        }
                    }
                }
            }
            // Reads the file path from the _data column of the returned URI, decodes a scaled
            // bitmap from that file, and puts it in both the image view and the secondary contact.
            // Any exception, including a null intent or URI, is swallowed, so a failed capture
            // leaves the photo unchanged.
            CAPTURE_PHOTO -> if (resultCode == Activity.RESULT_OK) {
                try {
                    val capturedPhoto: Uri? = intent!!.data
                    val filePathColumn: Array<String> = arrayOf("_data")
                    try {
                        cursor = activity!!.contentResolver.query(capturedPhoto!!, filePathColumn, null, null, null)
                        if (cursor!!.moveToFirst()) {
                            val picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]))
                            val photoFile = File(picturePath)
                            if (photoFile.exists()) {
                                val resultBitmap = AppUtils.decodeScaledBitmap(photoFile)
                                if (resultBitmap != null) {
                                    photoView?.setImageBitmap(resultBitmap)
                                    (viewModel.contactEditModel!!.secondary as Contact).photo = resultBitmap
                                }
                            }
                        }
                    } finally {
                        // Runs whether the query, the read or the decode succeeded or threw.
                        IoUtils.closeQuietly(cursor)
                    }
                    return
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * saveInProgress blocks a second save task while one is pending. It is set only after the task
     * was handed to BackgroundTasks. A secondary contact id of 0 selects mode 0, insert; any other
     * id selects mode 1, update.
     */
    fun doSaveContact(fromActivityId: Int) {
        // A form with no name, email or phone is not saved. The first name field gets focus and
        // the no-name toast, and a failure while showing that is ignored.
        if (!hasContactData()) {
            try {
                focusFieldWithError(binding.primary as AppCompatEditText, getString(R.string.contacts_edit_contact_fragment_form_no_name))
            } catch (e: Exception) {
            }
            return
        }
        try {
            // Field text is copied first, so the save task and the insert-or-update choice both
            // see the current values.
            updateContactFromFields()
            // A call while a save is pending does nothing and shows no message.
            if (!viewModel.saveInProgress) {
                val contactEditModel: MultiHolder = viewModel.contactEditModel!!
                if ((contactEditModel.secondary as Contact).contactId == 0L) {
                    BackgroundTasks.execute("Insert contact", ContactSaveTask(this, contactEditModel, fromActivityId, 0), false)
                } else {
                    BackgroundTasks.execute("Update contact", ContactSaveTask(this, contactEditModel, fromActivityId, 1), false)
                }
                viewModel.saveInProgress = true
            }
        } catch (e: Exception) {
            // Any exception in this block, such as a missing holder, shows the save-error toast.
            // If execute threw, saveInProgress keeps its old value.
            SharedHelpers.showToast(BaseApplication.instance.getString(R.string.contacts_edit_contact_fragment_contact_saved_error), Toast.LENGTH_SHORT)
        }
    }

    /**
     * Builds an input dialog by hand, using the portrait or landscape layout. The field is
     * prefilled with the secondary contact's Skype id, and the message names that contact via
     * bestAvailableName.
     */
    fun showSkypeIdDialog() {
        val activity = activity as BaseActivity?
        if (ActivityUtils.isFinishingOrDestroyed(activity)) {
            return
        }
        val dialogTitle: String = BaseApplication.instance
            .getString(com.seldelin.shared.R.string.shared_contacts_add_skype_id_title)
        val phrase: String = BaseApplication.instance.getString(
            com.seldelin.shared.R.string.shared_contacts_add_skype_id_text,
            (viewModel.contactEditModel!!.secondary as Contact).bestAvailableName)
        val skypeId: String? = (viewModel.contactEditModel!!.secondary as Contact).skypeIdFromIMProtocol
        val hintText = getString(R.string.contacts_edit_contact_fragment_edit_skype_id_hint)
        val dispatchAction = ContactEditDispatch(this, 3)
        val confirmText = activity!!.getString(com.seldelin.shared.R.string.shared_save)
        val cancelText = activity.getString(com.seldelin.shared.R.string.shared_cancel)
        val rootView = LayoutInflater.from(activity).inflate(
            if (DisplayHelper.isPortrait()) com.seldelin.shared.R.layout.shared_dialog_two_buttons_input_natural_portrait
            else com.seldelin.shared.R.layout.shared_dialog_two_buttons_input_natural_landscape, null)

        rootView.findViewById<View>(com.seldelin.shared.R.id.shared_dialog_two_buttons_input_panel)
            .setBackgroundDrawable(BaseApplication.appIconDrawable)
        val titleView: TextView =
            rootView.findViewById<TextView>(com.seldelin.shared.R.id.shared_dialog_two_buttons_input_title)
        titleView.visibility = View.VISIBLE
        titleView.text = dialogTitle
        val skypeIdTextWrapper: ClearableEditTextLayout =
            rootView.findViewById<ClearableEditTextLayout>(com.seldelin.shared.R.id.shared_dialog_two_buttons_input_message_clearable_edit_text)
        // The visible-password variation with suggestions off stops the keyboard from correcting
        // or capitalizing the id, while still showing it in plain text.
        skypeIdTextWrapper.editText.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        skypeIdTextWrapper.setEditTextValue(skypeId)
        skypeIdTextWrapper.setEditTextHint(hintText)
        val dlg: Dialog = SharedHelpers.createCustomDialog(activity!!, rootView, true, false)
        val message = rootView.findViewById<TextView>(com.seldelin.shared.R.id.shared_dialog_two_buttons_input_message)
        // Lets a long message scroll inside its own TextView instead of stretching the dialog.
        message.movementMethod = ScrollingMovementMethod()
        AppHelpers.setTrimmedText(message, phrase)
        // Tapping the area around the panel dismisses the dialog through DialogDismissListener.
        rootView.findViewById<View>(com.seldelin.shared.R.id.shared_dialog_two_buttons_input_background).setOnClickListener(
            DialogDismissListener(dlg, 3)
        )

        val yesButton: Button = rootView.findViewById<Button>(com.seldelin.shared.R.id.shared_dialog_two_buttons_input_yes_button)
        yesButton.setBackgroundDrawable(BaseApplication.instance.placeholderDrawable)
        // Both buttons get a SkypeIdConfirmListener on the same edit text. Only the save button
        // carries ContactEditDispatch mode 3; the cancel button passes null instead.
        yesButton.setOnClickListener(SkypeIdConfirmListener(dlg, dispatchAction,
            skypeIdTextWrapper.editText))
        yesButton.text = confirmText
        val noButton: Button = rootView.findViewById<Button>(com.seldelin.shared.R.id.shared_dialog_two_buttons_input_no_button)
        noButton.setBackgroundDrawable(BaseApplication.instance.placeholderDrawable)
        noButton.setOnClickListener(SkypeIdConfirmListener(dlg, null,
            skypeIdTextWrapper.editText))
        noButton.text = cancelText
        dlg.show()
    }

    /**
     * Accepts null because onDestroyView calls it on fields that may already be cleared.
     */
    fun removeFormWatcher(editText: EditText?) {
        if (editText != null) {
            editText.removeTextChangedListener(formTextWatcher)
        }
    }

    /**
     * Focuses the field, then toasts the error, a newline and the field's hint, or just the hint
     * when error is null, and raises the soft keyboard. Example: error "Enter a name" on a field
     * hinted "First name" toasts those two on separate lines. The host must be an attached
     * BaseActivity, or the cast or !! throws.
     */
    fun focusFieldWithError(field: EditText, error: String?) {
        field.requestFocus()
        if (error != null) {
            SharedHelpers.showToast(error + "\n" + field.hint, Toast.LENGTH_SHORT)
        } else {
            SharedHelpers.showToast(field.hint, Toast.LENGTH_SHORT)
        }
        (activity as BaseActivity?)!!.showSoftKeyboard()
    }

    /**
     * Shows a warning with the no-name text. The button labelled discardTitle runs discardListener
     * wrapped in DialogActionTask with mode 2 and this fragment, and the cancel button gets no
     * action of its own.
     */
    fun confirmDiscard(discardListener: Runnable, discardTitle: String?) {
        SharedHelpers.showTwoButtonDialog(requireActivity(),
            BaseApplication.instance.getString(com.seldelin.shared.R.string.shared_warning),
            BaseApplication.instance.getString(R.string.contacts_edit_contact_fragment_form_no_name),
            DialogActionTask(2, this, discardListener),
            null,
            discardTitle,
            BaseApplication.instance.getString(com.seldelin.shared.R.string.shared_cancel),
            true)
    }

    /**
     * Asks the shared save text followed by a question mark, joined in locale order. Callers pass
     * an option id, -1 from back, or -2 from the call actions. Yes and no map to
     * ContactEditDialogListener modes 0 and 1, each carrying that value.
     */
    fun showSaveDialog(fromActivity: Int) {
        val activity: Activity? = activity
        val confirmMessage: String = StringUtils.concatInLocaleOrder(
            BaseApplication.instance.getString(com.seldelin.shared.R.string.shared_save),
            BaseApplication.instance.getString(com.seldelin.shared.R.string.shared_question_mark))

        val positiveAction = ContactEditDialogListener(this, fromActivity, 0)
        val negativeAction = ContactEditDialogListener(this, fromActivity, 1)
        // The listeners are already built, but no dialog is shown on a finishing or destroyed
        // host.
        if (ActivityUtils.isFinishingOrDestroyed(activity)) {
            return
        }
        SharedHelpers.createYesNoDialog(activity!!, null, confirmMessage, positiveAction, negativeAction, true).show()
    }

    /**
     * Copies every field into the secondary contact and leaves the primary untouched. It returns
     * before the view exists or when no holder is loaded. Null name text becomes an empty string,
     * but the other fields are read with !!. The model must hold at least one address, one email
     * and two phones, or the indexing throws.
     */
    fun updateContactFromFields() {
        if (view == null) {
            return
        }
        val contactHolder: MultiHolder = viewModel.contactEditModel ?: return
        val contact = contactHolder.secondary as Contact
        val structuredName: StructuredName = contact.structuredName
        val firstName = binding.primary as AppCompatEditText
        structuredName.firstName = if (firstName.text == null) "" else firstName.text.toString()
        val lastName = binding.secondary as AppCompatEditText
        structuredName.lastName = if (lastName.text != null) lastName.text.toString() else ""
        contact.addresses[0].value = addressField!!.text.toString()
        contact.notes = notesField!!.text.toString()
        contact.emails[0].value = emailField!!.text.toString()
        contact.phones[0].value = phone1Field!!.text.toString()
        contact.phones[1].value = phone2Field!!.text.toString()
    }

    /**
     * Runs on each resume after the model is loaded. It fills the fields, sets the call button
     * visibility from telephony support, attaches both watchers, then labels the WhatsApp and
     * Skype buttons.
     */
    fun bindFieldsToModel() {
        var callButtonVisibility = View.VISIBLE
        // initialized stays false while fields are filled and watchers attached. The finally block
        // sets it back to true even if a step throws.
        viewModel.initialized = false
        try {
            fillFieldsFromModel()
            val rootView = view
            // Needs the view created; a null view throws here, and the finally block still sets
            // initialized back.
            val phoneButton1 = rootView!!.findViewById<ImageView>(R.id.contacts_edit_contact_fragment_phone_1_call_button)
            val phoneButton2 = rootView.findViewById<ImageView>(R.id.contacts_edit_contact_fragment_phone_2_call_button)
            run {
                // The telephony feature is queried once and cached in DeviceFeatures; later binds
                // reuse the cached answer. Without telephony, both call buttons are hidden.
                if (DeviceFeatures.telephonyAvailable == null) {
                    DeviceFeatures.telephonyAvailable = BaseApplication.instance.packageManager
                        .hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                }
                if (!DeviceFeatures.telephonyAvailable!!) {
                    callButtonVisibility = View.GONE
                }
                phoneButton1.visibility = callButtonVisibility
                phoneButton2.visibility = callButtonVisibility
            }
            run {
                val nameEdit = binding.primary as AppCompatEditText
                if (formTextWatcher == null) {
                    formTextWatcher = DirtyFlagTextWatcher(this)
                }
                // The form watcher is attached only after fillFieldsFromModel, so the setText
                // calls made while filling do not reach it.
                nameEdit.addTextChangedListener(formTextWatcher)
                val lastNameEdit = binding.secondary as AppCompatEditText
                lastNameEdit.addTextChangedListener(formTextWatcher)
                addressField!!.addTextChangedListener(formTextWatcher)
                emailField!!.addTextChangedListener(formTextWatcher)
                phone1Field!!.addTextChangedListener(formTextWatcher)
                phone2Field!!.addTextChangedListener(formTextWatcher)
                notesField!!.addTextChangedListener(formTextWatcher)
            }
            run {
                val nameEdit = binding.primary as AppCompatEditText
                // One EmptyTextWatcher instance is kept and reused across resumes until
                // onDestroyView clears it.
                if (phoneNumberWatcher == null) {
                    phoneNumberWatcher = EmptyTextWatcher()
                }
                nameEdit.addTextChangedListener(phoneNumberWatcher)
                val lastNameEdit = binding.secondary as AppCompatEditText
                lastNameEdit.addTextChangedListener(phoneNumberWatcher)
                emailField!!.addTextChangedListener(phoneNumberWatcher)
                phone1Field!!.addTextChangedListener(phoneNumberWatcher)
                phone2Field!!.addTextChangedListener(phoneNumberWatcher)
            }
            run {
                // Chooses one of three labels: call through WhatsApp when it is installed and the
                // primary contact has a WhatsApp id, add the contact in WhatsApp when it is
                // installed without one, and install WhatsApp otherwise.
                if (AppLauncher.isInstalled("com.whatsapp")) {
                    if ((viewModel.contactEditModel!!.primary as Contact).hasWhatsAppId()) {
                        whatsAppCallText!!.text = getString(
                            com.seldelin.shared.R.string.shared_phone_call_using_app, "WhatsApp")
                    } else {
                        whatsAppCallText!!.text = getString(
                            com.seldelin.shared.R.string.shared_contacts_add_contact_in_app_button_text, "WhatsApp")
                    }
                } else {
                    whatsAppCallText!!.text = getString(
                        com.seldelin.shared.R.string.shared_install_app, "WhatsApp")
                }
            }
            run {
                // Same three-way choice for Skype, keyed on the primary contact's skypeId.
                // TextUtils.isEmpty treats null and the empty string alike.
                if (AppLauncher.isInstalled("com.skype.raider")) {
                    val skypeId = (viewModel.contactEditModel!!.primary as Contact).skypeId
                    if (!TextUtils.isEmpty(skypeId)) {
                        skypeCallText!!.text = getString(
                            com.seldelin.shared.R.string.shared_phone_call_using_app, "Skype")
                    } else {
                        skypeCallText!!.text = getString(
                            com.seldelin.shared.R.string.shared_contacts_add_contact_in_app_button_text, "Skype")
                    }
                } else {
                    skypeCallText!!.text = getString(
                        com.seldelin.shared.R.string.shared_install_app, "Skype")
                }
            }
        } finally {
            viewModel.initialized = true
        }
    }

    /**
     * In portrait, it first asks a yes/no question built from the picture button text and a
     * question mark, and a yes goes through ContactEditDispatch mode 2. In landscape, it opens the
     * photo picker at once.
     */
    fun changeContactImage() {
        val isVerticalMode = DisplayHelper.isPortrait()
        if (isVerticalMode) {
            val message = StringUtils.concatInLocaleOrder(
                BaseApplication.instance.getString(R.string.contacts_edit_contact_fragment_form_button_picture),
                "?")
            SharedHelpers.showYesNoDialog(requireActivity(),
                message,
                ContactEditDispatch(this, 2))
        } else {
            pickPhoto()
        }
    }

    /**
     * The reverse of updateContactFromFields: copies the secondary contact into the form, sets
     * phone labels and hints, and shows the photo. It returns when there is no view, and it throws
     * if no holder is loaded.
     */
    fun fillFieldsFromModel() {
        if (view == null) {
            return
        }
        val contactEditModel: MultiHolder = viewModel.contactEditModel!!
        val contact = contactEditModel.secondary as Contact
        // set field values to model values
        (binding.primary as AppCompatEditText).setText(contact.structuredName.firstName)
        (binding.secondary as AppCompatEditText).setText(contact.structuredName.lastName)
        addressField!!.setText(contact.addresses[0].value)
        emailField!!.setText(contact.emails[0].value)
        // Example: for a phone labelled Mobile, the hint is the any-phone text, a space, then
        // (Mobile), and the label view reads the phone text, a space, then Mobile, each joined in
        // locale order.
        val primaryPhoneHint: String = StringUtils.concatInLocaleOrder(
            BaseApplication.instance.getString(R.string.contacts_edit_contact_fragment_form_hint_anyphone), " ")
        val phoneLabel: String = StringUtils.concatInLocaleOrder(
            getString(com.seldelin.shared.R.string.shared_phone), " ")
        val phone1: MimeData = contact.phones[0]
        // phone0LabelView and phone1Field show phones[0]; phone1LabelView and phone2Field show
        // phones[1]. The view names run one lower than the field names.
        phone0LabelView?.text = StringUtils.concatInLocaleOrder(phoneLabel, phone1.label)
        phone1Field!!.hint = StringUtils.concatInLocaleOrder(primaryPhoneHint, "(" + phone1.label + ")")
        phone1Field!!.setText(phone1.value)
        val phone2: MimeData = contact.phones[1]
        phone1LabelView?.text = StringUtils.concatInLocaleOrder(phoneLabel, phone2.label)
        phone2Field!!.hint = StringUtils.concatInLocaleOrder(primaryPhoneHint, "(" + phone2.label + ")")
        phone2Field!!.setText(phone2.value)

        notesField!!.setText(contact.notes)
        photoView?.setImageBitmap(contact.photo)

        // Sets each style once from the text just written: empty inputs are italic and filled ones
        // bold.
        for (field: EditText? in allEditFields!!) {
            if (field!!.text.length == 0) {
                field.setTypeface(null, Typeface.ITALIC)
            } else {
                field.setTypeface(null, Typeface.BOLD)
            }
        }
    }

    /**
     * Asks for confirmation and adds the secondary contact's display name on a new line when it is
     * not empty. A yes goes through ContactEditDispatch mode 4, and doDeleteContact then removes
     * the primary contact.
     */
    fun deleteContact() {
        val contactEditModel: MultiHolder = viewModel.contactEditModel!!
        val contact = contactEditModel.secondary as Contact
        val confirmMessage: String = BaseApplication.instance
            .getString(R.string.contacts_edit_contact_fragment_contact_delete_ask_confirmation)
        val confirmMessage2: String = if (contact.displayName.length != 0) confirmMessage + "\n" + contact.displayName else confirmMessage
        SharedHelpers.showYesNoDialog(requireActivity(), confirmMessage2, ContactEditDispatch(this, 4))
    }

    /**
     * On success it marks the view model deleted and no longer existing, shows a long toast, and
     * leaves through the activity's back handling. A false result and any exception both show the
     * same delete-error toast and keep the screen open.
     */
    fun doDeleteContact() {
        try {
            val contact = viewModel.contactEditModel!!.primary as Contact
            val result: Boolean = AppHelpers.removeGoogleAccountContact(contact)
            if (result) {
                viewModel.isDeleted = true
                viewModel.contactExists = false
                SharedHelpers.showToast(BaseApplication.instance.getString(R.string.contacts_edit_contact_fragment_contact_deleted), Toast.LENGTH_LONG)
                activity?.onBackPressed()
            } else {
                SharedHelpers.showToast(BaseApplication.instance.getString(R.string.contacts_edit_contact_fragment_contact_delete_error), Toast.LENGTH_LONG)
            }
        } catch (e: Exception) {
            SharedHelpers.showToast(BaseApplication.instance.getString(R.string.contacts_edit_contact_fragment_contact_delete_error), Toast.LENGTH_LONG)
        }
    }

    /**
     * Offers SMS or a call for one phone field, titled with the contact's display name, or the
     * my-contact text when that name is empty. The two actions are PhoneActionRunnable modes 0 and
     * 1, in the same order as the SMS and call labels.
     */
    fun showSmsOrCallDialog(phoneField: EditText) {
        // Trimming every character at or below space removes control characters as well as spaces.
        // An input of only spaces therefore counts as empty and just focuses the field with its
        // hint.
        val phoneNumber = phoneField.text.toString().trim({ it <= ' ' })
        if (StringUtils.isNullOrEmpty(phoneNumber)) {
            focusFieldWithError(phoneField, null)
            return
        }
        val contact = viewModel.contactEditModel!!.secondary as Contact
        val name: String = if (contact.displayName.length == 0) {
            BaseApplication.instance.getString(R.string.contacts_edit_contact_fragment_form_my_contact)
        } else {
            contact.displayName
        }
        val positiveAction = PhoneActionRunnable(this, phoneNumber, 0)
        val negativeAction = PhoneActionRunnable(this, phoneNumber, 1)
        SharedHelpers.showTwoButtonDialog(requireActivity(), name, phoneNumber, positiveAction,
            negativeAction,
            BaseApplication.instance.getString(com.seldelin.shared.R.string.shared_sms),
            BaseApplication.instance.getString(com.seldelin.shared.R.string.shared_call_action), true)
    }

    /**
     * Returns true when the base class consumes back or when the form has unsaved edits.
     */
    override fun handleBackPressed(): Boolean {
        if (super.handleBackPressed()) {
            return true
        }
        return viewModel.modified
    }

    /**
     * Runs the base back handling only when super.handleBackPressed is true. Otherwise, with edits
     * pending, it asks to discard an empty form or to save with -1. With no edits and no base
     * handling, nothing happens here.
     */
    override fun onBackPressed() {
        if (super.handleBackPressed()) {
            super.onBackPressed()
        } else if (viewModel.modified) {
            if (!hasContactData()) {
                confirmDiscard(
                    ContactEditNavigation(this, 2),
                    BaseApplication.instance.getString(com.seldelin.shared.R.string.shared_exit_action))
            } else {
                showSaveDialog(-1)
            }
        }
    }

    /**
     * Detaches both watchers from every field they were added to, recycles the photo view's image,
     * and clears the view and watcher references before the base teardown. bindFieldsToModel
     * creates the watchers again on the next resume.
     */
    override fun onDestroyView() {
        removeFormWatcher(binding.primary as AppCompatEditText)
        (binding.primary as AppCompatEditText).removeTextChangedListener(phoneNumberWatcher)
        removeFormWatcher(binding.secondary as AppCompatEditText)
        (binding.secondary as AppCompatEditText).removeTextChangedListener(phoneNumberWatcher)
        removeFormWatcher(addressField)
        addressField = null
        removeFormWatcher(emailField)
        emailField?.removeTextChangedListener(phoneNumberWatcher)
        emailField = null
        phone0LabelView = null
        phone1LabelView = null
        removeFormWatcher(phone1Field)
        phone1Field?.removeTextChangedListener(phoneNumberWatcher)
        phone1Field = null
        removeFormWatcher(phone2Field)
        phone2Field?.removeTextChangedListener(phoneNumberWatcher)
        phone2Field = null
        removeFormWatcher(notesField)
        notesField = null
        ImageUtils.recycle(photoView)
        photoView = null
        allEditFields = null
        formTextWatcher = null
        phoneNumberWatcher = null
        super.onDestroyView()
    }

    /**
     * Only the form watcher is removed, and bindFieldsToModel adds it back on resume. The fields
     * must still exist, which holds until onDestroyView.
     */
    override fun onPause() {
        (binding.primary as AppCompatEditText).removeTextChangedListener(formTextWatcher)
        (binding.secondary as AppCompatEditText).removeTextChangedListener(formTextWatcher)
        addressField!!.removeTextChangedListener(formTextWatcher)
        emailField!!.removeTextChangedListener(formTextWatcher)
        phone1Field!!.removeTextChangedListener(formTextWatcher)
        phone2Field!!.removeTextChangedListener(formTextWatcher)
        notesField!!.removeTextChangedListener(formTextWatcher)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The model must be loaded before binding, because bindFieldsToModel and
        // fillFieldsFromModel dereference contactEditModel with !!.
        updateContactEditModel()
        // Without a contact, updateContactEditModel has scheduled leaving the screen.
        viewModel.contactEditModel ?: return
        bindFieldsToModel()
        // A pending fieldToEdit is applied once. Email and phone focus their field and raise the
        // keyboard, while Skype posts ContactEditNavigation mode 1 to run later on the UI thread.
        val fieldToEdit: FieldToEdit? = viewModel.fieldToEdit
        if (fieldToEdit != null) {
            when (fieldToEdit) {
                FieldToEdit.EMAIL -> {
                    focusFieldWithError(emailField!!, null)
                    (activity as BaseActivity?)!!.showSoftKeyboard()
                }
                FieldToEdit.PHONE -> {
                    focusFieldWithError(phone1Field!!, null)
                    (activity as BaseActivity?)!!.showSoftKeyboard()
                }
                FieldToEdit.SKYPE -> {
                    view!!.post(ContactEditNavigation(this, 1))
                }
            }
        }
        // Cleared after use so the next resume does not focus the field again.
        viewModel.fieldToEdit = null
    }

    /**
     * Works only with a live BaseActivity host. An empty trimmed address focuses the address field
     * with the no-address toast. Otherwise a three-button dialog, titled with the address label
     * and the contact name, offers show on map and start navigation as OpenMapAction modes 0 and
     * 1, plus cancel.
     */
    fun openMap() {
        val currentActivity = activity
        val activity: BaseActivity? = if (currentActivity != null && !currentActivity.isFinishing
            && !currentActivity.isDestroyed) currentActivity as BaseActivity? else null
        if (activity == null) {
            return
        }
        val address = addressField!!.text.toString().trim({ it <= ' ' })
        if (StringUtils.isNullOrEmpty(address)) {
            focusFieldWithError(addressField!!, getString(R.string.contacts_edit_contact_fragment_open_map_no_address))
            return
        }
        val contact = viewModel.contactEditModel!!.secondary as Contact
        val name: String = if (contact.displayName.length == 0) {
            BaseApplication.instance.getString(R.string.contacts_edit_contact_fragment_form_my_contact)
        } else {
            contact.displayName
        }
        val positiveAction = OpenMapAction(this, activity, address, 0)
        val negativeAction = OpenMapAction(this, activity, address, 1)
        SharedHelpers.showThreeButtonDialog(
            activity, BaseApplication.instance.getString(R.string.contacts_edit_contact_fragment_form_address), name,
            positiveAction, negativeAction, null,
            getString(R.string.contacts_edit_contact_fragment_show_on_map),
            getString(R.string.contacts_edit_contact_fragment_start_navigation),
            getString(com.seldelin.shared.R.string.shared_cancel))
    }

    /**
     * Validation matches doSaveContact. Confirming dispatches ContactEditDispatch mode 1.
     */
    fun saveContact() {
        if (!hasContactData()) {
            focusFieldWithError(binding.primary as AppCompatEditText, getString(R.string.contacts_edit_contact_fragment_form_no_name))
            return
        }
        // This method neither copies the fields nor checks saveInProgress; it only validates and
        // asks.
        SharedHelpers.showYesNoDialog(requireActivity(), BaseApplication.instance.getString(com.seldelin.shared.R.string.shared_save),
            ContactEditDispatch(this, 1))
    }

    /**
     * Needs a non-blank email and then the messages app, and opens the store page when that app is
     * missing. The intent carries the trimmed address and the secondary contact's display name,
     * and it is started through startActivitySafely.
     */
    fun sendMail() {
        val email = emailField!!.text.toString().trim({ it <= ' ' })
        if (StringUtils.isNullOrEmpty(email)) {
            focusFieldWithError(emailField!!, getString(R.string.contacts_edit_contact_fragment_send_mail_no_address))
            return
        }
        val apps = SeldelinBaseApps.MESSAGES
        if (!apps.isInstalled) {
            AppLauncher.openStorePage(apps.packageName, activity)
            return
        }
        val intent: Intent = apps.createIntent("com.seldelin.intent.action.messages.write.to")
        intent.putExtra("com.seldelin.intent.extra.messages.write.to.email", email)
        intent.putExtra("com.seldelin.intent.extra.messages.write.to.personal",
            (viewModel.contactEditModel!!.secondary as Contact).displayName)
        startActivitySafely(intent)
    }

    /**
     * Hides the bottom bar before any check. With unsaved edits, it asks to discard or to save
     * with -2 instead of calling. Without Skype, it offers the install through
     * ActivityNavigationAction mode 0.
     */
    fun skypeCall() {
        setBottomBarVisible(false)
        val activity = activity as BaseActivity?
        if (ActivityUtils.isFinishingOrDestroyed(activity)) {
            return
        }
        if (viewModel.modified) {
            if (!hasContactData()) {
                confirmDiscard(
                    ContactEditNavigation(this, 4),
                    BaseApplication.instance.getString(com.seldelin.shared.R.string.shared_call_action))
            } else {
                showSaveDialog(-2)
            }
        } else if (!AppLauncher.isInstalled("com.skype.raider")) {
            val text: String = BaseApplication.instance.getString(
                com.seldelin.shared.R.string.shared_app_is_not_installed, "Skype")
            SharedHelpers.showYesNoDialog(activity!!, text, ActivityNavigationAction(activity, 0))
        } else {
            val contactEditModel: MultiHolder = viewModel.contactEditModel!!
            val contact = contactEditModel.primary as Contact
            // With no skypeId, the user is asked for one. With a skypeId but an empty
            // skypeIdFromIMProtocol, the chat opens at once. Otherwise the id is shown with call
            // and edit buttons, and edit goes through ContactEditDispatch mode 0.
            if (TextUtils.isEmpty(contact.skypeId)) {
                showSkypeIdDialog()
            } else {
                val skypeName: String? = contact.skypeIdFromIMProtocol
                if (TextUtils.isEmpty(skypeName)) {
                    ContactShareLauncher.openSkypeChat(activity, contact)
                } else {
                    val name: String = contact.bestAvailableName
                    val message: String = StringUtils.concatInLocaleOrder(
                        BaseApplication.instance
                            .getString(com.seldelin.shared.R.string.shared_contacts_add_skype_id_title),
                        ":") + "\n" + contact.skypeIdFromIMProtocol
                    val positiveAction = DialogActionTask(1, this, contactEditModel)
                    val negativeAction = ContactEditDispatch(this, 0)
                    SharedHelpers.showTwoButtonDialog(activity!!,
                        name,
                        message,
                        positiveAction,
                        negativeAction,
                        activity!!.getString(com.seldelin.shared.R.string.shared_call_action),
                        activity.getString(com.seldelin.shared.R.string.shared_edit),
                        true)
                }
            }
        }
    }

    /**
     * Clears isDeleted, then builds a holder only when none is loaded. A null load or any loader
     * exception clears the holder and resets pendingContactId to -2.
     */
    fun updateContactEditModel() {
        viewModel.isDeleted = false
        val contactEditModel: MultiHolder? = viewModel.contactEditModel
        var error: Exception? = null
        var problem: String? = null
        if (contactEditModel == null) {
            // -2 stands for "no contact id", -1 for a new contact
            var contactId: Long = viewModel.pendingContactId
            // pendingContactId wins unless it is -2. Example: pending -2 with contactId 42 loads
            // contact 42; pending 7 loads contact 7 whatever contactId holds; -1 from either
            // builds an empty Contact.
            if (contactId == -2L) {
                contactId = viewModel.contactId
            }
            if (contactId != -2L) {
                if (contactId == -1L) {
                    viewModel.contactEditModel = MultiHolder(Contact())
                } else {
                    try {
                        val contact = ContactLoader.loadContact(contactId)
                        if (contact == null) {
                            viewModel.contactEditModel = null
                            viewModel.pendingContactId = -2L
                            problem = "Contact from ID was null!"
                        } else {
                            viewModel.contactEditModel = MultiHolder(contact)
                        }
                    } catch (e: Exception) {
                        viewModel.contactEditModel = null
                        viewModel.pendingContactId = -2L
                        error = e
                        problem = "Error while creating contactEditModel!"
                    }
                }
            }
            (activity as BaseActivity?)!!.updateNavigationBar()
        }
        // This also runs when both ids were -2 and nothing was loaded, with a generic exception
        // and unknown problem. ContactEditNavigation mode 0 is scheduled through
        // BackgroundTasks.executeLater rather than run inside onResume.
        if (viewModel.contactEditModel == null) {
            ErrorReporter.reportException(
                error ?: Exception("Unexpected Empty contactEditModel!"),
                "ContactsEditContactFragment.onResume",
                problem ?: "unknown problem",
                true)
            BackgroundTasks.executeLater(ContactEditNavigation(this, 0))
        }
    }

    /**
     * usePhone0 acts on phone1Field, which holds phones[0]; usePhone1 acts on phone2Field, which
     * holds phones[1].
     */
    fun usePhone0() {
        showSmsOrCallDialog(phone1Field!!)
    }

    fun usePhone1() {
        showSmsOrCallDialog(phone2Field!!)
    }

    /**
     * Uses the same edit guard as skypeCall, but the discard path runs SmallTaskRunnable mode 3
     * with the holder and the activity. Without edits it hands the primary contact to
     * ContactShareLauncher.openWhatsApp, which needs a loaded holder.
     */
    fun whatsAppCall() {
        setBottomBarVisible(false)
        val activity = activity as BaseActivity?
        if (ActivityUtils.isFinishingOrDestroyed(activity)) {
            return
        }
        val contactEditModel: MultiHolder? = viewModel.contactEditModel
        if (viewModel.modified) {
            if (!hasContactData()) {
                confirmDiscard(SmallTaskRunnable(3, contactEditModel, activity),
                    BaseApplication.instance.getString(com.seldelin.shared.R.string.shared_call_action))
            } else {
                showSaveDialog(-2)
            }
        } else {
            ContactShareLauncher.openWhatsApp(activity, contactEditModel!!.primary as Contact)
        }
    }
}
