package androidx.media;

import android.net.Uri;
import android.provider.ContactsContract;

import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.seldelin.shared.BaseApplication;

import java.io.InputStream;

import app.crashreport.BackgroundTasks;
import app.ui.ImageClearTask;
import io.util.IoUtils;

/**
 * setImageURI with the contact fix, run in the background for a list row: a contact without a
 * photo gets its image cleared (the letter placeholder shows), one with a photo gets the URI set.
 * Either happens on the main thread, and only while the view's tag is still this URI.
 */
public final class ContactPhotoTask implements Runnable {
    public final Object view;
    public final Object uri;
    public final CacheKey cacheKey;
    public final ImagePipeline pipeline;

    public ContactPhotoTask(String uri, CacheKey cacheKey, ImagePipeline pipeline, SimpleDraweeView view) {
        this.uri = uri;
        this.cacheKey = cacheKey;
        this.pipeline = pipeline;
        this.view = view;
    }

    @Override
    public void run() {
        final SimpleDraweeView view = (SimpleDraweeView) this.view;
        InputStream photo = null;
        try {
            photo = ContactsContract.Contacts.openContactPhotoInputStream(
                BaseApplication.instance.getContentResolver(), Uri.parse((String) uri), true);
        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(photo);
        }
        if (photo == null) {
            BackgroundTasks.post(new ImageClearTask(this, 0));
            return;
        }
        BackgroundTasks.post(() -> {
            if (uri == view.getTag())
                view.setImageURI((String) uri);
        });
    }
}
