package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's look at start: TV detection, light/dark mode and the chosen theme image, read into
 * {@link AppState} so every screen starts with them. An instance also carries the activity of an
 * EPG refresh.
 */
public final class StyledAttributes {

    public final Activity activity;

    public StyledAttributes(Activity activity) {
        this.activity = activity;
    }

    public static void refresh(Context context) {
        AppState.isTv = AppState.isTvDevice(context);
        SharedPreferences lptv = context.getSharedPreferences("LPTV_PREF", 0);
        if (SettingsPrefs.mutex.settingsFor(context).getThemeMode() == 1) {
            ThemeHelper.setNightMode(2);
            AppState.backgroundImage = lptv.getString("darkImage", "default");
        } else {
            ThemeHelper.setNightMode(1);
            AppState.backgroundImage = lptv.getString("lightImage", "default");
        }
    }
}
