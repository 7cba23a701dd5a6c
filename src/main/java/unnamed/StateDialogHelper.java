/*
 * Shows a single-choice dialog over PROFILES, with labels in the same order, and stores the picked
 * key under device_profile in device_profile_prefs.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valvanor.player.R;

/**
 * The device profile prompt (automatic, TV, mobile). With onlyOnce it is skipped once it has been
 * answered; a changed profile is saved and applied, which restarts the app.
 */
public final class StateDialogHelper {

    /**
     * Indexes match the label array and the dialog's which value, so keep both in the same order.
     */
    static final String[] PROFILES = {"auto", "tv", "mobile"};

    public static void show(final Activity activity, boolean onlyOnce, final String current, final Runnable onDone) {
        // The shown flag is set only when a profile is picked, so cancelling brings the prompt
        // back next time.
        if (onlyOnce && activity.getApplicationContext().getSharedPreferences("device_profile_prefs", Context.MODE_PRIVATE).getBoolean("device_profile_modal_shown", false)) {
            return;
        }
        // A current value that is null or not in PROFILES preselects automatic (index 0).
        int checked = 0;
        for (int i = 0; i < PROFILES.length; i++) {
            if (PROFILES[i].equals(current)) {
                checked = i;
            }
        }
        String[] labels = {activity.getString(R.string.settings_device_auto), activity.getString(R.string.settings_device_tv), activity.getString(R.string.settings_device_mobile)};
        new AlertDialog.Builder(activity)
                .setTitle(R.string.settings_device_type)
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String chosen = PROFILES[which];
                        // commit() writes synchronously, so the choice is stored before
                        // applyDeviceProfile restarts the app.
                        activity.getApplicationContext().getSharedPreferences("device_profile_prefs", Context.MODE_PRIVATE).edit().putString("device_profile", chosen).putBoolean("device_profile_modal_shown", true).commit();
                        // Picking the current profile again only marks the prompt as answered.
                        if (!chosen.equals(current)) {
                            ActivityStateHelper.applyDeviceProfile(activity);
                        }
                        // onDone runs only after a pick; cancelling the dialog skips it.
                        if (onDone != null) {
                            onDone.run();
                        }
                    }
                })
                .setCancelable(true)
                .show();
    }
}
