/*
 * Stand-in for the third-party view com.gc.materialdesign.views.ProgressBarCircularIndeterminate
 * (MaterialDesignLibrary), which no registry here serves: a plain indeterminate circular progress
 * view, as the selector layouts use it.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressBarCircularIndeterminate extends ProgressBar {
	public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminate(true);
	}
}
