/*
 * Reads the stored device profile and applies it by rebuilding the task from the splash screen;
 * isAlive lets callers skip UI work on an activity being torn down.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valvanor.player.Activities.SplashActivity;

/**
 * The device profile chosen in the general settings ("auto", "tv" or "mobile"), kept in
 * device_profile_prefs.
 */
public final class ActivityStateHelper {

    /** The activity is still usable (neither finishing nor destroyed). */
    public static boolean isAlive(Activity activity) {
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /** The device profile the prompt starts from. */
    public static String getState(Context context) {
        return getDeviceProfile(context);
    }

    public static String getDeviceProfile(Context context) {
        // Read through the application context, so every caller sees the same private file; a
        // missing key yields "auto".
        String profile = context.getApplicationContext().getSharedPreferences("device_profile_prefs", Context.MODE_PRIVATE).getString("device_profile", "auto");
        return profile == null ? "auto" : profile;
    }

    /**
     * Applies the saved profile to the TV flag (AppState.isTvDevice reads it) and restarts the app
     * from the splash screen so every screen is built for it.
     */
    public static void applyDeviceProfile(Activity activity) {
        // Updated before the restart so the relaunched screens read the new value.
        AppState.isTv = AppState.isTvDevice(activity);
        Intent intent = new Intent(activity, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK drops every existing screen, so none built for the old profile
        // survives the restart.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
