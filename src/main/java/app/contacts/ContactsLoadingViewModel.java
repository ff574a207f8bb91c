/*
 * Selector view model that adds a favorites-mode LiveData flag starting as false.
 */
package app.contacts;

import androidx.lifecycle.MutableLiveData;

import contacts.selector.SelectorViewModel;

public class ContactsLoadingViewModel extends SelectorViewModel {
    public final MutableLiveData<Boolean> favoritesMode = new MutableLiveData<>(Boolean.FALSE);
}
