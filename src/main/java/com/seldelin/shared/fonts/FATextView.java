/*
 * A FontFitTextView that, in each of its three constructors, reads an optional content description
 * from its styleable attributes and then installs a ContentDescriptionDelegate on itself.
 */
package com.seldelin.shared.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import ui.ContentDescriptionDelegate;

import com.seldelin.shared.widget.FontFitTextView;

import res.StyleableResources;

public class FATextView extends FontFitTextView
{

    /**
     * Null when the attribute is not set.
     */
    public String contentDescription;

    public FATextView(Context context)
    {
        super(context);
        loadAttributes(null, 0);
        setAccessibilityDelegate(new ContentDescriptionDelegate(0, this));
    }

    /**
     * With null attrs, only defaults from the theme and defStyle are consulted. The TypedArray is
     * recycled only after the string has been read, because reading from it after recycle is not
     * allowed.
     */
    public final void loadAttributes(AttributeSet attrs, int defStyle)
    {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, StyleableResources.FATextView, defStyle, 0);

        contentDescription = attributes.getString(StyleableResources.FATextView_faTextView_contentDescription);

        attributes.recycle();
    }

    public FATextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The attributes are loaded before the delegate is installed, so the field is already set
        // when the delegate is built.
        loadAttributes(attrs, 0);
        setAccessibilityDelegate(new ContentDescriptionDelegate(0, this));
    }

    public FATextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        loadAttributes(attrs, defStyle);
        setAccessibilityDelegate(new ContentDescriptionDelegate(0, this));
    }

}
