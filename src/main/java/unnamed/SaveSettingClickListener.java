/*
 * Handles the save button of a settings dialog. It reads the value that the dialog's radio buttons
 * placed in the shared one-element array and stores it under the key that `kind` picks. It then
 * shows the "saved" toast and dismisses that dialog. Any kind other than 0 takes the EPG timeline
 * path.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.valvanor.player.Activities.SettingActivity;
import com.valvanor.player.R;

/**
 * Save button of the stream format dialog (kind 0, key "StreamFormat") and of the EPG timeline
 * dialog (kind 1, key "timeLineEPG"). The array holds the value the radio buttons last chose; an
 * empty value leaves the stored one unchanged.
 */
public final class SaveSettingClickListener implements View.OnClickListener {
    public final SettingActivity activity;
    /**
     * This one-element array is shared with the dialog, so a radio choice made later is seen at
     * click time. Only index 0 is read.
     */
    public final String[] value;
    public final int kind;

    public SaveSettingClickListener(SettingActivity settingActivity, String[] strArr, int i) {
        this.activity = settingActivity;
        this.value = strArr;
        this.kind = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SettingActivity settingActivity = this.activity;
        String chosen = this.value[0];
        switch (this.kind) {
            case 0:
                // The toast and the dismiss run even when nothing was stored, so pressing save
                // without a choice still closes the dialog.
                if (chosen != null && !chosen.isEmpty()) {
                    AppPreferences.getInstance(settingActivity).prefs.edit().putString("StreamFormat", chosen).apply();
                }
                Toast.makeText(settingActivity, settingActivity.getString(R.string.settings_saved_successfully), Toast.LENGTH_SHORT).show();
                settingActivity.streamFormatDialog.dismiss();
                return;
            default:
                // Null and empty values are skipped here in the same way, so a missing choice
                // never overwrites the stored timeline.
                if (chosen != null && !chosen.isEmpty()) {
                    AppPreferences.getInstance(settingActivity).prefs.edit().putString("timeLineEPG", chosen).apply();
                }
                Toast.makeText(settingActivity, settingActivity.getString(R.string.settings_saved_successfully), Toast.LENGTH_SHORT).show();
                settingActivity.epgTimelineDialog.dismiss();
                return;
        }
    }
}
