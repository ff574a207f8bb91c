package androidx.recyclerview.widget;

import android.view.View;

/**
 * Stand-in for ViewBoundsCheck.Callback (a library internal that only MultiHolder's copy
 * reaches).
 */
public interface n1_2 {
    int a();

    int b(View view);

    View c(int index);

    int d();

    int e(View view);
}
