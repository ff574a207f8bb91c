package outline;

import android.graphics.Outline;
import android.graphics.Path;

/**
 * Outline path from API 30, where any path is accepted.
 */
public final class OutlineCompatApi30 {

    private OutlineCompatApi30() {
    }

    public static void setPath(Outline outline, Path path) {
        outline.setPath(path);
    }
}
