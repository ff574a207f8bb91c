package app.ui;

import android.graphics.Bitmap;

import app.bitmap.BitmapImage;
import app.bitmap.StaticBitmapImage;
import app.datasource.DataSubscriber;
import app.image.CloseableFrameImage;

/**
 * The listener gets exactly one callback per result. Its exceptions are swallowed, and the
 * reference is always closed after it.
 */
public final class BitmapDataSubscriber extends DataSubscriber {

    public final BitmapConsumer listener;
    public final CloseableFrameImage reference;

    public BitmapDataSubscriber(final BitmapConsumer listener, final CloseableFrameImage reference) {
        super();
        this.listener = listener;
        this.reference = reference;
    }

    @Override
    public void onFailure(final com.facebook.datasource.a_2 dataSource) {
        try {
            // The failure reason is not passed on; the listener always gets null.
            listener.onFailure(null);
        } catch (final Exception e) {
            // ignore
        } finally {
            if (reference != null) {
                reference.close();
            }
        }
    }

    @Override
    public void onNewResult(final com.facebook.datasource.a_2 dataSource) {
        if (!dataSource.g()) {
            return;
        }
        // The image is closed in the outer finally right after the callback, even if closing the
        // reference throws.
        CloseableFrameImage image = (CloseableFrameImage) dataSource.d();
        Bitmap bitmap = null;
        if (image != null && image.get() instanceof BitmapImage) {
            bitmap = ((StaticBitmapImage) image.get()).bitmap;
        }
        try {
            try {
                // A missing image or a non-bitmap image is reported as failure.
                if (bitmap == null) {
                    listener.onFailure(null);
                } else {
                    listener.onBitmapReady(bitmap);
                }
            } catch (final Exception e) {
                // ignore
            } finally {
                if (reference != null) {
                    reference.close();
                }
            }
        } finally {
            CloseableFrameImage.closeSafely(image);
        }
    }
}
