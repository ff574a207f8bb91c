package loading;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

/**
 * Callbacks of the one loader (id 0) a selector fragment runs through androidx's LoaderManager
 * (started by SharedHelpers.initOrRestartLoader). The loader is built without arguments.
 */
public interface LoaderCallbacks extends LoaderManager.LoaderCallbacks<Object> {

    Loader onCreateLoader();

    @Override
    default Loader<Object> onCreateLoader(int id, Bundle args) {
        return onCreateLoader();
    }
}
