package androidx.appcompat.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A Drawable that draws a view sized to its bounds, so a view such as a letter icon can be an
 * image layer (kind is 1 for that use).
 */
public final class ViewDrawable extends Drawable {
    public final int kind;
    public final Object view;

    public ViewDrawable(int kind, Object view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void draw(Canvas canvas) {
        View view = (View) this.view;
        Rect bounds = getBounds();
        if (bounds.isEmpty())
            return;
        view.measure(View.MeasureSpec.makeMeasureSpec(bounds.width(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(bounds.height(), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, bounds.width(), bounds.height());
        int saved = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        view.draw(canvas);
        canvas.restoreToCount(saved);
    }

    @Override
    public void setAlpha(int alpha) {
        ((View) view).setAlpha(alpha / 255f);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
