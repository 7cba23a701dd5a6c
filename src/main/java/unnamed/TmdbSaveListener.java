/*
 * Saves the TMDB dialog's entries when its button is clicked. The trimmed key, the checkbox state
 * and a has-set marker go into SettingsPrefs' preferences in one edit. Then a saved toast is shown
 * and the dialog is dismissed.
 */
package unnamed;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.view.View;
import android.widget.Toast;

import com.valvanor.player.Activities.SettingActivity;
import com.valvanor.player.R;

/**
 * Save button of the TMDB dialog: stores the user's key and switch in config_pref and marks that
 * the user made a choice, so it overrides the remote flag.
 */
public final class TmdbSaveListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final EditText keyField;
    public final CheckBox enableBox;
    public final SettingsPrefs settingsPrefs;
    public final Dialog dialog;

    public TmdbSaveListener(SettingActivity settingActivity, EditText editText, CheckBox checkBox, SettingsPrefs settingsPrefs, Dialog dialog) {
        this.activity = settingActivity;
        this.keyField = editText;
        this.enableBox = checkBox;
        this.settingsPrefs = settingsPrefs;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Trimmed so pasted spaces are not stored; an empty field is saved as an empty key rather
        // than skipped.
        String key = this.keyField.getText().toString().trim();
        // All three values go in one editor, so they are committed together. apply() writes
        // asynchronously, so the toast and dismiss do not wait on disk.
        this.settingsPrefs.prefs.edit()
                .putString("tmdb_user_key", key)
                .putBoolean("tmdb_user_enabled", this.enableBox.isChecked())
                .putBoolean("tmdb_user_has_set", true)
                .apply();
        Toast.makeText(this.activity, this.activity.getString(R.string.settings_saved_successfully), Toast.LENGTH_SHORT).show();
        this.dialog.dismiss();
    }
}
