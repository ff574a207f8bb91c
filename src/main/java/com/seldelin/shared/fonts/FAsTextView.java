/*
 * An FATextView whose constructors each run the parent setup and then replace the typeface with
 * the one ContactShareLauncher.getAsTypeface returns for the context.
 */
package com.seldelin.shared.fonts;

import android.content.Context;
import android.util.AttributeSet;

import ui.ContactShareLauncher;

public class FAsTextView extends FATextView
{

    public FAsTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.setTypeface(ContactShareLauncher.getAsTypeface(context));

    }

    public FAsTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.setTypeface(ContactShareLauncher.getAsTypeface(context));

    }

    public FAsTextView(Context context)
    {
        super(context);
        this.setTypeface(ContactShareLauncher.getAsTypeface(context));

    }

}
