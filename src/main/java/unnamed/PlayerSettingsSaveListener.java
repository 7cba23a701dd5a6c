/*
 * Click handler that writes the player settings chosen in the dialog to the app preferences,
 * confirms with a toast and closes the dialog. The decoder modes and the debug flag come from
 * fields the activity keeps while the dialog is open. The two subtitle defaults are read straight
 * from the dialog's check boxes at the moment of the click.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.valvanor.player.Activities.SettingActivity;
import com.valvanor.player.R;

/**
 * Save button of the player settings dialog (kind 3): the live and VOD decoder modes and the
 * debug overlay chosen in the dialog, and the two subtitle defaults. These local keys win over
 * the remote_ values the configuration writes.
 */
public final class PlayerSettingsSaveListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final CheckBox liveSubtitleBox;
    public final CheckBox vodSubtitleBox;
    public final Dialog dialog;
    public final int kind;

    public PlayerSettingsSaveListener(SettingActivity settingActivity, CheckBox checkBox, CheckBox checkBox2, Dialog dialog, int i) {
        this.activity = settingActivity;
        this.liveSubtitleBox = checkBox;
        this.vodSubtitleBox = checkBox2;
        this.dialog = dialog;
        this.kind = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SettingActivity settingActivity = this.activity;
        // The switch has only a default branch, so every kind performs the same save.
        switch (this.kind) {
            default:
                android.content.SharedPreferences.Editor editor = AppPreferences.getInstance(settingActivity).prefs.edit();
                // A decoder left null keeps whatever mode was stored before; only a decoder that
                // was chosen overwrites the stored one.
                if (settingActivity.liveDecoder != null) {
                    editor.putString("videoDecoderMode", settingActivity.liveDecoder);
                }
                if (settingActivity.movieDecoder != null) {
                    editor.putString("videoDecoderMode_vod", settingActivity.movieDecoder);
                }
                editor.putBoolean("playerDebugOverlay", settingActivity.debugOverlayChecked);
                editor.putBoolean("liveSubtitleDefault", this.liveSubtitleBox.isChecked());
                editor.putBoolean("vodSubtitleDefault", this.vodSubtitleBox.isChecked());
                // apply writes to disk in the background, so the toast can appear before the write
                // finishes, although the in-memory preferences already hold the new values.
                editor.apply();
                Toast.makeText(settingActivity, settingActivity.getString(R.string.settings_saved_successfully), Toast.LENGTH_SHORT).show();
                // The dialog is dismissed only after the save has been queued and the toast shown.
                this.dialog.dismiss();
                return;
        }
    }
}
