/*
 * TimePicker subclass that applies ViewAction steps to the framework's internal time picker views,
 * which it finds by their Android resource id names. Each constructor calls applyCustomViews. That
 * method handles every TimePickerView constant the first time it runs for an instance, and every
 * pendingViews entry on each call.
 */
package com.seldelin.shared.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

public class CustomTimePicker extends TimePicker
{
	public final ArrayList pendingViews = new ArrayList<>();
	/**
	 * Static, so shared by all instances; none of these reflection fields is assigned here.
	 */
	public static Class reflectedClass;
	public static Field reflectedField;
	public static Field reflectedFieldAlt;
	public boolean initialized = false;
	
	public CustomTimePicker(Context context)
	{
		super(context);
		applyCustomViews();
	}

	public CustomTimePicker(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyCustomViews();
	}

	public CustomTimePicker(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		applyCustomViews();
	}

	public final void applyCustomViews()
	{
		if(!initialized)
		{
			Arrays.stream(TimePickerView.values()).forEach(new ViewAction(this, 0));
			initialized = true;
		}

		pendingViews.stream().forEach(new ViewAction(this, 1));
	}

	public enum TimePickerView
	{
		AM_LABEL("am_label"),
		AMPM_LAYOUT("ampm_layout"),
		HOURS("hours"),
		INPUT_HEADER("input_header"),
		INPUT_MODE("input_mode"),
		MINUTES("minutes"),
		PM_LABEL("pm_label"),
		RADIAL_PICKER("radial_picker"),
		SEPARATOR("separator"),
		TIME_HEADER("time_header"),
		TOGGLE_MODE("toggle_mode");

		private final String viewName;

		private TimePickerView(String viewName)
		{
			this.viewName = viewName;
		}

		public static String getViewName(TimePickerView v)
		{
			return v.viewName;
		}

		public View getView(View v)
		{
			// The name is looked up among the android package's ids. A result of 0 means the
			// platform has no such id and gives null; findViewById can also return null when the
			// view is not in this picker's layout.
			int id = Resources.getSystem().getIdentifier(getViewName(this), "id", "android");
			if(id != 0x0)
			{
				return v.findViewById(id);
			}
			else
			{
				return null;
			}
		}
	}
}
