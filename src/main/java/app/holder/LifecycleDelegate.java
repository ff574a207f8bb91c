package app.holder;

import androidx.emoji2.text.EmojiCompatInitializer;
import androidx.lifecycle.q_2;
import androidx.lifecycle.t_2;

/**
 * Only keeps lifecycle. The source argument is not stored.
 */
public final class LifecycleDelegate implements q_2 {
    public final t_2 lifecycle;

    public LifecycleDelegate(EmojiCompatInitializer source, t_2 lifecycle) {
        this.lifecycle = lifecycle;
    }
}
