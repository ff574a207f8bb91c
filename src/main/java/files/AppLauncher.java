package files;

import java.io.File;
import java.io.IOException;

/**
 * File helper: new file names that do not collide with existing files.
 */
public final class AppLauncher {

	/**
	 * Returns "name.ext" in the directory, or "name 1.ext", "name 2.ext"... when taken. Nothing is
	 * created on disk.
	 */
	public static File createUniqueFile(File directory, String fileName, String fileExtension) {
		File file = new File(directory, fileName + "." + fileExtension);
		int num = 0;
		while (file.exists()) {
			file = new File(directory, fileName + " " + ++num + "." + fileExtension);
		}
		return file;
	}

	/**
	 * Like createUniqueFile, and also creates the (empty) file, so that its name stays taken.
	 */
	public static File createFile(File directory, String fileName, String fileExtension) {
		File file = createUniqueFile(directory, fileName, fileExtension);
		try {
			directory.mkdirs();
			file.createNewFile();
		} catch (IOException e) {
			// the caller gets the name; writing to it reports the failure
		}
		return file;
	}
}
