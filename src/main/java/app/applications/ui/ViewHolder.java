/*
 * Caches one grid cell's child views; it is stored as the cell's tag, so recycled cells skip
 * lookups.
 */
package app.applications.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

public final class ViewHolder {

    public View rootView;
    public TextView title;
    public TextView description;
    public SimpleDraweeView image;
    public ImageView deleteIcon;
    public ImageView favoriteIcon;

}
