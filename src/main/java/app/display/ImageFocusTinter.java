/*
 * Tints an ImageView with the focused highlight colour while it has focus and removes the tint
 * when focus leaves; other views are ignored.
 */
package app.display;

import android.view.View;
import android.widget.ImageView;

import com.seldelin.shared.BaseApplication;

import app.crashreport.Colors;

public final class ImageFocusTinter implements View.OnFocusChangeListener {
    /**
     * Read once, when the class loads, from BaseApplication.instance, so that instance must exist
     * by then.
     */
    public static final int focusedColor = BaseApplication.instance.getResources().getColor(Colors.highlight_focused);

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (view instanceof ImageView) {
            if (hasFocus) {
                ((ImageView) view).setColorFilter(focusedColor);
            } else {
                ((ImageView) view).clearColorFilter();
            }
        }
    }
}
