package com.facebook.datasource;

import java.util.Map;

/**
 * Fresco's AbstractDataSource under the name the bundled code uses; a(), g(), d() and i() are
 * close(), isFinished(), getResult() and setFailure().
 */
public abstract class a_2 extends AbstractDataSource<Object> {

    public boolean a() {
        return close();
    }

    public boolean g() {
        return isFinished();
    }

    public Object d() {
        return getResult();
    }

    public boolean i(Throwable throwable, Map<String, Object> extras) {
        return setFailure(throwable, extras);
    }
}
