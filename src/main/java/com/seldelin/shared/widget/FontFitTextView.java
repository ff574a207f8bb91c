/*
 * Keeps the text size the view was built with as an upper bound, and refits on every text change
 * and every width change. It measures the text with a copy of the view's paint and steps the size
 * down one pixel at a time, and it applies the result in pixels only when the size changed.
 */
package com.seldelin.shared.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that shrinks its text size, down to a third of the size it was given, until the text
 * fits its width on one line.
 */
public class FontFitTextView extends AppCompatTextView
{
	public float maxTextSize;
	public final Paint testPaint = new Paint();

	public FontFitTextView(Context context)
	{
		super(context);
		maxTextSize = getTextSize();
	}

	public FontFitTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		maxTextSize = getTextSize();
	}

	public FontFitTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		maxTextSize = getTextSize();
	}

	public void fitText(String text, int viewWidth)
	{
		int available = viewWidth - getPaddingLeft() - getPaddingRight();
		// Before layout the width is 0, so nothing happens until onSizeChanged passes a real
		// width.
		if(available <= 0 || maxTextSize <= 0)
		{
			return;
		}
		float size = maxTextSize;
		testPaint.set(getPaint());
		testPaint.setTextSize(size);
		// With a maximum of 30px the loop stops at 10px even if the text still overflows; with
		// 31px the limit is 10.33, so it can end at 10px.
		while(size > maxTextSize / 3 && testPaint.measureText(text) > available)
		{
			size -= 1;
			testPaint.setTextSize(size);
		}
		// Skipping an unchanged size avoids the relayout that setTextSize requests.
		if(size != getTextSize())
		{
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after)
	{
		super.onTextChanged(text, start, before, after);
		fitText(text.toString(), getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		if(w != oldw)
		{
			fitText(getText().toString(), w);
		}
	}
}
