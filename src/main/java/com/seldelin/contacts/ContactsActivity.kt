/*
 * Chooses the first screen from the launching intent's action, and fills the edit view model
 * before navigating when an edit is requested. On creation it reads a color from the app theme and
 * stores it, plus a lighter blend of it, in BaseApplication statics. On each resume it registers
 * sync settings, turns auto sync on, and shows a yes/no dialog when the current contacts account
 * is not syncable for the contacts authority.
 */
package com.seldelin.contacts

import android.animation.ArgbEvaluator
import android.content.ContentResolver
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.provider.ContactsContract
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import com.seldelin.contacts.fragments.ContactsEditContactFragment
import com.seldelin.contacts.fragments.ContactsEditContactFragmentVM
import com.seldelin.contacts.fragments.ContactsInitialFragment
import com.seldelin.contacts.fragments.ContactsSelectContactFragment
import com.seldelin.shared.BaseApplication
import com.seldelin.shared.activity.BaseActivity
import com.seldelin.shared.navigation.NavigationItem
import com.facebook.imagepipeline.nativecode.SharedHelpers
import contacts.res.DrawableIds
import app.dialogs.CallbackAdapter
import app.crashreport.AttrIds
import shared.SharedDrawableIds
import shared.StringIds
import sync.SyncSettingsRegistry
import app.media.AppUtils

open class ContactsActivity : BaseActivity() {
    override fun addFragments() {
        // Actions are compared as plain strings, and a null action falls through to the final
        // branch, which shows the initial fragment.
        if (intent.action == "com.seldelin.intent.action.contact.update.photo") {
            navigationModel.addItem(
                NavigationItem(
                    DrawableIds.navbar_button_icon_contact_display,
                    ContactsSelectContactFragment::class.java.name,
                    true
                )
            )
        } else if (intent.action == "com.seldelin.intent.action.contacts.contact.to.edit") {
                // The provider is scoped to this activity, so later requests with this activity as
                // owner get the same instance. reset runs before the fields are assigned, so it
                // cannot undo them.
                val editContactVM =
                    ViewModelProvider(this).get<ContactsEditContactFragmentVM>()
                editContactVM.reset()
                // -2 is stored when the intent carries no id extra.
                editContactVM.contactId = intent.getLongExtra(
                    "com.seldelin.intent.extra.contacts.contact.to.edit.id",
                    -2L
                )
                // A missing or unrecognised field extra leaves fieldToEdit null.
                editContactVM.fieldToEdit = when (intent.getStringExtra("com.seldelin.intent.extra.contacts.contact.to.edit.field")) {
                    "com.seldelin.intent.extra.contacts.contact.to.edit.field.email" -> ContactsEditContactFragmentVM.FieldToEdit.EMAIL
                    "com.seldelin.intent.extra.contacts.contact.to.edit.field.phone" -> ContactsEditContactFragmentVM.FieldToEdit.PHONE
                    "com.seldelin.intent.extra.contacts.contact.to.edit.field.skype" -> ContactsEditContactFragmentVM.FieldToEdit.SKYPE
                    else -> null
                }

                navigateToClass(
                    DrawableIds.contacts_navbar_button_icon_applications_add_contact,
                    ContactsEditContactFragment::class.java,
                    true
                )

        } else {
            navigationModel.addItem(
                NavigationItem(
                    DrawableIds.navbar_button_icon_contact,
                    ContactsInitialFragment::class.java.name,
                    true
                )
            )
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BaseApplication.appIconRes = SharedDrawableIds.panel_background_contacts
        BaseApplication.placeholderIconRes = SharedDrawableIds.panel_background_contacts_selector

        val context: Context = BaseApplication.instance
        val themeResId = AppUtils.getAppTheme()
        // Resolves colorSecondaryCompat from the app theme style through the application context's
        // theme. getColor falls back to 0 (fully transparent) when the attribute is absent, and
        // the finally block recycles the TypedArray even if getColor throws.
        val attributes = context.theme.obtainStyledAttributes(themeResId, intArrayOf(AttrIds.colorSecondaryCompat))
        val secondaryColor = try {
            attributes.getColor(0, 0)
        } finally {
            attributes.recycle()
        }
        BaseApplication.statusBarIconRes = secondaryColor
        // Blends the secondary color 80% of the way toward opaque white. evaluate returns Any, so
        // the result is cast to Int.
        BaseApplication.notificationIconRes = ArgbEvaluator().evaluate(
                0.8f,
                BaseApplication.statusBarIconRes,
                Color.WHITE
            ) as Int
    }

    override fun onResume() {
        super.onResume()
        SyncSettingsRegistry.registerAll()
        SyncSettingsRegistry.setAutoSync(true)

        // Tell the user when the contacts account is not syncable.
        val contactsAccount = SharedHelpers.getCurrentAccount(true, false)
        // getIsSyncable returns a positive value when the account is syncable, 0 when it is not
        // and a negative value when this is unknown. Comparing against MAX_NOT_SYNCABLE therefore
        // catches both the not-syncable and the unknown cases, and a null account skips the check.
        if (contactsAccount != null && ContentResolver.getIsSyncable(
                contactsAccount,
                ContactsContract.AUTHORITY
            ) <= MAX_NOT_SYNCABLE
        ) {
            // The dialog is shown again on every resume for as long as the condition holds.
            SharedHelpers.showYesNoDialog(
                this,
                getString(
                    StringIds.shared_contacts_account_not_syncable,
                    SharedHelpers.getCurrentAccountName()
                ),
                CallbackAdapter(3, this)
            )
        }
    }

    companion object {
        /**
         * Inclusive upper bound of the getIsSyncable results treated as not syncable.
         */
        const val MAX_NOT_SYNCABLE: Int = 0
    }
}
