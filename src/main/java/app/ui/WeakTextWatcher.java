/*
 * Text watcher base that holds its fragment only through a weak reference, so a pending watcher
 * does not keep the fragment alive; subclasses implement only afterTextChanged and must handle a
 * cleared reference.
 */
package app.ui;

import android.text.TextWatcher;

import app.fragment.ViewModelFragment;

import java.lang.ref.WeakReference;

public abstract class WeakTextWatcher implements TextWatcher {
    public final WeakReference ownerRef;

    public WeakTextWatcher(final ViewModelFragment owner) {
        super();
        this.ownerRef = new WeakReference(owner);
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        // no-op
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // no-op
    }
}
