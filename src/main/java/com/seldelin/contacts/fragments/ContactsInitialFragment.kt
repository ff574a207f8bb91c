/*
 * Inflates the initial layout and wires each of its three buttons to its own
 * ContactsInitialClickListener, which gets this fragment and the button's index. It then sets the
 * screen title from a string resource and returns the view.
 */
package com.seldelin.contacts.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.contacts.ContactsInitialClickListener
import app.fragment.ViewModelFragment
import com.seldelin.contacts.R

/**
 * The first screen: three big buttons that open all contacts (0), the starred contacts (1) and
 * the editor for a new contact (2).
 */
class ContactsInitialFragment : ViewModelFragment<ViewModelFragment.FragmentViewModel>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would add it twice.
        val view = inflater.inflate(R.layout.contacts_initial_fragment, container, false)
        view.findViewById<View>(R.id.contacts_initial_fragment_search_contact)
            .setOnClickListener(ContactsInitialClickListener(this, 0))
        view.findViewById<View>(R.id.contacts_initial_fragment_starred_contacts)
            .setOnClickListener(ContactsInitialClickListener(this, 1))
        view.findViewById<View>(R.id.contacts_initial_fragment_add_contact)
            .setOnClickListener(ContactsInitialClickListener(this, 2))
        // This runs on every view creation, so the title is set again when the fragment's view is
        // rebuilt.
        title = getString(R.string.contacts_initial_fragment_navbar_title)
        return view
    }
}
