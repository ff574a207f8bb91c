package wrapping;

import androidx.core.graphics.drawable.WrappedDrawable;

/**
 * A drawable that wraps another one.
 */
public interface BaseWrappedDrawable extends WrappedDrawable {
}
