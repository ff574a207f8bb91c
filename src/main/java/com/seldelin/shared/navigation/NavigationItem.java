/*
 * Carries one navigation entry (an icon resource, a target class name, an enabled flag and a
 * label) and writes it into a Parcel so it can be passed between components.
 */
package com.seldelin.shared.navigation;

import parcel.ParcelCreator;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class NavigationItem implements Parcelable
{
	public static final Parcelable.Creator<NavigationItem> CREATOR = new ParcelCreator(19);

	public boolean enabled;
	public Drawable icon;
	public String fullClassName;
	public String label;
	public int iconResId;

	public NavigationItem()
	{
		
	}
	
	public NavigationItem(int iconResId, String fullClassName, boolean enabled)
	{
		this.iconResId = iconResId;

		// A null name is accepted, but a non-null one must contain a dot, so "MainActivity" throws
		// while "com.example.MainActivity" passes.
		if(fullClassName != null && !fullClassName.contains("."))
		{
			throw new RuntimeException("NavigationItem: " + fullClassName + " does not contains any dot. It's likely NOT a FULL name!");
		}

		this.fullClassName = fullClassName;
		this.enabled = enabled;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// Fields go out in this order, with the flag as one byte, and any reader must follow the
		// same order. The icon drawable is not written.
		out.writeInt(iconResId);
		out.writeString(fullClassName);
		out.writeByte((byte) (enabled ? 1 : 0));
		out.writeString(label);
	}
}
