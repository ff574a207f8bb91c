/*
 * Edit-text layout whose clear button uses a HoldRepeatTouchListener bound to this layout instead
 * of the parent's listener. The override is final, and the executor field is neither set nor read
 * here.
 */
package com.seldelin.shared.widget;

import android.content.Context;
import android.util.AttributeSet;

import app.ui.HoldRepeatTouchListener;

import java.util.concurrent.ScheduledExecutorService;

public class BackSpaceEditTextLayout extends ClearableEditTextLayout
{
	public ScheduledExecutorService executor;

	public BackSpaceEditTextLayout(Context context)
	{
		super(context);
	}

	public BackSpaceEditTextLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public BackSpaceEditTextLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	public final OnTouchListener createClearTouchListener()
	{
		return new HoldRepeatTouchListener(this);
	}
}
