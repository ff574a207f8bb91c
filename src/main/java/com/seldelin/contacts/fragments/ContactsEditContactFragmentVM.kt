package com.seldelin.contacts.fragments

import app.fragment.ViewModelFragment
import app.holder.MultiHolder

/**
 * State of the contact editor, kept in the activity's store so that it outlives the fragment and
 * can be prepared before the editor opens. The holder's primary Contact is the one read from the
 * provider, its secondary the working copy that the fields edit.
 */
class ContactsEditContactFragmentVM : ViewModelFragment.FragmentViewModel() {

    /**
     * The field the editor focuses when it is opened by the to-edit intent.
     */
    enum class FieldToEdit { EMAIL, PHONE, SKYPE }

    /**
     * -2 means no contact, -1 a new one.
     */
    var contactId: Long = -2L

    /**
     * Loaded instead of contactId when it is not -2.
     */
    var pendingContactId: Long = -2L

    var fieldToEdit: FieldToEdit? = null

    var isDeleted: Boolean = false

    var contactExists: Boolean = false

    /**
     * Primary = the stored contact, secondary = the working copy. Null until the editor loads one.
     */
    @JvmField
    var contactEditModel: MultiHolder? = null

    /**
     * Set by every edit of the working copy.
     */
    @JvmField
    var modified: Boolean = false

    /**
     * Set once the edits were saved or discarded; modified is cleared with it, so that only later
     * edits count as changes.
     */
    @JvmField
    var changesHandled: Boolean = false

    /**
     * True from the start of a save task until its result task has run.
     */
    @JvmField
    var saveInProgress: Boolean = false

    /**
     * False while the fields are being filled from the model, so those changes do not count.
     */
    @JvmField
    var initialized: Boolean = false

    /**
     * Forgets the previous contact before another one (or a new one) is edited.
     */
    fun reset() {
        contactEditModel = null
        contactId = -2L
        pendingContactId = -2L
        fieldToEdit = null
        isDeleted = false
        contactExists = false
        modified = false
        changesHandled = false
        saveInProgress = false
    }
}
