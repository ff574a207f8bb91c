package outline;

import android.graphics.Outline;
import android.graphics.Path;

/**
 * Outline path before API 30, where the path must be convex.
 */
public final class OutlineCompat {

    private OutlineCompat() {
    }

    public static void setPath(Outline outline, Path path) {
        outline.setConvexPath(path);
    }
}
