/*
 * Holds the child views of one contact row, so ContactsAdapter looks them up once at inflation and
 * reuses them through the row's tag.
 */
package contacts.selector;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ViewDrawable;

import com.facebook.drawee.view.SimpleDraweeView;

public final class ContactViewHolder {
    public ViewDrawable letterIcon;
    public ImageView deleteIcon;
    public ImageView favoriteIcon;
    public TextView titleView;
    public TextView descriptionView;
    public SimpleDraweeView imageView;
}
