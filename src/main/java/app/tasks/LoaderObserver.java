/*
 * Forwards each data change of one loader to its callbacks and records that a delivery happened.
 */
package app.tasks;

import androidx.lifecycle.Observer;
import androidx.loader.content.Loader;

import loading.LoaderCallbacks;

/**
 * Hands a loader's data to its callbacks (MultiHolder's loader manager copy).
 */
public class LoaderObserver implements Observer<Object> {
    public final LoaderCallbacks callbacks;
    public final Loader loader;
    public boolean deliveredData;

    public LoaderObserver(LoaderCallbacks callbacks, Loader loader) {
        this.callbacks = callbacks;
        this.loader = loader;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object data) {
        callbacks.onLoadFinished(loader, data);
        // Set only after onLoadFinished returns, so a callback that throws leaves it false.
        deliveredData = true;
    }
}
