/*
 * On Save, collects the OpenSubtitles dialog's fields, stores them through
 * SettingsPrefs.saveOsCredentials, confirms with a toast and closes the dialog. The fields,
 * spinner and code array are captured when the dialog is built, so the spinner's entries must line
 * up one-to-one with languageCodes.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.valvanor.player.Activities.SettingActivity;
import com.valvanor.player.R;

/**
 * Save button of the OpenSubtitles dialog. The language is the code at the spinner's position in
 * os_language_codes. Saving also clears the cached login token.
 */
public final class OpenSubtitlesSaveListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final EditText usernameField;
    public final EditText passwordField;
    public final EditText apiKeyField;
    public final CheckBox enableBox;
    public final Spinner languageSpinner;
    public final String[] languageCodes;
    public final SettingsPrefs settingsPrefs;
    public final Dialog dialog;
    public final Button saveButton;

    public OpenSubtitlesSaveListener(SettingActivity settingActivity, EditText username, EditText password, EditText apiKey, CheckBox checkBox, Spinner spinner, String[] codes, SettingsPrefs settingsPrefs, Dialog dialog, Button button) {
        this.activity = settingActivity;
        this.usernameField = username;
        this.passwordField = password;
        this.apiKeyField = apiKey;
        this.enableBox = checkBox;
        this.languageSpinner = spinner;
        this.languageCodes = codes;
        this.settingsPrefs = settingsPrefs;
        this.dialog = dialog;
        this.saveButton = button;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int position = this.languageSpinner.getSelectedItemPosition();
        // An out-of-range position, such as -1 when nothing is selected, falls back to "en";
        // position 2 with codes {en, de, fr} gives "fr".
        String language = (position >= 0 && position < this.languageCodes.length) ? this.languageCodes[position] : "en";
        // The argument order is API key, username, password, language, enabled. The username and
        // key are trimmed, but the password is kept as typed, so spaces in it survive.
        this.settingsPrefs.saveOsCredentials(
                this.apiKeyField.getText().toString().trim(),
                this.usernameField.getText().toString().trim(),
                this.passwordField.getText().toString(),
                language,
                this.enableBox.isChecked());
        Toast.makeText(this.activity, this.activity.getString(R.string.settings_saved_successfully), Toast.LENGTH_SHORT).show();
        // The dialog is dismissed after the toast, which uses the activity, so the toast still
        // shows once the dialog is gone.
        this.dialog.dismiss();
    }
}
