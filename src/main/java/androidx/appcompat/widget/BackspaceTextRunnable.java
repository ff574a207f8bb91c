package androidx.appcompat.widget;

import android.widget.EditText;

import com.seldelin.shared.widget.BackSpaceEditTextLayout;

/**
 * Sets the text left by one backspace step (ActionRunnable 22) on the layout's edit text and
 * puts the cursor at the given position; runs on the main thread.
 */
public final class BackspaceTextRunnable implements Runnable {
    public final int cursor;
    public final int kind;
    public final BackSpaceEditTextLayout layout;
    public final String text;

    public BackspaceTextRunnable(int cursor, int kind, BackSpaceEditTextLayout layout, String text) {
        this.cursor = cursor;
        this.kind = kind;
        this.layout = layout;
        this.text = text;
    }

    @Override
    public void run() {
        EditText editText = layout.editText;
        if (editText != null) {
            editText.setText(text);
            editText.setSelection(Math.min(cursor, editText.length()));
        }
    }
}
