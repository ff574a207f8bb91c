package filetree;

import java.io.File;

/**
 * Hears the files of a directory walk (Fresco's FileTreeVisitor, as the disk-cache purge in
 * BottomSheetInsetsCallback implements it).
 */
public interface FileTreeVisitor {
    void onFileAdded(File directory);

    void onFileScanned(File file);

    void onFileDeleted(File directory);
}
