/*
 * A DefaultLifecycleObserver that keeps only the Lifecycle passed in; it does not store the
 * EmojiCompatInitializer argument.
 */
package app.holder;

import androidx.emoji2.text.EmojiCompatInitializer;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;

public final class LifecycleDelegate implements DefaultLifecycleObserver {
    public final Lifecycle lifecycle;

    public LifecycleDelegate(EmojiCompatInitializer source, Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }
}
