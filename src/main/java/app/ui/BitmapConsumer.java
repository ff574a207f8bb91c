/*
 * Callback pair receiving either a decoded Bitmap or a failure.
 */
package app.ui;

import android.graphics.Bitmap;

public interface BitmapConsumer {

    void onFailure(Exception e);

    void onBitmapReady(final Bitmap bitmap);
}
