package app.emoji;

import android.text.Editable;

/**
 * The shared editable factory of MultiHolder's emoji edit-text copy.
 */
public final class EmojiEditables extends Editable.Factory {
    public static final Object lock = new Object();
    public static volatile EmojiEditables instance;
    public static Class<?> watcherClass;
}
