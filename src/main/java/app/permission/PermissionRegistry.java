package app.permission;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission requests made by the screens.
 */
public final class PermissionRegistry {
    public static final List<String> REQUESTS = new ArrayList<>();

    private PermissionRegistry() {
    }
}
