/*
 * Click listener that dismisses a dialog. A Dialog target is closed directly. Any other target is
 * taken as the settings screen, and the kind picks which of its dialog fields to close.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.valvanor.player.Activities.SettingActivity;

/**
 * Close buttons and outside taps: closes the given dialog (the kind only names the caller), or,
 * with the settings screen as target, its dialog by kind: 0 general, 1 parental, 4 recording.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public DismissClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (target instanceof Dialog) {
            ((Dialog) target).dismiss();
            return;
        }
        // Any target that is not a Dialog must be a SettingActivity, or this cast throws.
        SettingActivity settings = (SettingActivity) target;
        switch (kind) {
            case 0:
                settings.generalDialog.dismiss();
                return;
            case 1:
                // Kind 1 closes the screen's epgShiftPickerDialog field, and kind 4 its
                // languagePickerDialog field.
                settings.epgShiftPickerDialog.dismiss();
                return;
            case 4:
                settings.languagePickerDialog.dismiss();
                return;
            // Kinds without a branch do nothing.
            default:
                return;
        }
    }
}
