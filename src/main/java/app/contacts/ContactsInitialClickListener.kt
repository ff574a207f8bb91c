/*
 * Handles clicks on the initial contacts screen, where action picks which activity-scoped view
 * model is reset and which fragment opens. Action 0 resets list state and opens contact selection,
 * and 1 does the same for starred contacts. Any other action resets the edit view model and opens
 * the edit screen.
 */
package app.contacts

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import com.seldelin.contacts.fragments.ContactsEditContactFragment
import com.seldelin.contacts.fragments.ContactsEditContactFragmentVM
import com.seldelin.contacts.fragments.ContactsInitialFragment
import com.seldelin.contacts.fragments.ContactsSelectContactFragment
import com.seldelin.contacts.fragments.ContactsSelectStarredContactFragment
import com.seldelin.shared.activity.BaseActivity
import contacts.res.DrawableIds

class ContactsInitialClickListener(
	@JvmField val fragment: ContactsInitialFragment,
	@JvmField val action: Int
) : View.OnClickListener {
	override fun onClick(
		v: View
	) {
		when (action) {
			0 -> {
				// Scoped to the hosting activity, so fragments of that activity asking for the
				// same class share this instance. requireActivity throws if the fragment is
				// detached.
				val viewModel = ViewModelProvider(
					fragment.requireActivity()
				).get<ContactsViewModel>()

				viewModel.apply {
					deleteIconVisible.value = false
					loading.value = true
					searchQuery.value = ""
				}

				(fragment.activity as BaseActivity).navigateToClass(
					DrawableIds.navbar_button_icon_contact_display,
					ContactsSelectContactFragment::class.java,
					true
				)
			}

			1 -> {
				val viewModel = ViewModelProvider(
					fragment.requireActivity()
				).get<ContactsLoadingViewModel>()

				// favoritesMode is cleared here in addition to the fields that action 0 resets.
				viewModel.apply {
					deleteIconVisible.value = false
					loading.value = true
					searchQuery.value = ""
					favoritesMode.value = false
				}

				(fragment.activity as BaseActivity).navigateToClass(
					DrawableIds.navbar_button_icon_contact_display_favorite,
					ContactsSelectStarredContactFragment::class.java,
					true
				)
			}

			else -> {
				val viewModel = ViewModelProvider(
					fragment.requireActivity()
				).get<ContactsEditContactFragmentVM>()

				viewModel.apply {
					reset()

					// Set after reset(), so contactId ends at -1 whatever reset() leaves.
					contactId = -1
				}

				(fragment.activity as BaseActivity).navigateToClass(
					DrawableIds.contacts_navbar_button_icon_applications_add_contact,
					ContactsEditContactFragment::class.java,
					true
				)
			}
		}
	}
}
