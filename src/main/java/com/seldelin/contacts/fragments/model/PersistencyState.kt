package com.seldelin.contacts.fragments.model

/**
 * What a save must do with one value of a contact. UNCHANGED comes first: a name is written only
 * when one of its parts has a state above UNCHANGED.
 */
enum class PersistencyState {
    UNCHANGED,
    TO_INSERT,
    TO_UPDATE,
    TO_DELETE
}
