/*
 * Container that centers its first child, with side margins chosen by orientation. onMeasure sizes
 * the child to 80% of the width in portrait or 60% in landscape, with height at most the
 * container's. onLayout places it with matching margins of 10% or 20% on each side and splits the
 * spare height evenly above and below. In edit mode the choice follows whether width is less than
 * height instead of the display orientation.
 */
package com.seldelin.shared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.display.DisplayHelper;

public class DialogLayout extends ViewGroup
{
	/**
	 * Each side gets 20% of the width, leaving the 60% the child was measured to; with width 1000
	 * the child spans 200 to 800.
	 */
	public final void layoutWithWideMargins(int l, int t, int r, int b)
	{
		float marginFraction = 0.2f;
		float horizontalMargin = (r - l) * marginFraction;

		View view = getChildAt(0);
		int height = b - t;
		float freeHeight = height - view.getMeasuredHeight();
		float verticalMargin = freeHeight / 2.0f;
		view.layout((int) (l + horizontalMargin), (int) (t + verticalMargin), (int) (r - horizontalMargin), (int) (b - verticalMargin));
	}

	/**
	 * Each side gets 10% of the width, leaving 80%, so with width 1000 the child spans 100 to 900.
	 * The free height is split evenly: with height 1600 and a child 600 high, the child sits
	 * between 500 and 1100.
	 */
	public final void layoutWithNarrowMargins(int l, int t, int r, int b)
	{
		View view = getChildAt(0);
		float marginFraction = 0.2f * 0.5f;
		float horizontalMargin = (r - l) * marginFraction;
		float freeHeight = (b - t) - view.getMeasuredHeight();
		float verticalMargin = freeHeight / 2.0f;
		view.layout((int) (l + horizontalMargin), (int) (t + verticalMargin), (int) (r - horizontalMargin), (int) (b - verticalMargin));
	}

	@Override
	public final LayoutParams generateDefaultLayoutParams()
	{
		// Without explicit params, a child fills the parent in both directions.
		return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	public final LayoutParams generateLayoutParams(LayoutParams layoutParams)
	{
		return new MarginLayoutParams(layoutParams);
	}

	public DialogLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public DialogLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	public final LayoutParams generateLayoutParams(AttributeSet attributeSet)
	{
		return new MarginLayoutParams(getContext(), attributeSet);
	}

	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// The child is placed in this view's own coordinates, which start at 0,0.
		r -= l;
		b -= t;
		l = 0;
		t = 0;

		if(isInEditMode())
		{
			float height = b - t;

			if(r - l < height)
			{
				layoutWithNarrowMargins(l, t, r, b);

			} else {
				layoutWithWideMargins(l, t, r, b);
			}

		} else {

			if(DisplayHelper.isPortrait())
			{
				layoutWithNarrowMargins(l, t, r, b);

			} else {
				layoutWithWideMargins(l, t, r, b);
			}
		}
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Sets this view's own size from the specs. Only the first child is then measured, and it
		// must exist.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if(isInEditMode())
		{
			if(MeasureSpec.getSize(widthMeasureSpec) < MeasureSpec.getSize(heightMeasureSpec)) // EDIT MODE IS USED IN THE PREVIEW WINDOW IN ANDROID STUDIO
			{
				getChildAt(0).measure(MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * 0.8f), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));

			} else {
				getChildAt(0).measure(MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * 0.6f), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
			}

		} else {

			if(DisplayHelper.isPortrait())
			{
				getChildAt(0).measure(MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * 0.8f), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));

			} else {
				getChildAt(0).measure(MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * 0.6f), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
			}
		}
	}
}
