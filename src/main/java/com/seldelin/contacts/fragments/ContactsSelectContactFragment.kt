package com.seldelin.contacts.fragments

import app.util.ActivityUtils
import app.dialogs.CallbackAdapter
import compat.IntentExtras
import app.contacts.loader.ContactLoader as ContactReader
import app.contacts.ContactLoader
import app.contacts.ContactPhotoResultCallback
import app.contacts.ContactsSelectContactClickListener
import app.contacts.ContactsViewModel
import app.holder.MultiHolder
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider

import com.seldelin.shared.BaseApplication
import com.seldelin.shared.activity.BaseActivity
import com.seldelin.shared.contacts.fragment.SharedContactsSelectorFragment
import com.seldelin.shared.contacts.provider.model.Contact
import com.seldelin.shared.contacts.provider.model.MimeData

import com.facebook.imagepipeline.nativecode.SharedHelpers
import com.facebook.imagepipeline.nativecode.writeDisplayPhoto

import contacts.res.DrawableIds
import contacts.res.IdIds
import contacts.res.LayoutIds
import contacts.res.StringIds

import java.io.File
import java.util.ArrayList

import appcore.AppUtils

import app.contacts.share.ContactShareLauncher

/**
 * Contact picker with two modes driven by viewModel.deleteIconVisible. In delete mode a click asks for
 * confirmation. Otherwise the click either applies a photo passed in the activity intent to the
 * clicked contact, or opens the edit screen.
 */
open class ContactsSelectContactFragment : SharedContactsSelectorFragment<ContactsViewModel>() {
    final override val viewModelClass: Class<ContactsViewModel>?
        get() = ContactsViewModel::class.java

    final override fun buildContacts(
        cursor: Cursor,
        filterQuery: String?
    ): ArrayList<Contact> {
        // The third argument is always false here. The starred selector derives it from its
        // favorites mode instead.
        return ContactLoader.loadContacts(
            cursor,
            filterQuery,
            false
        );
    }

    final override fun getContactDescription(contact: Contact?): String? {
        if (contact == null) {
            return null;
        }
        //phones
        //get the first contact phone
        val first_phone : MimeData? = contact.phones.getFirst(false);
        var email:String? = null;
        var phone:String? = null;
        if (first_phone != null) {
            phone = first_phone.value;
        }

        //emails
        //get the first contact email
        val first_email : MimeData? = contact.emails.getFirst(false);
        if (first_email != null) {
            email = first_email.value;
        }

        if (email == null && phone == null) {
            return null;
        }

        if (email == null) {
            return phone;
        }
        if (phone == null) {
            return email;
        }

        return email + "\n" + phone;
    }

    final override fun clearResults() {
    }

    /**
     * With an account name there are 7 placeholders in this order: name, type, three MIME types,
     * then two account types. Without one there are 5: three MIME types, then two account types.
     * The parentheses keep the account and MIME filter apart from the two trailing ACCOUNT_TYPE
     * alternatives, because AND binds tighter than OR. filterQuery is not read; every value comes
     * from buildSelectionArgs.
     */
    final override fun buildSelection (
        filterQuery : String?,
        account_name : String?
    ) : String {
        val selection: String;
        if (account_name != null) {
            selection = (" ( " + ContactsContract.RawContacts.ACCOUNT_NAME + "= ? "
                    + "AND " + ContactsContract.RawContacts.ACCOUNT_TYPE + "= ? "
                    + "AND "
                    + " ( "
                    + ContactsContract.Data.MIMETYPE + "= ? OR "
                    + ContactsContract.Data.MIMETYPE + "= ? OR "
                    + ContactsContract.Data.MIMETYPE + "= ? "
                    + " ) "
                    + " ) OR "
                    + ContactsContract.RawContacts.ACCOUNT_TYPE + "= ? "
                    + " OR "
                    + ContactsContract.RawContacts.ACCOUNT_TYPE + "= ? ");
        } else {
            selection = (" ( "
                    + " ( "
                    + ContactsContract.Data.MIMETYPE + "= ? OR "
                    + ContactsContract.Data.MIMETYPE + "= ? OR "
                    + ContactsContract.Data.MIMETYPE + "= ? "
                    + " ) "
                    + " ) OR "
                    + ContactsContract.RawContacts.ACCOUNT_TYPE + "= ? "
                    + " OR "
                    + ContactsContract.RawContacts.ACCOUNT_TYPE + "= ? ");
        }
        return selection;
    }

    final override fun buildSelectionArgs(
        filterQuery : String?,
        account_name : String?
    ) : Array<String> {
        // The array must match buildSelection for the same account_name, in both count and order:
        // 7 values with a name, 5 without.
        return ContactLoader.getSelectionArgs(account_name);
    }

