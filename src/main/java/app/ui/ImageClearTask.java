/*
 * Clears the image of a holder's SimpleDraweeView by setting a null URI, whatever the kind. It
 * does so only while the view's tag is still the same object as the holder's uri, so a view that
 * has since been rebound to another image is left alone.
 */
package app.ui;

import com.facebook.drawee.view.SimpleDraweeView;

public final class ImageClearTask implements Runnable {
    public final int kind;

    public final androidx.media.ContactPhotoTask holder;

    public ImageClearTask(final androidx.media.ContactPhotoTask holder, final int kind) {
        super();
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                if (holder.uri == ((SimpleDraweeView) holder.view).getTag()) {
                    ((SimpleDraweeView) holder.view).setImageURI((String) null);
                }
                return;
            case 1:
            default:
                if (holder.uri == ((SimpleDraweeView) holder.view).getTag()) {
                    ((SimpleDraweeView) holder.view).setImageURI((String) null);
                }
        }
    }
}
