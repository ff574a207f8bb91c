package androidx.recyclerview.widget;

import android.view.View;

/**
 * Stand-in for ViewBoundsCheck.Callback (a library internal that only MultiHolder's copy
 * reaches).
 */
public interface Callback {
    int getParentEnd();

    int getChildStart(View view);

    View getChildAt(int index);

    int getParentStart();

    int getChildEnd(View view);
}
