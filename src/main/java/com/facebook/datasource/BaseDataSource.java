package com.facebook.datasource;

import java.util.Map;

/**
 * Fresco's AbstractDataSource over any result, with setFailure open to the bundled code.
 */
public abstract class BaseDataSource extends AbstractDataSource<Object> {

    @Override
    public boolean setFailure(Throwable throwable, Map<String, Object> extras) {
        return super.setFailure(throwable, extras);
    }
}
