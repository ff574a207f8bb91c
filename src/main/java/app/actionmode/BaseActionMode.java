package app.actionmode;

import android.view.ActionMode;

/**
 * The action mode that MultiHolder's action-mode callback copy hands on.
 */
public abstract class BaseActionMode extends ActionMode {
}
