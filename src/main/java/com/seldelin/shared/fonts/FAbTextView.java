/*
 * An FATextView whose constructors each run the parent setup and then replace the typeface with
 * the one ContactShareLauncher.getAbTypeface returns for the context.
 */
package com.seldelin.shared.fonts;

import android.content.Context;
import android.util.AttributeSet;

import ui.ContactShareLauncher;

public class FAbTextView extends FATextView
{

    public FAbTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.setTypeface(ContactShareLauncher.getAbTypeface(context));

    }

    public FAbTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.setTypeface(ContactShareLauncher.getAbTypeface(context));

    }

    public FAbTextView(Context context)
    {
        super(context);
        this.setTypeface(ContactShareLauncher.getAbTypeface(context));

    }

}
