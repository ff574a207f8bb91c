package c1;

import android.widget.TextView;

/**
 * Stand-in for emoji2's EmojiTextViewHelper (a library internal that only the bundled library copies reach): only the members they call.
 */
public final class g_2 {
    public final TextView a;

    public g_2(TextView view) {
        this.a = view;
    }
}
