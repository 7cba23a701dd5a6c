/*
 * Holds the activity of the EPG sources screen that a load result is shown on.
 */
package unnamed;

import android.app.Activity;

/**
 * The EPG sources screen a load result is shown on.
 */
public class EpgSourceScreen {
    public final Activity host;

    public EpgSourceScreen(Activity host) {
        this.host = host;
    }
}
