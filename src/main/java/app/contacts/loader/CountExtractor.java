/*
 * Maps each ContentProviderResult from a batch to its count field, an Integer that may be null.
 */
package app.contacts.loader;

import android.content.ContentProviderResult;

import java.util.function.Function;

public final class CountExtractor implements Function {
    @Override
    public Object apply(Object applyResult) {
        return ((ContentProviderResult) applyResult).count;
    }
}
