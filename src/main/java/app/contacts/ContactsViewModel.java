/*
 * Selector view model adding no members to SelectorViewModel.
 */
package app.contacts;

import contacts.selector.SelectorViewModel;

public class ContactsViewModel extends SelectorViewModel {
}
