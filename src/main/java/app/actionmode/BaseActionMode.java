package app.actionmode;

import android.view.ActionMode;

/**
 * The action mode that MultiHolder's action-mode callback copy hands on (reached by no job).
 */
public abstract class BaseActionMode extends ActionMode {
}
