/*
 * Handles clicks on the contact selection screen. Action 0 resets the activity-scoped edit view
 * model, sets contactId to -1 and opens the edit fragment. Any other action toggles the delete
 * icon flag in the fragment's view model.
 */
package app.contacts

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import com.seldelin.contacts.fragments.ContactsEditContactFragment
import com.seldelin.contacts.fragments.ContactsEditContactFragmentVM
import com.seldelin.contacts.fragments.ContactsSelectContactFragment
import com.seldelin.shared.activity.BaseActivity
import contacts.res.DrawableIds

class ContactsSelectContactClickListener(
	@JvmField val fragment: ContactsSelectContactFragment,
	@JvmField val action: Int
) : View.OnClickListener {
	override fun onClick(
		v: View
	) {
		when (action) {
			0 -> {
				val viewModel = ViewModelProvider(
					fragment.requireActivity()
				).get<ContactsEditContactFragmentVM>()

				viewModel.apply {
					reset()

					contactId = -1
				}

				(fragment.activity as BaseActivity).navigateToClass(
					DrawableIds.contacts_navbar_button_icon_applications_add_contact,
					ContactsEditContactFragment::class.java,
					true
				)
			}

			else -> {
				fragment.viewModel
					.apply {
						// false becomes true and true becomes false. A null value becomes false,
						// since null == false is false.
						deleteIconVisible.value = deleteIconVisible.value == false
					}
			}
		}
	}
}
