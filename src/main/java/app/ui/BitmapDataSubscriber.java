/*
 * Adapts a Fresco data source to a BitmapConsumer: a finished result holding a CloseableBitmap
 * goes to onBitmapReady, anything else to onFailure with a null exception. Whatever the outcome,
 * the extra reference passed to the constructor, the result image and the data source are closed
 * afterwards. Exceptions thrown by the listener are swallowed so that this cleanup still runs.
 */
package app.ui;

import android.graphics.Bitmap;

import app.datasource.DataSubscriber;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableBitmap;

public final class BitmapDataSubscriber extends DataSubscriber {

    public final BitmapConsumer listener;
    public final CloseableReference<?> reference;

    public BitmapDataSubscriber(final BitmapConsumer listener, final CloseableReference<?> reference) {
        super();
        this.listener = listener;
        this.reference = reference;
    }

    @Override
    public void onFailure(final DataSource dataSource) {
        try {
            listener.onFailure(null);
        } catch (final Exception e) {
            // ignore
        } finally {
            if (reference != null) {
                reference.close();
            }
            // As Fresco's BaseDataSubscriber: a failed data source is closed after the callback.
            dataSource.close();
        }
    }

    @Override
    public void onNewResult(final DataSource dataSource) {
        // Intermediate results are skipped, so only a finished source reaches the listener.
        if (!dataSource.isFinished()) {
            return;
        }
        CloseableReference<?> image = (CloseableReference<?>) dataSource.getResult();
        Bitmap bitmap = null;
        // The bitmap belongs to image, which is closed right after the callback returns, so a
        // consumer must finish with it or copy it inside onBitmapReady.
        if (image != null && image.get() instanceof CloseableBitmap) {
            bitmap = ((CloseableBitmap) image.get()).getUnderlyingBitmap();
        }
        try {
            try {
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
            CloseableReference.closeSafely(image);
            // As Fresco's BaseDataSubscriber: a finished data source is closed after the callback.
            dataSource.close();
        }
    }
}
