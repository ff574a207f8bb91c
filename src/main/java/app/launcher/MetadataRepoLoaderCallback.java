package app.launcher;

import app.holder.MetadataResult;

/**
 * Receives the outcome of the emoji font load (emoji2's MetadataRepoLoaderCallback).
 */
public abstract class MetadataRepoLoaderCallback {
    public abstract void onSuccess(MetadataResult result);

    public abstract void onFailure(Throwable error);
}
