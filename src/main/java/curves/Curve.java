/*
 * Fills in each abstract member of CompatUtils with a body that does nothing or answers zero,
 * false or null, so that subclasses only add their own data fields.
 */
package curves;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.util.compat.CompatUtils;
import slider.SliderThumb;

/**
 * Base of the curves built by CompatUtils.createSpline. The members CompatUtils leaves to its
 * subclasses are never called on a curve; they answer nothing.
 */
public abstract class Curve extends CompatUtils {
    /**
     * Evaluation at any time d returns 0, whatever knots or values a subclass holds; these methods
     * never read a curve's data.
     */
    @Override public double evaluateSpline(double d) { return 0; }
    @Override public double evaluateDerivative(double d) { return 0; }
    /**
     * The fill methods leave the caller's array unchanged, so it keeps whatever it held before the
     * call.
     */
    @Override public void fillSplineValues(double d, double[] values) { }
    @Override public void fillSplineFloats(double d, float[] values) { }
    @Override public void fillDerivativeValues(double d, double[] values) { }
    @Override public int getStepCount() { return 0; }
    /**
     * Returns null, not an empty array, so a caller that iterates the knots must check for null
     * first.
     */
    @Override public double[] getKnots() { return null; }
    @Override public void setThumbPosition(SliderThumb thumb, float position) { }
    /**
     * Every boolean member here answers false, so any position, swipe, bounds or dismissal test
     * fails.
     */
    @Override public boolean isPositionValid(float position) { return false; }
    @Override public boolean isViewSwipeable(View view) { return false; }
    @Override public boolean isWithinBounds(float f, float f2) { return false; }
    @Override public boolean canDismissView(View view, float f) { return false; }
    @Override public int getSwipeDirection() { return 0; }
    @Override public int getMinOffset() { return 0; }
    @Override public int getMaxOffset() { return 0; }
    @Override public int getLayoutOffset(CoordinatorLayout coordinatorLayout) { return 0; }
    @Override public int getViewWidth(View view) { return 0; }
    @Override public int getCurrentIndex() { return 0; }
    @Override public float getFractionForIndex(int index) { return 0; }
    @Override public float getThumbHeight(SliderThumb thumb) { return 0; }
    /**
     * The margin setters leave params unchanged, and the margin getters report 0 whatever the
     * params hold.
     */
    @Override public void setMarginStart(ViewGroup.MarginLayoutParams params, int margin) { }
    @Override public void setMarginsHorizontal(ViewGroup.MarginLayoutParams params, int i, int i2) { }
    @Override public int getMarginEnd(ViewGroup.MarginLayoutParams params) { return 0; }
    @Override public int getMarginStart(ViewGroup.MarginLayoutParams params) { return 0; }
}
