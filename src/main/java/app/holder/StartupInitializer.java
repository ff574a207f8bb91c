/*
 * Contract for starting an initialization that is handed a metadata loader callback.
 */
package app.holder;

import app.launcher.MetadataRepoLoaderCallback;

public interface StartupInitializer {
    void initialize(MetadataRepoLoaderCallback callback);
}
