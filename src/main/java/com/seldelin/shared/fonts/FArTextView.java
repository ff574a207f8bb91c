/*
 * An FATextView whose constructors each run the parent setup and then replace the typeface with
 * the one ContactShareLauncher.getArTypeface returns for the context.
 */
package com.seldelin.shared.fonts;

import android.content.Context;
import android.util.AttributeSet;

import ui.ContactShareLauncher;

public class FArTextView extends FATextView
{

    public FArTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.setTypeface(ContactShareLauncher.getArTypeface(context));

    }

    public FArTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.setTypeface(ContactShareLauncher.getArTypeface(context));

    }

    public FArTextView(Context context)
    {
        super(context);
        this.setTypeface(ContactShareLauncher.getArTypeface(context));

    }

}
