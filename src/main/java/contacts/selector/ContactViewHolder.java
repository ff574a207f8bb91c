package contacts.selector;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.b_2;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Caches one row's child views, so a recycled row skips the findViewById lookups.
 */
public final class ContactViewHolder {
    public b_2 letterIcon;
    public ImageView deleteIcon;
    public ImageView favoriteIcon;
    public TextView titleView;
    public TextView descriptionView;
    public SimpleDraweeView imageView;
}
