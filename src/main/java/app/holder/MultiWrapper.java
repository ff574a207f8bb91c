package app.holder;

import android.content.Context;
import android.view.ActionMode;

import app.actionmode.BaseActionMode;
import app.collection.KeyValueMap;

/**
 * The client's action-mode callback with its context and a cache of wrapped menus (MultiHolder's
 * action-mode copy).
 */
public final class MultiWrapper {
    public final Object callback;
    public final Context context;
    public final KeyValueMap menuMap = new KeyValueMap(0);

    public MultiWrapper(Context context, Object callback) {
        this.context = context;
        this.callback = callback;
    }

    public ActionMode wrapActionMode(BaseActionMode mode) {
        return mode;
    }
}
