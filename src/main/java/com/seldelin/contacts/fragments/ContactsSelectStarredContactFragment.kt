/*
 * Shows a contact picker whose list and click handling depend on
 * ContactsLoadingViewModel.favoritesMode. In favorites mode a click flips the contact's STARRED
 * column in the contacts provider. Otherwise a photo passed in the activity intent, as a file or
 * as a uri, is applied to the clicked contact, and with neither extra the edit screen opens.
 * buildSelection, buildSelectionArgs and buildContacts shape the provider query and the list,
 * while getStarIcon and getContactDescription supply each row's content. onCreateView must run
 * before onResume, because updateModeButton reads buttonsBinding, and back presses first leave
 * favorites mode and then cancel a pending photo request.
 */
package com.seldelin.contacts.fragments

import app.dialogs.CallbackAdapter
import app.dialogs.ClickActionListener
import compat.IntentExtras
import app.contacts.loader.ContactLoader as ContactReader
import app.contacts.ContactLoader
import app.contacts.ContactPhotoResultCallback
import app.contacts.ContactsLoadingViewModel
import sharedres.SharedDrawableIds
import app.ui.delegate.TypedDelegate
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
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
import androidx.core.content.res.ResourcesCompat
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

open class ContactsSelectStarredContactFragment : SharedContactsSelectorFragment<ContactsLoadingViewModel>() {
    final override val viewModelClass: Class<ContactsLoadingViewModel>?
        get() = ContactsLoadingViewModel::class.java

    final override fun buildContacts(
        cursor: Cursor,
        filterQuery: String?
    ): ArrayList<Contact> {
        // The third argument is true only when favoritesMode holds false; a null value passes
        // false, the same as favorites mode being on.
        return ContactLoader.loadContacts(
            cursor,
            filterQuery,
            viewModel.favoritesMode.value == false
        );
    }

