package app.loader;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.collection.IntKeyArray;

/**
 * The view model that keeps MultiHolder's loader table (kind 24) across configuration changes.
 */
public class LoaderStore extends ViewModel {
    public static final ViewModelProvider.Factory FACTORY = new ViewModelProvider.Factory() {
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new LoaderStore();
        }
    };

    public final IntKeyArray loaders = new IntKeyArray();
    public boolean creating;
}
