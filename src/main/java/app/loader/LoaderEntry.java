package app.loader;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.loader.content.Loader;

import app.tasks.LoaderObserver;

/**
 * One loader of MultiHolder's loader manager copy (the app's loaders run in
 * androidx's LoaderManager): the loader, its observer and the data it delivered.
 */
public class LoaderEntry extends MutableLiveData<Object> {
    public final Loader loader;
    public final Loader prior;
    public LoaderObserver observer;
    public LifecycleOwner owner;
    public int activeCount;

    public LoaderEntry(Loader loader, Loader prior) {
        this.loader = loader;
        this.prior = prior;
    }

    @Override
    protected void onActive() {
        activeCount++;
    }

    @Override
    protected void onInactive() {
        activeCount--;
    }

    /** Stops the loader; a reset also drops it and returns null, otherwise it is returned. */
    public Loader destroy(boolean reset) {
        loader.cancelLoad();
        loader.abandon();
        if (observer != null) {
            removeObserver(observer);
        }
        if (reset) {
            loader.reset();
            return null;
        }
        return loader;
    }
}
