/*
 * Function that resolves a color resource id through the application's resources and returns the
 * value after Colors.withAlpha with alpha 255.
 */
package app.ui;

import android.app.Application;

import app.graphics.Colors;

import com.seldelin.shared.BaseApplication;

import java.util.function.Function;

public final class OpaqueColorMapper implements Function<Integer, Integer> {

    public final Application application;

    public OpaqueColorMapper(final BaseApplication application) {
        super();
        this.application = application;
    }

    @Override
    public Integer apply(final Integer color) {
        return Colors.withAlpha(application.getResources().getColor(color), 255);
    }
}
