/*
 * Sets AppCompat's global night mode only when it differs from the current one.
 */
package unnamed;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Switches the app between the light and dark themes (AppCompat night modes).
 */
public final class ThemeHelper {

    /** mode: AppCompatDelegate.MODE_NIGHT_NO (1), MODE_NIGHT_YES (2) or MODE_NIGHT_FOLLOW_SYSTEM (-1). */
    public static void setNightMode(int mode) {
        // Skipping an unchanged mode avoids setDefaultNightMode recreating running activities for
        // nothing.
        if (AppCompatDelegate.getDefaultNightMode() != mode) {
            AppCompatDelegate.setDefaultNightMode(mode);
        }
    }
}
