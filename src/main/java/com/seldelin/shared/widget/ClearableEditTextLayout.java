/*
 * Layout that wraps an EditText and a SquareImageView clear button, both found among its children
 * at inflation. After inflation the button starts hidden and gets its touch listener from
 * createClearTouchListener. A ClearButtonTextWatcher is run once on the current text and then kept
 * attached, and a ClearableFocusListener is set on the EditText. One outside text watcher and one
 * outside focus listener can be registered alongside these.
 */
package com.seldelin.shared.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.ClearButtonTextWatcher;
import androidx.appcompat.widget.ClearableFocusListener;

import com.google.android.material.search.ClearButtonTouchListener;

import res.R;

public class ClearableEditTextLayout extends RelativeLayout
{
	public EditText editText;
	public ClearButtonTextWatcher textWatcher;
	public TextWatcher externalTextWatcher;
	public SquareImageView clearButton;
	
	public boolean focusedFromListener;
	public OnFocusChangeListener externalFocusChangeListener;
	public final ClearableFocusListener focusChangeListener = new ClearableFocusListener(this, 1);
	/**
	 * Read from the XML attribute with a default of false; the one-argument constructor leaves it
	 * false.
	 */
	public boolean clearOnlyWhenFocused;

	public ClearableEditTextLayout(Context context)
	{
		super(context);
	}

	public ClearableEditTextLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		if(attrs != null)
		{
			TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ClearableEditTextLayout);

			clearOnlyWhenFocused = attributes.getBoolean(R.styleable.ClearableEditTextLayout_clearableEditTextLayout_display_clear_button_only_when_focused, false);
			attributes.recycle();
		}
	}

	public ClearableEditTextLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		if(attrs != null)
		{
			TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ClearableEditTextLayout);

			clearOnlyWhenFocused = attributes.getBoolean(R.styleable.ClearableEditTextLayout_clearableEditTextLayout_display_clear_button_only_when_focused, false);
			attributes.recycle();
		}
	}

	/**
	 * Subclasses override this to give the clear button different touch handling; it is called
	 * once, from onFinishInflate.
	 */
	public OnTouchListener createClearTouchListener()
	{
		return new ClearButtonTouchListener(2, this);
	}

	public EditText getEditText()
	{
		return editText;
	}

	public boolean getFocusFromFocusChangeListener()
	{
		return focusedFromListener;
	}

	@Override
	public final void onFinishInflate()
	{
		super.onFinishInflate();

		// Only direct children are searched, and the first EditText and the first SquareImageView
		// win. Both must be present, because the steps after the loop use them without null
		// checks.
		for(int count = getChildCount(), i = 0; i < count; i++)
		{
			View childView = getChildAt(i);

			if(childView instanceof EditText && editText == null)
			{
				editText = (EditText) childView;
				editText.setOnFocusChangeListener(focusChangeListener);

			} else if(childView instanceof SquareImageView && clearButton == null) {
				clearButton = (SquareImageView) childView; 
			}	
		}
		
		clearButton.setVisibility(View.GONE);
		
		clearButton.setOnTouchListener(createClearTouchListener());
		textWatcher = new ClearButtonTextWatcher(this, 2);
		// Calling the watcher by hand on the current text lets it act on text already present,
		// which a newly added watcher would not see until the next change.
		textWatcher.onTextChanged(editText.getText(), 0, 0, 0);
		editText.addTextChangedListener(textWatcher);
	}
    
    public void setEditTextHint(String hint)
    {
    	// Does nothing until inflation has found the EditText; setEditTextValue behaves the same
    	// way.
    	if(editText != null)
    	{
    		editText.setHint(hint);
    	}
	}

	public void setEditTextTextChangedListener(TextWatcher textChangedListener)
	{
		// Keeps at most one outside watcher attached by removing the previous one first; this
		// method needs inflation to have found the EditText.
		if(externalTextWatcher != null)
		{
			editText.removeTextChangedListener(externalTextWatcher);
		}
		
		this.externalTextWatcher = textChangedListener;
		editText.addTextChangedListener(externalTextWatcher);
	}
    
    public void setEditTextValue(String value)
    {
    	if(editText != null)
    	{
    		editText.setText(value);
    	}
	}

	public void setExternalFocusChangeListener(OnFocusChangeListener listener)
	{
		this.externalFocusChangeListener = listener;
	}
}
