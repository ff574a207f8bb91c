/*
 * Multi-value autocomplete text field that shows a clear icon at its right edge while it is
 * focused and holds text, and empties the text when the icon is tapped. It registers itself as its
 * own touch and focus listener. The public setters store outside listeners, which it calls after
 * its own handling instead of letting them replace it.
 */
package com.seldelin.shared.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;
import androidx.appcompat.widget.ClearButtonTextWatcher;

import res.R;

import app.text.StringUtils;

import ui.ClearListener;

public class ClearableMultiAutoCompleteTextView extends AppCompatMultiAutoCompleteTextView implements View.OnTouchListener, View.OnFocusChangeListener
{
	public Drawable clearDrawable;
	public View.OnFocusChangeListener userFocusChangeListener;
	public View.OnTouchListener userTouchListener;
	
	public ClearableMultiAutoCompleteTextView(Context context)
	{
		super(context);
		initView();
	}

	public ClearableMultiAutoCompleteTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	public ClearableMultiAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView();
	}

	public final void initView()
	{
		// Index 2 is the right-hand drawable. A drawable given in XML is reused; otherwise the
		// bundled one is loaded.
		clearDrawable = getCompoundDrawables()[2];

		if(clearDrawable == null)
		{
			clearDrawable = getResources().getDrawable(R.drawable.navbar_clear_text);
		}

		// Bounds are set by hand because setCompoundDrawables draws with the drawable's current
		// bounds.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		
		// The super setters are used because this class's overrides only store outside listeners.
		super.setOnTouchListener(this);
		super.setOnFocusChangeListener(this);
		addTextChangedListener(new ClearButtonTextWatcher(this, this));
	}

	public void setClearIconVisible(boolean visible)
	{
		Drawable rightDrawable;

		if(visible)
		{
			rightDrawable = clearDrawable;

		} else {
			rightDrawable = null;
		}

		// Left, top and bottom drawables are kept; only the right slot changes.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus)
	{
		if(hasFocus)
		{
			setClearIconVisible(StringUtils.isNotEmpty(getText()));

		} else {
			setClearIconVisible(false);
		}

		if(userFocusChangeListener != null)
		{
			userFocusChangeListener.onFocusChange(view, hasFocus);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent)
	{
		// Taps are checked against the icon only while it is shown.
		if(getCompoundDrawables()[2] != null)
		{
			if(motionEvent.getAction() == MotionEvent.ACTION_UP)
			{
				// A tap hits the icon when it lands to the right of width minus right padding
				// minus icon width. With width 400, padding 16 and an icon 48 wide, any x above
				// 336 clears the text and consumes the event.
				boolean tappedX = motionEvent.getX() > getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth();
		
				if(tappedX)
				{
					setText("");
					return true;
				}
			}
		}

		if(userTouchListener != null)
		{
			return userTouchListener.onTouch(view, motionEvent);

		} else {
			return false;
		}
	}
	
	public void setListener(ClearListener listener)
	{
		
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener)
	{
		this.userFocusChangeListener = onFocusChangeListener;
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener onTouchListener)
	{
		this.userTouchListener = onTouchListener;
	}
}
