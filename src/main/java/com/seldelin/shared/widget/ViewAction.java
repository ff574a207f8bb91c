package com.seldelin.shared.widget;

import android.view.View;

import java.util.function.Consumer;

/**
 * CustomTimePicker's passes. Kind 0 (over TimePickerView values) collects each internal view that
 * the platform picker has into pendingViews; kind 1 (over pendingViews) gives each one the
 * picker's enabled state.
 */
public final class ViewAction implements Consumer<Object>
{
	public final CustomTimePicker picker;
	public final int kind;

	public ViewAction(CustomTimePicker picker, int kind)
	{
		this.picker = picker;
		this.kind = kind;
	}

	@Override
	public void accept(Object o)
	{
		if(kind == 0)
		{
			View view = ((CustomTimePicker.TimePickerView) o).getView(picker);
			if(view != null && !picker.pendingViews.contains(view))
			{
				picker.pendingViews.add(view);
			}
		}
		else
		{
			((View) o).setEnabled(picker.isEnabled());
		}
	}
}
