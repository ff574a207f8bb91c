package files;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers of the shared code.
 */
public final class FileUtils {

	/**
	 * Writes the bitmap as PNG, replacing the file.
	 */
	public static void saveBitmap(File file, Bitmap bitmap) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				throw new IOException("Bitmap not written: " + file);
			}
		}
	}
}
