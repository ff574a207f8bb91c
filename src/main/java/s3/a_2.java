package s3;

import android.view.GestureDetector;

/**
 * Stand-in for a GestureDetectorCompat listener (a library internal that only the bundled library
 * copies reach): only the members they call.
 */
public interface a_2 extends GestureDetector.OnGestureListener {
}
