package androidx.appcompat.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A Drawable that draws a view (b) sized to its bounds, so a view such as a letter icon can be an
 * image layer (a, the kind, is 1 for that use).
 */
public final class ViewDrawable extends Drawable {
    public final int a;
    public final Object b;

    public ViewDrawable(int a, Object b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void draw(Canvas canvas) {
        View view = (View) b;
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
        ((View) b).setAlpha(alpha / 255f);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
