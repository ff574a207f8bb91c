/*
 * Reads the photo file and photo URI extras of an intent under two fixed keys, with IntentCompat
 * doing the typed reads.
 */
package compat;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.IntentCompat;

import java.io.File;

/**
 * Typed reads of the photo extras of the "contact.update.photo" request.
 */
public final class IntentExtras {
    public static final String EXTRA_FILE = "com.seldelin.intent.extra.contact.update.photo.file";
    public static final String EXTRA_URI = "com.seldelin.intent.extra.contact.update.photo.uri";

    private IntentExtras() {
    }

    public static File fileTransfer(Intent intent) {
        // Returns null when the intent has no extra under this key.
        return IntentCompat.getSerializableExtra(intent, EXTRA_FILE, File.class);
    }

    public static Uri uri(Intent intent) {
        // Returns null when the intent has no extra under this key.
        return IntentCompat.getParcelableExtra(intent, EXTRA_URI, Uri.class);
    }
}
