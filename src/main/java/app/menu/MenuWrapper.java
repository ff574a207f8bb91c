package app.menu;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * The menu handed to the client's action-mode callback (MultiHolder's copy).
 */
public class MenuWrapper extends MenuBuilder {
    public final MenuImpl menu;

    public MenuWrapper(Context context, MenuImpl menu) {
        super(context);
        this.menu = menu;
    }
}
