package storage;

import android.os.Environment;

import com.seldelin.shared.BaseApplication;

import java.io.File;

/**
 * The app's own folders for new media files, beside its documents folder (in the app's external
 * files directory).
 */
public final class StorageDirs {

	public static final File audioDir = appDir(Environment.DIRECTORY_MUSIC);

	public static final File imageDir = appDir(Environment.DIRECTORY_PICTURES);

	/** The video folder. */
	public static final File directory = appDir(Environment.DIRECTORY_MOVIES);

	public static File getEbookDir() {
		File dir = appDir("EBooks");
		dir.mkdirs();
		return dir;
	}

	private static File appDir(String name) {
		return new File(BaseApplication.instance.getExternalFilesDir(null), name);
	}
}
