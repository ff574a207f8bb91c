/*
 * Is registered as a text watcher on one edit text but reacts to no change, since all three
 * callbacks return at once.
 */
package app.emoji;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * The text watcher that MultiHolder's emoji edit-text copy (kind 10) registers.
 */
public final class EmojiWatcher implements TextWatcher {
    /**
     * The edit text this watcher was made for; no callback reads it.
     */
    public final EditText editText;

    public EmojiWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
