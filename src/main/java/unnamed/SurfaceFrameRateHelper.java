/*
 * Thin wrappers around Surface.setFrameRate. Calling them below API 30 fails, because the method
 * does not exist on those versions.
 */
package unnamed;

import android.view.Surface;

/**
 * Surface.setFrameRate exists only from API 30. Callers must reach these only on such devices.
 */
public final class SurfaceFrameRateHelper {

    public static void setFrameRate(Surface surface, float fps) {
        surface.setFrameRate(fps, Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE);
    }

    public static void clearFrameRate(Surface surface) {
        // A rate of 0 with the default compatibility clears the earlier frame rate request.
        surface.setFrameRate(0f, Surface.FRAME_RATE_COMPATIBILITY_DEFAULT);
    }
}
