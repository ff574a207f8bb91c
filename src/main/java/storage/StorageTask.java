package storage;

import java.io.File;

import com.seldelin.shared.BaseApplication;

/**
 * Kind 2: empties the shared folder (cache/shared), where files handed to other apps are left;
 * it is cleared at each start of the app.
 */
public final class StorageTask implements Runnable {

    public final int kind;

    public StorageTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 2) {
            return;
        }
        File[] files = new File(BaseApplication.instance.getCacheDir(), "shared").listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