    final override fun onContactClicked(contact: Contact) {
        setBottomBarVisible(
            false
        );

        // A null deleteIconVisible value counts as view mode.
        if (viewModel.deleteIconVisible.value == true) {
            //ask for confirmation unless the activity is going away
            if (!ActivityUtils.isFinishingOrDestroyed(activity)) {
                // The dialog is kept in the dialog field so sharedDialogDismiss can close it
                // later. Each confirmation replaces the previous reference.
                dialog = SharedHelpers.showYesNoDialog(
                    requireActivity(),
                    getString(StringIds.contacts_edit_contact_fragment_contact_delete_ask_confirmation),
                    CallbackAdapter(5, contact)
                );
            }
        } else {
            val activity:BaseActivity = requireActivity() as BaseActivity;
            val activity_intent: Intent = activity.intent;

            // A photo-update request. The click chooses which contact receives the photo, and the
            // activity then returns the original intent as its result.
            if (activity_intent.hasExtra("com.seldelin.intent.extra.contact.update.photo.file")) {
                val photo_file:File?;
                val bitmap:Bitmap?;
                val local_contact:Contact?;

                try {
                    // From API 33 the extra is read through IntentExtras. Older releases use the
                    // untyped getSerializableExtra, which is deprecated from 33.
                    photo_file = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                        IntentExtras.fileTransfer(activity_intent) as File?
                    } else {

                        activity_intent.getSerializableExtra("com.seldelin.intent.extra.contact.update.photo.file") as File?
                    };

                    //decode the photo file
                    bitmap = AppUtils.decodeScaledBitmap(photo_file);


                    //load the contact by id
                    local_contact = ContactReader.loadContact(
                        contact.contactId
                    );
                    //something went wrong
                    if (local_contact == null) {
                        SharedHelpers.showLongToast(
                            StringIds.contacts_edit_contact_fragment_contact_saved_error
                        );
                    } else  {
                        local_contact.setPhoto(bitmap);
                        // The store call runs only when setPhoto flagged a change. The flag is
                        // reset so the same object is not written twice.
                        if (local_contact.needPhotoUpdate) {
                            writeDisplayPhoto(local_contact);
                            local_contact.needPhotoUpdate = false
                        }
                    }

                    // RESULT_OK is returned even when the contact could not be loaded. Any
                    // exception thrown earlier in this block skips these lines: the user is told,
                    // and the activity stays open to pick again or go back.
                    activity_intent.action = "";
                    activity.setResult(Activity.RESULT_OK, activity_intent);
                    activity.finish();
                } catch (_: Exception) {
                    SharedHelpers.showLongToast(
                        StringIds.contacts_edit_contact_fragment_contact_saved_error
                    );
                }
            } else {
                if (activity_intent.hasExtra("com.seldelin.intent.extra.contact.update.photo.uri")) {
                    try {
                        // The URI variant hands the work to ContactShareLauncher.
                        // ContactPhotoResultCallback gets 0 here, while the starred selector
                        // passes 1.
                        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                            IntentExtras.uri(activity_intent) as Uri?;
                        } else {

                            activity_intent.getParcelableExtra<Uri>("com.seldelin.intent.extra.contact.update.photo.uri");
                        };

                        ContactShareLauncher.loadImage(
                            uri,
                            ContactPhotoResultCallback(
                                contact,
                                activity_intent,
                                activity,
                                0
                            )
                        );
                    } catch (_: Exception) {
                        // If launching fails, the activity still finishes with RESULT_OK and the
                        // intent, action cleared.
                        activity_intent.action = "";
                        activity.setResult(Activity.RESULT_OK, activity_intent);
                        activity.finish();
                    }
                } else {
                    //handle normal view
                    val view_model =
                        ViewModelProvider(requireActivity()).get(ContactsEditContactFragmentVM::class.java);

                    view_model.reset();
                    // The id is set before navigating, so it is already on the view model scoped
                    // to the activity when the edit fragment opens.
                    view_model.contactId = contact.contactId;

                    //open the edit fragment
                    activity.navigateToClass(
                        DrawableIds.contacts_navbar_button_icon_applications_add_contact,
                        com.seldelin.contacts.fragments.ContactsEditContactFragment::class.java,
                        false
                    );
                }
            }
        }
    }

    /**
     * The secondary button is labelled with the mode the user can switch to, and the list title
     * names the current mode. buttonsBinding must already be assigned, which onCreateView does before
     * onResume runs.
     */
    fun updateModeButton() {
        if (viewModel.deleteIconVisible.value == true) {
            (buttonsBinding.secondary as AppCompatButton).text =
                BaseApplication.instance.getString(StringIds.contacts_select_contact_fragment_buttons_mode_view_contacts)
            titleText = BaseApplication.instance.getString(
                StringIds.contacts_select_contact_fragment_list_title_mode_delete_contacts
            )
        } else {
            (buttonsBinding.secondary as AppCompatButton).text =
                BaseApplication.instance.getString(StringIds.contacts_select_contact_fragment_buttons_mode_delete_contacts)
            titleText = BaseApplication.instance.getString(
                StringIds.contacts_select_contact_fragment_list_title_mode_use_contacts
            )
        }
    }

    /**
     * This returns false only outside delete mode when the intent has neither photo extra. In
     * every other case back is reported as consumed.
     */
    override fun handleBackPressed(): Boolean {
        if (super.handleBackPressed() != true) {
            //outside delete mode, back is only consumed for photo update requests
            if (viewModel.deleteIconVisible.value != true) {

                val intent = requireActivity().intent;
                return  intent != null
                        && (intent.hasExtra("com.seldelin.intent.extra.contact.update.photo.file") || intent.hasExtra("com.seldelin.intent.extra.contact.update.photo.uri"));
            }
        }

        return true
    }

    /**
     * The branches must mirror handleBackPressed. super comes first; then delete mode; then a
     * photo request, which cancels with RESULT_CANCELED. A plain view request does nothing here.
     */
    override fun onBackPressed() {
        if (super.handleBackPressed() == true) {
            super.onBackPressed();
            return;
        }

        if (viewModel.deleteIconVisible.value == true) {
            // This branch runs only when the value is true, so the argument is always false.
            viewModel.deleteIconVisible.setValue(
                viewModel.deleteIconVisible.value == false
            );
        } else {
            val intent = requireActivity().intent;
            if (!intent.hasExtra("com.seldelin.intent.extra.contact.update.photo.file") && !intent.hasExtra("com.seldelin.intent.extra.contact.update.photo.uri")) {
                return;
            }
            // The action is cleared before the intent is handed back, as on the success paths.
            intent.action = "";
            requireActivity().setResult(Activity.RESULT_CANCELED, intent);
            requireActivity().finish();
        }
    }

    override fun onResume() {
        super.onResume();

        updateModeButton();
    }


    /**
     * The bottom bar is inflated with attachToRoot false and then added to buttonsContainer by
     * hand. buttonsBinding and the two click listeners (0 for primary, 1 for secondary) are set up here,
     * before onResume reads buttonsBinding.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState);

        //title
        title = BaseApplication.instance.getString(
            StringIds.contacts_select_contact_fragment_navbar_title
        );

        //fragment title
        val fragment_title_str = BaseApplication.instance.getString(StringIds.contacts_select_contact_fragment_title);
        (binding.title as AppCompatTextView).text = fragment_title_str;

        titleText = BaseApplication.instance.getString(
            StringIds.contacts_select_contact_fragment_list_title_mode_use_contacts
        )


        //hint text
        val hint_text = BaseApplication.instance.getString(
            StringIds.contacts_select_contact_fragment_text_hint
        );
        (binding.filterEditText as AppCompatEditText).hint = hint_text;


        //bottom bar
        val bottom_bar: View = inflater.inflate(
            LayoutIds.contacts_select_contact_fragment_buttons,
            container,
            false
        );
        val contacts_select_contact_fragment_buttons_add_contact_id = IdIds.contacts_select_contact_fragment_buttons_add_contact;
        val buttons_add_contact:AppCompatButton? = AppUtils.findViewByIdRecursively(
            contacts_select_contact_fragment_buttons_add_contact_id,
            bottom_bar
        ) as AppCompatButton?;
        // Missing views fail at once with the resource name, rather than later as a cast or null
        // error.
        if (buttons_add_contact == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    bottom_bar.resources.getResourceName(contacts_select_contact_fragment_buttons_add_contact_id)
                )
            )
        }

        //get the mode button
        val contacts_select_contact_fragment_buttons_mode_button_id = IdIds.contacts_select_contact_fragment_buttons_mode_button;
        val contacts_select_contact_fragment_buttons_mode_button:AppCompatButton? = AppUtils.findViewByIdRecursively(
            contacts_select_contact_fragment_buttons_mode_button_id,
            bottom_bar
        ) as AppCompatButton?;
        if (contacts_select_contact_fragment_buttons_mode_button == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    bottom_bar.resources.getResourceName(contacts_select_contact_fragment_buttons_mode_button_id)
                )
            )
        }
        // the last argument selects the holder variant
        buttonsBinding =
            MultiHolder(
                bottom_bar as LinearLayout,
                buttons_add_contact,
                contacts_select_contact_fragment_buttons_mode_button,
                19
            )
        (binding.additionalComponentPanel as LinearLayout).addView(
            bottom_bar
        );

        //setting viewmodel listener
        viewModel.deleteIconVisible.observe(
            viewLifecycleOwner,
            CallbackAdapter(4, this)
        );

        //setting listeners for the Multi buttons
        (buttonsBinding.primary as AppCompatButton).setOnClickListener(
            ContactsSelectContactClickListener (
                this,
                0
            )
        );
        (buttonsBinding.secondary as AppCompatButton).setOnClickListener(
            ContactsSelectContactClickListener (
                this,
                1
            )
        );

        return view;
    }

    /**
     * Only the most recent confirmation dialog is tracked.
     */
    var dialog:Dialog? = null;

    lateinit var buttonsBinding: MultiHolder;


    open fun sharedDialogDismiss() {

        // Does nothing when no dialog was created or it is no longer showing.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }
}
