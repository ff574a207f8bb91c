package app.actions;

import android.app.Activity;
import android.view.View;

import com.seldelin.shared.activity.BaseActivity;

/**
 * Hands a click to the activity, which dispatches on the view's "action(param)" tag.
 */
public final class ContactButtonListener implements View.OnClickListener {
    public final Activity activity;

    public ContactButtonListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity instanceof BaseActivity)
            ((BaseActivity) activity).onClick(v);
    }
}
