/*
 * Stores the state of a check box on the settings screen.
 */
package unnamed;

import android.widget.CompoundButton;

import com.valvanor.player.Activities.SettingActivity;

/**
 * Check box listener of the settings screen. Kind 1 keeps the debug overlay box's state in
 * debugOverlayChecked until the player settings are saved.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;
    public final int kind;

    public CheckedChangeListener(SettingActivity settingActivity, int i) {
        this.activity = settingActivity;
        this.kind = i;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Every kind reaches the default branch, so this stores the new state whatever kind the
        // listener was built with.
        switch (this.kind) {
            default:
                this.activity.debugOverlayChecked = isChecked;
                return;
        }
    }
}
