/*
 * Converts a fixed corner radius in dp to pixels with the application's display metrics.
 */
package common.util;

import android.util.TypedValue;

import common.BaseApplication;

public final class ShapeRadius {
    /**
     * Corner radius of the rounded panels, in dp.
     */
    private static final float CORNER_RADIUS_DP = 12f;

    /**
     * The corner radius in pixels for the current display: 12 dp gives 36 px at density 3.
     */
    public static float getCornerRadius() {
        // The metrics are read on every call, so this needs the application created and follows
        // density changes.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS_DP,
                BaseApplication.getContext().getResources().getDisplayMetrics());
    }
}