    /**
     * A zero delay is reported for every call, whatever the mode.
     */
    final override fun getUpdateDelay(): Long {
        return 0L;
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

    /**
     * Cached drawable for contacts that are not starred. It is filled on the first call to
     * getStarIcon for such a contact, just as the inherited starIcon is filled for starred ones.
     */
    var disabledStarIcon : Drawable? = null
    final override fun getStarIcon(contact : Contact): Drawable? {
        if (contact.starred) {
            // If getDrawable returns null, the cache stays null, so the lookup runs again on the
            // next call instead of being remembered.
            return starIcon ?: run {
                starIcon = ResourcesCompat.getDrawable(
                    BaseApplication.instance.resources,
                    SharedDrawableIds.shared_overlay_icon_big_star,
                    null
                );

                starIcon
            };
        }
        return disabledStarIcon ?: run {
            disabledStarIcon = ResourcesCompat.getDrawable(
                BaseApplication.instance.resources,
                SharedDrawableIds.shared_overlay_icon_big_star_disable,
                null
            );

            disabledStarIcon
        };
    }

    final override fun clearResults() {
    }

    final override fun buildSelection (
        filterQuery : String?,
        account_name : String?
    ) : String {
        val selection: String;
        if (account_name != null) {
            // The seven ? marks here are filled in order: account name, account type, three MIME
            // types, then two account types. The array from buildSelectionArgs must match that
            // count and order, or the query binds the wrong values.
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
            // Without an account the outer parentheses wrap only the MIME test, leaving five ?
            // marks: three MIME types and two account types. filterQuery plays no part in either
            // string.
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
        // Only account_name decides the arguments, which keeps their count in step with the branch
        // buildSelection took for the same value.
        return ContactLoader.getSelectionArgs(account_name);
    }

    final override fun onContactClicked(contact: Contact) {
        setBottomBarVisible(
            false
        );

        // A null favoritesMode counts as normal mode here, so the click goes to the photo or edit
        // path.
        val is_favorites: Boolean = viewModel.favoritesMode.value == true;

        //favorites mode: toggle the starred flag of the contact
        if (is_favorites) {
            // The new value is the opposite of the in-memory flag: starred false writes 1, and
            // starred true writes 0. The Contact object itself is not changed here.
            val contentValues = ContentValues();
            contentValues.put(
                ContactsContract.Contacts.STARRED,
                (if (!contact.starred) 1 else 0)
            );
            // The row is picked by _ID built into the where clause from contactId, with no
            // selection args. update runs on the calling thread.
            BaseApplication
                .instance
                .getContentResolver()!!
                .update(
                    ContactsContract.Contacts.CONTENT_URI, contentValues,
                    ContactsContract.Contacts._ID + "=" + contact.contactId,
                    null
                );
        } else {
            val activity:BaseActivity = requireActivity() as BaseActivity;
            // If both photo extras are present, the file extra wins, because it is tested first.
            val activity_intent: Intent = activity.getIntent()!!;
            val view_model: ContactsEditContactFragmentVM;
            val photo_file:File?;
            val bitmap:Bitmap?;
            val local_contact:Contact?;

            //photo passed as a file
            if (activity_intent.hasExtra("com.seldelin.intent.extra.contact.update.photo.file") == true) {
                try {
                    photo_file = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                        // API 33 and above read the extra through IntentExtras. Older versions use
                        // the untyped getSerializableExtra, which was deprecated in API 33.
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
                        // needPhotoUpdate is checked after setPhoto, and the display photo is
                        // written only when the flag is set. Clearing the flag afterwards stops a
                        // later check on this same object from writing again.
                        local_contact.setPhoto(bitmap);
                        if (local_contact.needPhotoUpdate) {
                            writeDisplayPhoto(local_contact);
                            local_contact.needPhotoUpdate = false;
                        }
                    }

                    // RESULT_OK is returned even when the contact failed to load. An exception
                    // earlier in this block skips these lines: the user is told, and the activity
                    // stays open.
                    activity_intent.action = "";
                    // action is cleared before the intent is handed back as the result.
                    activity.setResult(Activity.RESULT_OK, activity_intent);
                    activity.finish();
                } catch (_: Exception) {
                    // A failure while reading the file, decoding it or loading the contact lands
                    // here. The toast is shown, and the activity stays open so another contact can
                    // be picked.
                    SharedHelpers.showLongToast(
                        StringIds.contacts_edit_contact_fragment_contact_saved_error
                    );
                }
            } else {
                //photo passed as a uri
                if (activity_intent.hasExtra("com.seldelin.intent.extra.contact.update.photo.uri") == true) {
                    try {
                        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                            IntentExtras.uri(activity_intent) as Uri?
                        } else {

                            activity_intent.getParcelableExtra<Uri>("com.seldelin.intent.extra.contact.update.photo.uri")
                        };

                        // On success this branch neither sets a result nor finishes the activity
                        // itself; the callback gets the contact, the intent, the activity and the
                        // value 1, where ContactsSelectContactFragment passes 0.
                        ContactShareLauncher.loadImage(
                            uri,
                            ContactPhotoResultCallback(
                                contact,
                                activity_intent,
                                activity,
                                1
                            )
                        );
                    } catch (_: Exception) {
                        // A failure while reading the uri or starting the load still returns
                        // RESULT_OK and closes the activity. The file branch, by contrast, stays
                        // open on failure.
                        activity_intent.action = "";
                        activity.setResult(Activity.RESULT_OK, activity_intent);
                        activity.finish();
                    }
                } else {
                    //handle normal view
                    view_model =
                        ViewModelProvider(requireActivity()).get(ContactsEditContactFragmentVM::class.java);

                    // reset runs before contactId is assigned, so state left on the
                    // activity-scoped view model by an earlier edit does not reach the new screen.
                    view_model.reset();
                    // Set before navigating so the activity-scoped view model already holds the id
                    // when the edit fragment opens.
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
     * The button is labelled with the mode the user can switch to, and the title names the current
     * mode. buttonsBinding must already be assigned by onCreateView.
     */
    fun updateModeButton() {
        // A null favoritesMode falls to the else branch. The button then offers the favorites
        // mode, and the title names normal use.
        if (viewModel.favoritesMode.value == true) {
            (buttonsBinding.target as AppCompatButton).text =
                BaseApplication.instance.getString(StringIds.contacts_select_contact_fragment_buttons_mode_view_contacts)
            titleText = BaseApplication.instance.getString(
                StringIds.contacts_select_starred_contact_fragment_list_title_mode_select_favorite_contacts
            )
        } else {
            (buttonsBinding.target as AppCompatButton).text =
                BaseApplication.instance.getString(StringIds.contacts_select_starred_contact_fragment_buttons_mode_select_favorite_contacts)
            titleText = BaseApplication.instance.getString(
                StringIds.contacts_select_contact_fragment_list_title_mode_use_contacts
            )
        }
    }

    /**
     * Returns true when the base class consumes back or favorites mode is on. Otherwise it returns
     * true only when the intent carries one of the two photo extras. For example, with
     * favoritesMode false and no extras the result is false.
     */
    override fun handleBackPressed(): Boolean {
        if (super.handleBackPressed() != true) {
            //outside favorites mode, back is only consumed for photo update requests
            if (viewModel.favoritesMode.value != true) {

                val intent = requireActivity().intent;
                return  intent != null
                        && (intent.hasExtra("com.seldelin.intent.extra.contact.update.photo.file") || intent.hasExtra("com.seldelin.intent.extra.contact.update.photo.uri"));
            }
        }

        return true
    }

    /**
     * This checks super.handleBackPressed, not the override above, so the favorites and photo
     * checks below still run when the base class declines.
     */
    override fun onBackPressed() {
        if (super.handleBackPressed() == true) {
            super.onBackPressed();
            return;
        }

        if (viewModel.favoritesMode.value == true) {
            // favoritesMode is true here, so the expression sets it to false and the fragment
            // leaves favorites mode.
            viewModel.favoritesMode.setValue(
                viewModel.favoritesMode.value == false
            );
        } else {
            val intent = requireActivity().intent;
            if (!intent.hasExtra("com.seldelin.intent.extra.contact.update.photo.file") && !intent.hasExtra("com.seldelin.intent.extra.contact.update.photo.uri")) {
                // In normal mode without a photo request, back does nothing in this method.
                return;
            }
            // A photo request that is backed out of ends with RESULT_CANCELED and a cleared
            // action, and then the activity finishes.
            intent.action = "";
            requireActivity().setResult(Activity.RESULT_CANCELED, intent);
            requireActivity().finish();
        }
    }

    override fun onResume() {
        // updateModeButton runs on every resume, so the label and title match favoritesMode's
        // current value each time the fragment comes back to the foreground.
        super.onResume();

        updateModeButton();
    }


    /**
     * There is a single mode button here, held in buttonsBinding. It is wired to ClickActionListener 5,
     * and the favoritesMode observer is registered with CallbackAdapter 6.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base onCreateView runs first, since binding is read right after it.
        val view = super.onCreateView(inflater, container, savedInstanceState);

        //title
        title = BaseApplication.instance.getString(
            StringIds.contacts_select_starred_contact_fragment_navbar_title
        );

        //fragment title
        val fragment_title_str = BaseApplication.instance.getString(StringIds.contacts_select_contact_fragment_title);
        (binding.title as AppCompatTextView).text = fragment_title_str;

        // The title starts in normal-use wording; onResume then calls updateModeButton, which
        // replaces it if favorites mode is on.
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
            LayoutIds.contacts_select_starred_contact_fragment_buttons,
            container,
            false
        );
        // The button is searched for anywhere inside the inflated bar. The bar was inflated with
        // attachToRoot false, so it only joins the screen through addView below.
        val contacts_select_starred_contact_fragment_buttons_mode_button_id = IdIds.contacts_select_starred_contact_fragment_buttons_mode_button;
        val contacts_select_starred_contact_fragment_buttons_mode_button:AppCompatButton? = AppUtils.findViewByIdRecursively(
            contacts_select_starred_contact_fragment_buttons_mode_button_id,
            bottom_bar
        ) as AppCompatButton?;
        if (contacts_select_starred_contact_fragment_buttons_mode_button == null) {
            // A missing button stops creation with a NullPointerException that names the resource,
            // instead of failing later at the button cast.
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    bottom_bar.resources.getResourceName(contacts_select_starred_contact_fragment_buttons_mode_button_id))
            );
        }
        // buttonsBinding has to be assigned here, before onResume calls updateModeButton.
        buttonsBinding = TypedDelegate (
            bottom_bar as LinearLayout,
            contacts_select_starred_contact_fragment_buttons_mode_button,
        );
        (binding.additionalComponentPanel as LinearLayout).addView(
            bottom_bar
        );

        //setting viewmodel listener
        viewModel.favoritesMode.observe(
            viewLifecycleOwner,
            CallbackAdapter(6, this)
        );

        //setting listeners for the Multi buttons
        (buttonsBinding.target as AppCompatButton).setOnClickListener(
            ClickActionListener(5, this)
        );

        // By this point buttonsBinding is set, the bar is attached, the observer is tied to
        // viewLifecycleOwner and the click listener is in place.
        return view;
    }

    /**
     * Reading this before onCreateView has assigned it throws
     * UninitializedPropertyAccessException, which is why updateModeButton depends on onCreateView
     * having run.
     */
    lateinit var buttonsBinding: TypedDelegate;
}
