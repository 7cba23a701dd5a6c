/*
 * Sets the activity window's brightness by reading its layout params, changing screenBrightness
 * and writing them back.
 */
package unnamed;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window brightness of a player screen. level is the user's step (0-30, -1 for the system value);
 * setBrightness applies a window brightness between 0 and 1.
 */
public final class BrightnessControl {
    public final Activity activity;
    public final int step;
    public int level = -1;

    public BrightnessControl(Activity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    public void setBrightness(float brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // setAttributes must be called again for the change to apply; editing the params object
        // alone changes nothing on screen.
        params.screenBrightness = brightness;
        activity.getWindow().setAttributes(params);
    }
}
