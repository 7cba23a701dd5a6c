/*
 * Runs one of many settings actions on SettingActivity when a view is clicked, choosing the action
 * by the id fixed when the listener is built. Opening actions build a dialog, keep it in a field
 * on the activity, fill its widgets from preferences and bind its controls to listeners, some of
 * them new instances of this class with other ids. Those later save, pick and cancel actions read
 * the same activity fields back, so an opening action must run before the actions it binds. Other
 * ids launch screens, save preferences, or restart the app after a language change. The activity
 * is the only state shared between instances, and every instance points at the same one.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valvanor.player.Activities.AddedExternalPlayerActivity;
import com.valvanor.player.Activities.DownloadsActivity;
import com.valvanor.player.Activities.EpgSourcesActivity;
import com.valvanor.player.Activities.ParentalControlActivity;
import com.valvanor.player.Activities.SettingActivity;
import com.valvanor.player.Activities.SpeetTestActivity;
import com.valvanor.player.GetterSetter.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance handles a single action id; the class is created many times across the settings
 * dialogs, each time with a different id.
 */
public final class SettingActionClickListener implements android.view.View.OnClickListener {
    /**
     * Fixed at construction and selects the switch branch that onClick runs; ids 0 to 28 have
     * their own branch and every other value goes to the default branch.
     */
    public final int actionId;
    /**
     * Holds the dialogs, views and pending selections that several actions write and later read
     * back.
     */
    public final SettingActivity activity;

    /**
     * Only stores the activity and the id; nothing runs until a click arrives.
     */
    public SettingActionClickListener(SettingActivity settingActivity, int i) {
        this.actionId = i;
        this.activity = settingActivity;
    }

    /**
     * The clicked view is read only by actions 19 and 24, which search inside it for the chosen
     * label; every other action ignores it.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(android.view.View view) {
        // userAgent holds the user-agent text in action 13 and is reused as the sign prefix of the
        // EPG offset in action 20.
        String userAgent;
        String installedVersion;
        String versionHistory;
        // Read once per click from the static SettingsPrefs.provider; actions 6, 7, 8 and 10 use
        // it to reach the SettingsPrefs for a context.
        ConfigProvider configProvider = SettingsPrefs.provider;
        SettingActivity settingActivity = this.activity;
        switch (this.actionId) {
            // Action 0 opens the speed test screen without touching any state.
            case 0:
                settingActivity.startActivity(new Intent(settingActivity, SpeetTestActivity.class));
                return;
            // Action 1 builds the multi-screen layout dialog and keeps it in multiScreenDialog for
            // the handlers bound to its buttons.
            case 1:
                Dialog dialog = new Dialog(settingActivity, com.karumi.dexter.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                settingActivity.multiScreenDialog = dialog;
                dialog.setContentView(com.valvanor.player.R.layout.dialog_multisetting);
                // The dialog takes 99% of the screen in each direction, truncated to whole pixels:
                // on a 1920 by 1080 display, 1920 * 0.99 = 1900.8 gives 1900 and 1080 * 0.99 =
                // 1069.2 gives 1069. Actions 2, 4, 13, 15 and 23 size their dialogs the same way.
                int i2 = (int) (settingActivity.getResources().getDisplayMetrics().widthPixels * 0.99d);
                int i3 = (int) (settingActivity.getResources().getDisplayMetrics().heightPixels * 0.99d);
                // Clearing the window background leaves only the layout's own drawing visible.
                settingActivity.multiScreenDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                settingActivity.multiScreenDialog.getWindow().setLayout(i2, i3);
                // Back presses and outside touches do not close the dialog; closing is left to the
                // bound buttons and the key listener set below.
                settingActivity.multiScreenDialog.setCancelable(false);
                settingActivity.thumbnailImage = (ImageView) settingActivity.multiScreenDialog.findViewById(com.valvanor.player.R.id.screen_pic);
                // The stored "screen" value picks the preview image: "screen1" to "screen5" each
                // map to their own drawable, and every other value, including the empty default
                // and null, shows the default image.
                String string = AppPreferences.getInstance(settingActivity).prefs.getString("screen", "");
                if (string != null) {
                    if (string.equals("screen1")) {
                        settingActivity.thumbnailImage.setImageDrawable(settingActivity.getResources().getDrawable(com.valvanor.player.R.drawable.img_screen1));
                    } else if (string.equals("screen2")) {
                        settingActivity.thumbnailImage.setImageDrawable(settingActivity.getResources().getDrawable(com.valvanor.player.R.drawable.img_screen2));
                    } else if (string.equals("screen3")) {
                        settingActivity.thumbnailImage.setImageDrawable(settingActivity.getResources().getDrawable(com.valvanor.player.R.drawable.img_screen3));
                    } else if (string.equals("screen4")) {
                        settingActivity.thumbnailImage.setImageDrawable(settingActivity.getResources().getDrawable(com.valvanor.player.R.drawable.img_screen4));
                    } else if (string.equals("screen5")) {
                        settingActivity.thumbnailImage.setImageDrawable(settingActivity.getResources().getDrawable(com.valvanor.player.R.drawable.img_screen5));
                    } else if (!string.equals("defalut") && !string.isEmpty()) {
                        settingActivity.thumbnailImage.setImageDrawable(settingActivity.getResources().getDrawable(com.valvanor.player.R.drawable.img_default_));
                    } else {
                        settingActivity.thumbnailImage.setImageDrawable(settingActivity.getResources().getDrawable(com.valvanor.player.R.drawable.img_default_));
                    }
                } else {
                    settingActivity.thumbnailImage.setImageDrawable(settingActivity.getResources().getDrawable(com.valvanor.player.R.drawable.img_default_));
                }
                settingActivity.multiScreenDialog.setOnKeyListener(new SettingDialogKeyListener(settingActivity, 11));
                settingActivity.multiScreenDialog.findViewById(com.valvanor.player.R.id.btnSave).setOnClickListener(new SettingDialogClickListener(settingActivity, 8));
                settingActivity.multiScreenDialog.findViewById(com.valvanor.player.R.id.btn_multi).setOnClickListener(new SettingDialogClickListener(settingActivity, 9));
                settingActivity.multiScreenDialog.findViewById(com.valvanor.player.R.id.btnCancel).setOnClickListener(new SettingDialogClickListener(settingActivity, 10));
                // show() runs only after every listener is bound, so the dialog never appears
                // without its handlers.
                settingActivity.multiScreenDialog.show();
                return;
            // Action 2 builds the player-selection dialog, which lists the available playback
            // engines and shows the engine chosen for each content type.
            case 2:
                Dialog dialog2 = new Dialog(settingActivity, com.karumi.dexter.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                settingActivity.playerSelectionDialog = dialog2;
                dialog2.setContentView(com.valvanor.player.R.layout.dialog_playerselection);
                int i5 = (int) (settingActivity.getResources().getDisplayMetrics().widthPixels * 0.99d);
                int i6 = (int) (settingActivity.getResources().getDisplayMetrics().heightPixels * 0.99d);
                settingActivity.playerSelectionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                settingActivity.playerSelectionDialog.getWindow().setLayout(i5, i6);
                settingActivity.playerSelectionDialog.setCancelable(false);
                // contentType starts at -1 each time this dialog opens.
                settingActivity.contentType = -1;
                // engineItems holds the installed external players as AppInfo entries, in the
                // order getExternalPlayers returns them, and is read again on every opening.
                settingActivity.engineItems = new Analytics(settingActivity).getExternalPlayers();
                // playerList is rebuilt in a fixed order: the built-in exo label first, the
                // built-in VLC label second only when VLC is supported, then each external
                // player's name. An external player therefore sits at its engineItems index plus 1
                // without VLC or plus 2 with it; on a VLC-capable device engineItems[0] is
                // playerList[2].
                ArrayList<String> arrayList = new ArrayList<>();
                settingActivity.playerList = arrayList;
                arrayList.add(settingActivity.getString(com.valvanor.player.R.string.player_exo_builtin));
                if (ColorUtil.isVlcSupported()) {
                    settingActivity.playerList.add(settingActivity.getString(com.valvanor.player.R.string.player_vlc_builtin));
                }
                for (int i7 = 0; i7 < settingActivity.engineItems.size(); i7++) {
                    settingActivity.playerList.add(((AppInfo) settingActivity.engineItems.get(i7)).getAppName());
                }
                settingActivity.liveEngineText = (TextView) settingActivity.playerSelectionDialog.findViewById(com.valvanor.player.R.id.sp_live);
                settingActivity.recordingEngineText = (TextView) settingActivity.playerSelectionDialog.findViewById(com.valvanor.player.R.id.sp_recordings);
                settingActivity.movieEngineText = (TextView) settingActivity.playerSelectionDialog.findViewById(com.valvanor.player.R.id.sp_vod);
                settingActivity.seriesEngineText = (TextView) settingActivity.playerSelectionDialog.findViewById(com.valvanor.player.R.id.sp_series);
                settingActivity.epgEngineText = (TextView) settingActivity.playerSelectionDialog.findViewById(com.valvanor.player.R.id.sp_epg);
                // Each row shows the current engine name from playerEngineName, which gets a
                // number and a preference key. Recordings reuse 2 as movies do and EPG reuses 1 as
                // live does, each with its own key.
                TextView textView = settingActivity.liveEngineText;
                if (textView != null) {
                    textView.setText(settingActivity.playerEngineName(1, "liveValue"));
                }
                TextView textView2 = settingActivity.movieEngineText;
                if (textView2 != null) {
                    textView2.setText(settingActivity.playerEngineName(2, "movieValue"));
                }
                TextView textView3 = settingActivity.seriesEngineText;
                if (textView3 != null) {
                    textView3.setText(settingActivity.playerEngineName(3, "seriesValue"));
                }
                TextView textView4 = settingActivity.recordingEngineText;
                if (textView4 != null) {
                    textView4.setText(settingActivity.playerEngineName(2, "recordingValue"));
                }
                TextView textView5 = settingActivity.epgEngineText;
                if (textView5 != null) {
                    textView5.setText(settingActivity.playerEngineName(1, "epgValue"));
                }
                settingActivity.playerSelectionDialog.setOnKeyListener(new SettingDialogKeyListener(settingActivity, 9));
                // Each id passed to SettingDialogClickListener is bound to one view here; id 4 is not
                // used in this dialog.
                settingActivity.playerSelectionDialog.findViewById(com.valvanor.player.R.id.btnReset).setOnClickListener(new SettingDialogClickListener(settingActivity, 0));
                settingActivity.liveEngineText.setOnClickListener(new SettingDialogClickListener(settingActivity, 1));
                settingActivity.movieEngineText.setOnClickListener(new SettingDialogClickListener(settingActivity, 2));
                settingActivity.seriesEngineText.setOnClickListener(new SettingDialogClickListener(settingActivity, 3));
                settingActivity.recordingEngineText.setOnClickListener(new SettingDialogClickListener(settingActivity, 5));
                settingActivity.epgEngineText.setOnClickListener(new SettingDialogClickListener(settingActivity, 6));
                settingActivity.playerSelectionDialog.findViewById(com.valvanor.player.R.id.btnCancel).setOnClickListener(new SettingDialogClickListener(settingActivity, 7));
                settingActivity.playerSelectionDialog.show();
                return;
            // Action 3 opens the screen for managing external players.
            case 3:
                settingActivity.startActivity(new Intent(settingActivity, AddedExternalPlayerActivity.class));
                return;
            // Action 4 opens the PIN check that gates the parental control screen, using the same
            // full-screen sizing as action 1.
            case 4:
                Dialog dialog3 = new Dialog(settingActivity, com.karumi.dexter.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                settingActivity.pinDialog = dialog3;
                dialog3.setContentView(com.valvanor.player.R.layout.view_password_verification);
                int i9 = (int) (settingActivity.getResources().getDisplayMetrics().widthPixels * 0.99d);
                int i10 = (int) (settingActivity.getResources().getDisplayMetrics().heightPixels * 0.99d);
                settingActivity.pinDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                settingActivity.pinDialog.getWindow().setLayout(i9, i10);
                // Back and outside touches cannot close it, so leaving goes through the close
                // button or the key listener.
                settingActivity.pinDialog.setCancelable(false);
                settingActivity.pinDialog.setOnKeyListener(new SettingDialogKeyListener(settingActivity, 0));
                // Save and close route back into this class as actions 10 and 11, which both read
                // pinDialog.
                settingActivity.pinDialog.findViewById(com.valvanor.player.R.id.bt_save_password).setOnClickListener(new SettingActionClickListener(settingActivity, 10));
                settingActivity.pinDialog.findViewById(com.valvanor.player.R.id.bt_close).setOnClickListener(new SettingActionClickListener(settingActivity, 11));
                settingActivity.pinDialog.show();
                return;
            // Action 5 calls CacheStore.get for the activity, discards the result, then calls
            // Navigator.navigate with code 1.
            case 5:
                CacheStore.get(settingActivity).getClass();
                Navigator.navigate(settingActivity, 1);
                return;
            // Action 6 opens a cancelable tmdb settings dialog; unlike the full-screen dialogs it
            // is neither sized nor stored on the activity, so its listeners receive the dialog
            // directly.
            case 6:
                Dialog dialog4 = new Dialog(settingActivity);
                dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog4.setCancelable(true);
                dialog4.setContentView(com.valvanor.player.R.layout.dialog_tmdb_settings);
                dialog4.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                CheckBox checkBox = (CheckBox) dialog4.findViewById(com.valvanor.player.R.id.cb_tmdb_enable);
                EditText editText = (EditText) dialog4.findViewById(com.valvanor.player.R.id.et_tmdb_api_key);
                TextView textView6 = (TextView) dialog4.findViewById(com.valvanor.player.R.id.tv_tmdb_cache_info);
                Button button = (Button) dialog4.findViewById(com.valvanor.player.R.id.btnSave);
                Button button2 = (Button) dialog4.findViewById(com.valvanor.player.R.id.btnClearCache);
                Button cancelButton = (Button) dialog4.findViewById(com.valvanor.player.R.id.btnCancel);
                // The same SettingsPrefs instance fills the fields and is handed to
                // TmdbSaveListener, so saving writes to the store the values were read from.
                SettingsPrefs settingsPrefs = configProvider.settingsFor(settingActivity.getApplicationContext());
                checkBox.setChecked(settingsPrefs.isTmdbEnabled());
                // A null read becomes "" so setText never receives null; an unset key shows an
                // empty field.
                String string2 = settingsPrefs.prefs.getString("tmdb_user_key", "");
                if (string2 == null) {
                    string2 = "";
                }
                editText.setText(string2);
                // The cache line shows the entry count of the shared image cache map, or 0 when
                // that map is null.
                HashMap hashMap = ImageCacheHolder.getInstance().cache;
                textView6.setText(settingActivity.getString(com.valvanor.player.R.string.settings_tmdb_cache_info, Integer.valueOf(hashMap != null ? hashMap.size() : 0)));
                button.setOnClickListener(new TmdbSaveListener(settingActivity, editText, checkBox, settingsPrefs, dialog4));
                button2.setOnClickListener(new CacheClearListener(9, settingActivity, textView6));
                cancelButton.setOnClickListener(new DialogDismissListener(dialog4, 9));
                dialog4.show();
                // On TV devices focus goes to the checkbox once the dialog is showing; on other
                // devices focus is left to the default.
                if (AppState.isTv) {
                    checkBox.requestFocus();
                    return;
                }
                return;
            // Action 7 shows the version history: a status line comparing the installed version
            // with the newest android entry, and one card per android entry.
            case 7:
                Dialog dialog5 = new Dialog(settingActivity);
                dialog5.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog5.setCancelable(true);
                dialog5.setContentView(com.valvanor.player.R.layout.dialog_version_history);
                dialog5.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                TextView textView7 = (TextView) dialog5.findViewById(com.valvanor.player.R.id.tv_version_status);
                LinearLayout linearLayout = (LinearLayout) dialog5.findViewById(com.valvanor.player.R.id.ll_version_entries);
                // button3 starts as the close button and may later be replaced by the update
                // button as the focus target, which is why it is held as a plain View.
                View button3 = (Button) dialog5.findViewById(com.valvanor.player.R.id.btnClose);
                ScrollView scrollView = (ScrollView) dialog5.findViewById(com.valvanor.player.R.id.sv_version_entries);
                // The scroll runnable receives 400 dp converted to pixels and truncated: density
                // 2.0 gives 800 and 2.625 gives 1050.
                scrollView.post(new ScrollRunnable((int) (settingActivity.getResources().getDisplayMetrics().density * 400.0f), 8, scrollView));
                // The installed version name comes from the package manager; if the package lookup
                // fails it becomes "unknown", which matches no history entry unless one holds that
                // exact text.
                try {
                    installedVersion = settingActivity.getPackageManager().getPackageInfo(settingActivity.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException unused) {
                    installedVersion = "unknown";
                }
                // version_history is a JSON array string kept in SettingsPrefs; a missing key and
                // a null read both become "".
                versionHistory = configProvider.settingsFor(settingActivity.getApplicationContext()).prefs.getString("version_history", "");
                if (versionHistory == null) {
                    versionHistory = "";
                }
                // With no history the status shows the no-history message and no cards are built;
                // the close binding and focus handling match the non-empty path below.
                if (versionHistory.isEmpty()) {
                    textView7.setText(settingActivity.getString(com.valvanor.player.R.string.settings_no_version_history));
                    textView7.setTextColor(ColorUtil.getColor(settingActivity, com.valvanor.player.R.color.dialog_body_text));
                    button3.setOnClickListener(new DialogDismissListener(dialog5, 11));
                    View findViewById = dialog5.findViewById(com.valvanor.player.R.id.btn_close_modal);
                    if (findViewById != null) {
                        findViewById.setOnClickListener(new DialogDismissListener(dialog5, 12));
                    }
                    // showUpdateButton is called before show() with the installed version, and its
                    // boolean result decides which button gets focus.
                    boolean showUpdateButton = settingActivity.showUpdateButton(dialog5, installedVersion);
                    dialog5.show();
                    // Focus goes to the update button when showUpdateButton returned true and to
                    // the close button otherwise; if that lookup yields null, no focus is
                    // requested. The focus is posted so it runs after show() has attached the
                    // views.
                    if (showUpdateButton) {
                        button3 = dialog5.findViewById(com.valvanor.player.R.id.btnUpdateNow);
                    }
                    if (button3 != null) {
                        button3.setFocusableInTouchMode(true);
                        button3.post(new FocusRunnable(2, button3));
                        return;
                    }
                    return;
                }
                try {
                    // The array is walked twice, once to find the latest version and once to build
                    // cards; both passes treat an entry without "platform" as android and skip
                    // entries for other platforms.
                    JSONArray jSONArray = new JSONArray(versionHistory);
                    // The first Android entry holds the latest published version
                    String latestVersion = "";
                    // Only the first android entry counts as latest, so the array must list
                    // entries newest first; a later entry is never compared against it.
                    for (int i13 = 0; i13 < jSONArray.length(); i13++) {
                        JSONObject jSONObject = jSONArray.getJSONObject(i13);
                        if (jSONObject.optString("platform", "android").equalsIgnoreCase("android")) {
                            latestVersion = jSONObject.optString("version", "");
                            break;
                        }
                    }
                    // Padding and corner radius scale with density: at 2.0 the status gets 32 px
                    // left and right, 20 px top and bottom and a 16 px radius. The casts truncate,
                    // so 2.625 gives 42 and 26.
                    float density = settingActivity.getResources().getDisplayMetrics().density;
                    int horizontalPadding = (int) (16.0f * density);
                    int verticalPadding = (int) (density * 10.0f);
                    textView7.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(8.0f * density);
                    // An update is reported only when a latest version was found and differs from
                    // the installed name as a plain string; no android entry, or equal strings,
                    // give the up-to-date message. With entries ["A", "B"], installed "B" reports
                    // A as available while installed "A" reports up to date.
                    if (!latestVersion.isEmpty() && !latestVersion.equals(installedVersion)) {
                        textView7.setText(settingActivity.getString(com.valvanor.player.R.string.settings_update_available, latestVersion, installedVersion));
                        textView7.setTextColor(Color.parseColor("#D32F2F"));
                        gradientDrawable.setColor(Color.parseColor("#1AF44336"));
                        textView7.setBackground(gradientDrawable);
                    } else {
                        textView7.setText(settingActivity.getString(com.valvanor.player.R.string.settings_up_to_date, installedVersion));
                        textView7.setTextColor(Color.parseColor("#2E7D32"));
                        gradientDrawable.setColor(Color.parseColor("#1A4CAF50"));
                        textView7.setBackground(gradientDrawable);
                    }
                    // Cards are added in array order, so the list on screen follows the order of
                    // the stored history.
                    for (int i40 = 0; i40 < jSONArray.length(); i40++) {
                        JSONObject entry = jSONArray.getJSONObject(i40);
                        if (entry.optString("platform", "android").equalsIgnoreCase("android")) {
                            String optString = entry.optString("version", "");
                            String optString2 = entry.optString("date", "");
                            String optString3 = entry.optString("whats_new", "");
                            // Each card gets two flags and their OR: with installed "B" and latest
                            // "A", card A is latest only, card B is current only and both are
                            // highlighted, while any other entry gets false three times.
                            boolean equals = optString.equals(installedVersion);
                            boolean equals2 = optString.equals(latestVersion);
                            settingActivity.addVersionCard(linearLayout, optString, optString2, optString3, equals, equals2, equals || equals2);
                        }
                    }
                } catch (JSONException unused2) {
                    // A parse failure at any point replaces the status with the no-history
                    // message; cards added before the failing entry stay in the list.
                    textView7.setText(settingActivity.getString(com.valvanor.player.R.string.settings_no_version_history));
                    textView7.setTextColor(ColorUtil.getColor(settingActivity, com.valvanor.player.R.color.dialog_body_text));
                }
                // The close bindings and focus handling repeat the empty-history path and run for
                // both parsed and failed histories.
                button3.setOnClickListener(new DialogDismissListener(dialog5, 13));
                View findViewById2 = dialog5.findViewById(com.valvanor.player.R.id.btn_close_modal);
                if (findViewById2 != null) {
                    findViewById2.setOnClickListener(new DialogDismissListener(dialog5, 6));
                }
                boolean showUpdateButton2 = settingActivity.showUpdateButton(dialog5, installedVersion);
                dialog5.show();
                if (showUpdateButton2) {
                    button3 = dialog5.findViewById(com.valvanor.player.R.id.btnUpdateNow);
                }
                if (button3 != null) {
                    button3.setFocusableInTouchMode(true);
                    button3.post(new FocusRunnable(2, button3));
                    return;
                }
                return;
            // Action 8 opens the subtitle service login dialog, filling each field from
            // SettingsPrefs with a null read shown as "".
            case 8:
                Dialog dialog6 = new Dialog(settingActivity);
                dialog6.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog6.setCancelable(true);
                dialog6.setContentView(com.valvanor.player.R.layout.dialog_opensubtitles_settings);
                dialog6.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                CheckBox checkBox2 = (CheckBox) dialog6.findViewById(com.valvanor.player.R.id.cb_os_enable);
                EditText editText2 = (EditText) dialog6.findViewById(com.valvanor.player.R.id.et_os_username);
                EditText editText3 = (EditText) dialog6.findViewById(com.valvanor.player.R.id.et_os_password);
                Spinner spinner = (Spinner) dialog6.findViewById(com.valvanor.player.R.id.sp_os_language);
                EditText editText4 = (EditText) dialog6.findViewById(com.valvanor.player.R.id.et_os_api_key);
                Button button4 = (Button) dialog6.findViewById(com.valvanor.player.R.id.btnSave);
                Button cancelButton2 = (Button) dialog6.findViewById(com.valvanor.player.R.id.btnCancel);
                // The same settingsPrefs2 and the language code array go to the save listener, so
                // the selected spinner position can be mapped back to a code through that array.
                SettingsPrefs settingsPrefs2 = configProvider.settingsFor(settingActivity.getApplicationContext());
                android.content.SharedPreferences sharedPreferences = settingsPrefs2.prefs;
                checkBox2.setChecked(sharedPreferences.getBoolean("os_enabled", false));
                String string3 = sharedPreferences.getString("os_username", "");
                if (string3 == null) {
                    string3 = "";
                }
                editText2.setText(string3);
                String string4 = sharedPreferences.getString("os_password", "");
                if (string4 == null) {
                    string4 = "";
                }
                editText3.setText(string4);
                String string5 = sharedPreferences.getString("os_user_key", "");
                if (string5 == null) {
                    string5 = "";
                }
                editText4.setText(string5);
                String[] stringArray = settingActivity.getResources().getStringArray(com.valvanor.player.R.array.os_language_codes);
                String osLanguage = settingsPrefs2.getOsLanguage();
                // Finds the position whose code equals the stored language ignoring case, and
                // falls back to 0 when none matches. If the array held "en" and "de", a stored
                // "DE" gives 1; a stored "xx" or null gives 0, since equalsIgnoreCase(null) is
                // false.
                int languageIndex = 0;
                while (true) {
                    if (languageIndex >= stringArray.length) {
                        languageIndex = 0;
                        break;
                    } else if (stringArray[languageIndex].equalsIgnoreCase(osLanguage)) {
                        break;
                    } else {
                        languageIndex++;
                    }
                }
                spinner.setSelection(languageIndex);
                // The save button itself is handed to the listener along with every field, the
                // spinner and the dialog.
                button4.setOnClickListener(new OpenSubtitlesSaveListener(settingActivity, editText2, editText3, editText4, checkBox2, spinner, stringArray, settingsPrefs2, dialog6, button4));
                cancelButton2.setOnClickListener(new DialogDismissListener(dialog6, 10));
                dialog6.show();
                // As in action 6, the checkbox takes focus on TV devices only.
                if (AppState.isTv) {
                    checkBox2.requestFocus();
                    return;
                }
                return;
            // Action 9 opens the downloads screen.
            case 9:
                settingActivity.startActivity(new Intent(settingActivity, DownloadsActivity.class));
                return;
            // Action 10 checks the entered PIN against the stored adult PIN; only an exact match
            // dismisses pinDialog and starts the parental control screen, and otherwise a toast is
            // shown while the dialog stays open for another try.
            case 10:
                // The text is read from pinDialog at click time, so pinDialog must hold the dialog
                // built by action 4.
                String obj = ((EditText) settingActivity.pinDialog.findViewById(com.valvanor.player.R.id.et_password)).getText().toString();
                // An empty entry gets its own message and never reaches the comparison.
                if (obj.isEmpty()) {
                    Toast.makeText(settingActivity, settingActivity.getString(com.valvanor.player.R.string.error_validation_enter_password), Toast.LENGTH_SHORT).show();
                    return;
                } else if (!obj.equals(configProvider.settingsFor(settingActivity).getAdultPin())) {
                    Toast.makeText(settingActivity, settingActivity.getString(com.valvanor.player.R.string.error_validation_incorrect_password), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    settingActivity.pinDialog.dismiss();
                    settingActivity.startActivity(new Intent(settingActivity, ParentalControlActivity.class));
                    return;
                }
            // Action 11 closes the PIN dialog without opening anything.
            case 11:
                settingActivity.pinDialog.dismiss();
                return;
            // Action 12 opens the system picker for any image type; the chosen image comes back to
            // the activity's result handling under request code 202.
            case 12:
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setType("image/*");
                settingActivity.startActivityForResult(intent, 202);
                return;
            // Action 13 opens the general settings dialog and loads the pending selections that
            // action 16 saves: selectedLoadingStyle, selectedDeviceProfile and selectedLanguage.
            case 13:
                Dialog dialog7 = new Dialog(settingActivity, com.karumi.dexter.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                settingActivity.generalDialog = dialog7;
                dialog7.setContentView(com.valvanor.player.R.layout.dialog_generalsettings);
                int i20 = (int) (settingActivity.getResources().getDisplayMetrics().widthPixels * 0.99d);
                int i21 = (int) (settingActivity.getResources().getDisplayMetrics().heightPixels * 0.99d);
                settingActivity.generalDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                settingActivity.generalDialog.getWindow().setLayout(i20, i21);
                settingActivity.generalDialog.setCancelable(false);
                EditText editText5 = (EditText) settingActivity.generalDialog.findViewById(com.valvanor.player.R.id.et_user_agent);
                settingActivity.languageText = (TextView) settingActivity.generalDialog.findViewById(com.valvanor.player.R.id.spinner1);
                TextView textView8 = (TextView) settingActivity.generalDialog.findViewById(com.valvanor.player.R.id.spinner_loading_style);
                String string6 = AppPreferences.getInstance(settingActivity).prefs.getString("userAgent", "");
                // A stored user agent is shown only when it has non-blank text, so whitespace-only
                // values count as unset; otherwise the app name plus a fixed suffix is shown.
                if (string6 != null && !string6.trim().isEmpty()) {
                    userAgent = string6;
                } else {
                    userAgent = settingActivity.getString(com.karumi.dexter.R.string.app_name) + " - v1.6.5";
                }
                editText5.setText(userAgent);
                // The field stays focusable for key navigation but has no key listener, cursor,
                // long click or soft keyboard, so it displays the agent without being editable
                // here.
                editText5.setFocusable(true);
                editText5.setFocusableInTouchMode(false);
                editText5.setCursorVisible(false);
                editText5.setKeyListener(null);
                editText5.setMovementMethod(null);
                editText5.setLongClickable(false);
                editText5.setShowSoftInputOnFocus(false);
                // The raw stored style is kept for saving; the label shows the spinner text only
                // for "spinner" in any case, and the detailed text for everything else, including
                // the default "detailed".
                String string7 = AppPreferences.getInstance(settingActivity).prefs.getString("loadingStyle", "detailed");
                settingActivity.selectedLoadingStyle = string7;
                textView8.setText("spinner".equalsIgnoreCase(string7) ? settingActivity.getString(com.valvanor.player.R.string.loading_style_spinner) : settingActivity.getString(com.valvanor.player.R.string.loading_style_detailed));
                textView8.setOnClickListener(new SettingClickListener(settingActivity, textView8, 2));
                TextView textView9 = (TextView) settingActivity.generalDialog.findViewById(com.valvanor.player.R.id.spinner_device_type);
                // The device type row is optional in this layout; without it the profile is not
                // read, and selectedDeviceProfile keeps its previous value.
                if (textView9 != null) {
                    String deviceProfile = ActivityStateHelper.getDeviceProfile(settingActivity);
                    settingActivity.selectedDeviceProfile = deviceProfile;
                    textView9.setText(settingActivity.deviceTypeLabel(deviceProfile));
                    textView9.setOnClickListener(new SettingClickListener(settingActivity, textView9, 3));
                }
                // The stored language code is turned into the English name that action 16 matches
                // on; an unknown code or a null read leaves "English".
                String languageName = "English";
                // The language code lives in its own "language" preference file under "my_lang",
                // apart from AppPreferences, and defaults to "en".
                String string8 = settingActivity.getSharedPreferences("language", Context.MODE_PRIVATE).getString("my_lang", "en");
                if (string8 != null) {
                    switch (string8) {
                        case "ar":
                            languageName = "Arabic";
                            break;
                        case "de":
                            languageName = "German";
                            break;
                        case "es":
                            languageName = "Spanish";
                            break;
                        case "fr":
                            languageName = "French";
                            break;
                        case "hr":
                            languageName = "Croatian";
                            break;
                        case "hu":
                            languageName = "Hungary";
                            break;
                        case "it":
                            languageName = "Italian";
                            break;
                        case "pl":
                            languageName = "Polish";
                            break;
                        case "pt":
                            languageName = "Portuguese";
                            break;
                        case "ro":
                            languageName = "Romanian";
                            break;
                        case "sq":
                            languageName = "Albanian";
                            break;
                        case "tr":
                            languageName = "Turkish";
                            break;
                    }
                }
                // selectedLanguage starts as the current language's name, so saving without a new
                // pick still maps back to a code in action 16.
                settingActivity.selectedLanguage = languageName;
                settingActivity.languageText.setText(languageName);
                settingActivity.generalDialog.setOnKeyListener(new SettingDialogKeyListener(settingActivity, 2));
                View findViewById3 = settingActivity.generalDialog.findViewById(com.valvanor.player.R.id.btn_close_modal);
                if (findViewById3 != null) {
                    findViewById3.setOnClickListener(new DismissClickListener(settingActivity, 0));
                }
                // Save, the language row and cancel route back into this class as actions 16, 17
                // and 18.
                settingActivity.generalDialog.findViewById(com.valvanor.player.R.id.btnSave).setOnClickListener(new SettingActionClickListener(settingActivity, 16));
                settingActivity.languageText.setOnClickListener(new SettingActionClickListener(settingActivity, 17));
                settingActivity.generalDialog.findViewById(com.valvanor.player.R.id.btnCancel).setOnClickListener(new SettingActionClickListener(settingActivity, 18));
                settingActivity.generalDialog.show();
                TextView textView10 = settingActivity.languageText;
                if (textView10 != null) {
                    // The FocusRunnable gets mode 1 and the activity and is posted on the language
                    // row, so it runs only after show() has attached that row.
                    textView10.post(new FocusRunnable(1, settingActivity));
                    return;
                }
                return;
            // Action 14 dismisses themeImageDialog, which must already hold a dialog.
            case 14:
                settingActivity.themeImageDialog.dismiss();
                return;
            // Action 15 opens the player settings dialog; unlike most dialogs here it is held only
            // in a local, and its listeners receive it directly.
            case 15:
                Dialog dialog8 = new Dialog(settingActivity, com.karumi.dexter.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                dialog8.setContentView(com.valvanor.player.R.layout.dialog_playersettings);
                int i23 = (int) (settingActivity.getResources().getDisplayMetrics().widthPixels * 0.99d);
                int i24 = (int) (settingActivity.getResources().getDisplayMetrics().heightPixels * 0.99d);
                dialog8.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog8.getWindow().setLayout(i23, i24);
                dialog8.setCancelable(false);
                TextView textView11 = (TextView) dialog8.findViewById(com.valvanor.player.R.id.spinner_decoder);
                // Both decoder modes are copied onto the activity and shown through decoderLabel;
                // SettingClickListener gets each row, with mode 0 for live and 1 for movies.
                String liveDecoder = AppPreferences.getInstance(settingActivity).getDecoderMode();
                settingActivity.liveDecoder = liveDecoder;
                textView11.setText(settingActivity.decoderLabel(liveDecoder));
                textView11.setOnClickListener(new SettingClickListener(settingActivity, textView11, 0));
                TextView textView12 = (TextView) dialog8.findViewById(com.valvanor.player.R.id.spinner_decoder_vod);
                String movieDecoder = AppPreferences.getInstance(settingActivity).getMovieDecoder();
                settingActivity.movieDecoder = movieDecoder;
                textView12.setText(settingActivity.decoderLabel(movieDecoder));
                textView12.setOnClickListener(new SettingClickListener(settingActivity, textView12, 1));
                CheckBox checkBox3 = (CheckBox) dialog8.findViewById(com.valvanor.player.R.id.cb_debug_overlay);
                boolean isDebugOverlay = AppPreferences.getInstance(settingActivity).isDebugOverlayEnabled();
                settingActivity.debugOverlayChecked = isDebugOverlay;
                checkBox3.setChecked(isDebugOverlay);
                // The debug overlay state is also kept in debugOverlayChecked so the change listener and
                // save share it.
                checkBox3.setOnCheckedChangeListener(new CheckedChangeListener(settingActivity, 1));
                CheckBox checkBox4 = (CheckBox) dialog8.findViewById(com.valvanor.player.R.id.cb_live_subtitle);
                boolean liveSubtitleDefault = false;
                android.content.SharedPreferences sharedPreferences2 = AppPreferences.getInstance(settingActivity).prefs;
                // The live subtitle default prefers the local key, then the remote_ key, then
                // false: with only remote_liveSubtitleDefault = true stored, the box shows
                // checked.
                if (sharedPreferences2.contains("liveSubtitleDefault")) {
                    liveSubtitleDefault = sharedPreferences2.getBoolean("liveSubtitleDefault", false);
                } else if (sharedPreferences2.contains("remote_liveSubtitleDefault")) {
                    liveSubtitleDefault = sharedPreferences2.getBoolean("remote_liveSubtitleDefault", false);
                }
                checkBox4.setChecked(liveSubtitleDefault);
                CheckBox checkBox5 = (CheckBox) dialog8.findViewById(com.valvanor.player.R.id.cb_vod_subtitle);
                // The movie subtitle default uses the same order but falls back to true when
                // neither key exists.
                boolean vodSubtitleDefault = true;
                android.content.SharedPreferences sharedPreferences3 = AppPreferences.getInstance(settingActivity).prefs;
                if (sharedPreferences3.contains("vodSubtitleDefault")) {
                    vodSubtitleDefault = sharedPreferences3.getBoolean("vodSubtitleDefault", true);
                } else if (sharedPreferences3.contains("remote_vodSubtitleDefault")) {
                    vodSubtitleDefault = sharedPreferences3.getBoolean("remote_vodSubtitleDefault", true);
                }
                checkBox5.setChecked(vodSubtitleDefault);
                dialog8.setOnKeyListener(new DialogKeyListener(dialog8, 5));
                // The subtitle checkboxes go straight to PlayerSettingsSaveListener rather than
                // through activity fields.
                dialog8.findViewById(com.valvanor.player.R.id.btnSavePlayer).setOnClickListener(new PlayerSettingsSaveListener(settingActivity, checkBox4, checkBox5, dialog8, 3));
                dialog8.findViewById(com.valvanor.player.R.id.btnCancelPlayer).setOnClickListener(new DialogCloseListener(dialog8, 20));
                dialog8.show();
                return;
            // Action 16 saves the general settings dialog in a fixed order: the loading style
            // first, then either the device profile or the language, never both.
            case 16:
                AppPreferences appPreferences = AppPreferences.getInstance(settingActivity);
                String selectedStyle = settingActivity.selectedLoadingStyle;
                // A fresh editor is taken from the shared AppPreferences before writing; a null or
                // empty style is skipped, but apply() still runs.
                appPreferences.editor = appPreferences.prefs.edit();
                if (selectedStyle != null && !selectedStyle.equalsIgnoreCase("")) {
                    appPreferences.editor.putString("loadingStyle", selectedStyle);
                }
                appPreferences.editor.apply();
                // A device profile that differs from the stored one takes priority: it is written
                // with commit(), which finishes writing before it returns, together with the
                // modal-shown flag. The dialog then closes, applyDeviceProfile runs, and the
                // method returns without applying the language or showing the toast; a null or
                // unchanged profile moves on to the language step.
                if (settingActivity.selectedDeviceProfile != null && !settingActivity.selectedDeviceProfile.equals(ActivityStateHelper.getDeviceProfile(settingActivity))) {
                    String selectedProfile = settingActivity.selectedDeviceProfile;
                    settingActivity.getApplicationContext().getSharedPreferences("device_profile_prefs", Context.MODE_PRIVATE).edit().putString("device_profile", selectedProfile).putBoolean("device_profile_modal_shown", true).commit();
                    settingActivity.generalDialog.dismiss();
                    ActivityStateHelper.applyDeviceProfile(settingActivity);
                    return;
                }
                // Each known English name maps back to its code, sets the app language and
                // restarts the app, while a name outside this chain changes nothing. The toast and
                // dismiss below run after whichever branch was taken.
                if (settingActivity.selectedLanguage.equals("English")) {
                    SettingActivity.setAppLanguage(settingActivity, "en");
                    SettingActivity.restartApp(settingActivity);
                } else if (settingActivity.selectedLanguage.equals("Polish")) {
                    SettingActivity.setAppLanguage(settingActivity, "pl");
                    SettingActivity.restartApp(settingActivity);
                } else if (settingActivity.selectedLanguage.equals("Portuguese")) {
                    SettingActivity.setAppLanguage(settingActivity, "pt");
                    SettingActivity.restartApp(settingActivity);
                } else if (settingActivity.selectedLanguage.equals("Turkish")) {
                    SettingActivity.setAppLanguage(settingActivity, "tr");
                    SettingActivity.restartApp(settingActivity);
                } else if (settingActivity.selectedLanguage.equals("Croatian")) {
                    SettingActivity.setAppLanguage(settingActivity, "hr");
                    SettingActivity.restartApp(settingActivity);
                } else if (settingActivity.selectedLanguage.equals("Spanish")) {
                    SettingActivity.setAppLanguage(settingActivity, "es");
                    SettingActivity.restartApp(settingActivity);
                } else if (settingActivity.selectedLanguage.equals("Arabic")) {
                    SettingActivity.setAppLanguage(settingActivity, "ar");
                    SettingActivity.restartApp(settingActivity);
                } else if (settingActivity.selectedLanguage.equals("French")) {
                    SettingActivity.setAppLanguage(settingActivity, "fr");
                    SettingActivity.restartApp(settingActivity);
                } else if (settingActivity.selectedLanguage.equals("German")) {
                    SettingActivity.setAppLanguage(settingActivity, "de");
                    SettingActivity.restartApp(settingActivity);
                } else if (settingActivity.selectedLanguage.equals("Italian")) {
                    SettingActivity.setAppLanguage(settingActivity, "it");
                    SettingActivity.restartApp(settingActivity);
                } else if (settingActivity.selectedLanguage.equals("Romanian")) {
                    SettingActivity.setAppLanguage(settingActivity, "ro");
                    SettingActivity.restartApp(settingActivity);
                } else if (settingActivity.selectedLanguage.equals("Hungary")) {
                    SettingActivity.setAppLanguage(settingActivity, "hu");
                    SettingActivity.restartApp(settingActivity);
                } else if (settingActivity.selectedLanguage.equals("Albanian")) {
                    SettingActivity.setAppLanguage(settingActivity, "sq");
                    SettingActivity.restartApp(settingActivity);
                }
                Toast.makeText(settingActivity, settingActivity.getString(com.valvanor.player.R.string.settings_saved_successfully), Toast.LENGTH_SHORT).show();
                settingActivity.generalDialog.dismiss();
                return;
            // Action 17 opens the language picker at 95% of the screen: on 1920 by 1080 that is
            // 1824 by 1026 pixels.
            case 17:
                Dialog dialog9 = new Dialog(settingActivity, com.karumi.dexter.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                settingActivity.languagePickerDialog = dialog9;
                dialog9.setContentView(com.valvanor.player.R.layout.selector_language);
                int i26 = (int) (settingActivity.getResources().getDisplayMetrics().widthPixels * 0.95d);
                int i27 = (int) (settingActivity.getResources().getDisplayMetrics().heightPixels * 0.95d);
                settingActivity.languagePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                settingActivity.languagePickerDialog.getWindow().setLayout(i26, i27);
                settingActivity.languagePickerDialog.setOnKeyListener(new SettingDialogKeyListener(settingActivity, 3));
                settingActivity.languagePickerDialog.findViewById(com.valvanor.player.R.id.bgView).setOnClickListener(new DismissClickListener(settingActivity, 4));
                // strArr, the check mark ids and the row ids are parallel arrays of 13, so index i
                // pairs a code with item(i+1); adding a language means extending all three arrays
                // and both loop bounds. Only the check mark of the stored code is VISIBLE (0), and
                // all others are GONE (8).
                String string9 = settingActivity.getSharedPreferences("language", Context.MODE_PRIVATE).getString("my_lang", "en");
                String[] strArr = {"en", "pl", "pt", "tr", "hr", "es", "ar", "fr", "de", "it", "ro", "hu", "sq"};
                int[] iArr = {com.valvanor.player.R.id.item1_check, com.valvanor.player.R.id.item2_check, com.valvanor.player.R.id.item3_check, com.valvanor.player.R.id.item4_check, com.valvanor.player.R.id.item5_check, com.valvanor.player.R.id.item6_check, com.valvanor.player.R.id.item7_check, com.valvanor.player.R.id.item8_check, com.valvanor.player.R.id.item9_check, com.valvanor.player.R.id.item10_check, com.valvanor.player.R.id.item11_check, com.valvanor.player.R.id.item12_check, com.valvanor.player.R.id.item13_check};
                for (int i28 = 0; i28 < 13; i28++) {
                    View findViewById4 = settingActivity.languagePickerDialog.findViewById(iArr[i28]);
                    if (findViewById4 != null) {
                        findViewById4.setVisibility(string9.equals(strArr[i28]) ? 0 : 8);
                    }
                }
                // Every row shares the activity's languagePickListener.
                settingActivity.languagePickerDialog.findViewById(com.valvanor.player.R.id.item1).setOnClickListener(settingActivity.languagePickListener);
                settingActivity.languagePickerDialog.findViewById(com.valvanor.player.R.id.item2).setOnClickListener(settingActivity.languagePickListener);
                settingActivity.languagePickerDialog.findViewById(com.valvanor.player.R.id.item3).setOnClickListener(settingActivity.languagePickListener);
                settingActivity.languagePickerDialog.findViewById(com.valvanor.player.R.id.item4).setOnClickListener(settingActivity.languagePickListener);
                settingActivity.languagePickerDialog.findViewById(com.valvanor.player.R.id.item5).setOnClickListener(settingActivity.languagePickListener);
                settingActivity.languagePickerDialog.findViewById(com.valvanor.player.R.id.item6).setOnClickListener(settingActivity.languagePickListener);
                settingActivity.languagePickerDialog.findViewById(com.valvanor.player.R.id.item7).setOnClickListener(settingActivity.languagePickListener);
                settingActivity.languagePickerDialog.findViewById(com.valvanor.player.R.id.item8).setOnClickListener(settingActivity.languagePickListener);
                settingActivity.languagePickerDialog.findViewById(com.valvanor.player.R.id.item9).setOnClickListener(settingActivity.languagePickListener);
                settingActivity.languagePickerDialog.findViewById(com.valvanor.player.R.id.item10).setOnClickListener(settingActivity.languagePickListener);
                settingActivity.languagePickerDialog.findViewById(com.valvanor.player.R.id.item11).setOnClickListener(settingActivity.languagePickListener);
                settingActivity.languagePickerDialog.findViewById(com.valvanor.player.R.id.item12).setOnClickListener(settingActivity.languagePickListener);
                settingActivity.languagePickerDialog.findViewById(com.valvanor.player.R.id.item13).setOnClickListener(settingActivity.languagePickListener);
                int[] iArr2 = {com.valvanor.player.R.id.item1, com.valvanor.player.R.id.item2, com.valvanor.player.R.id.item3, com.valvanor.player.R.id.item4, com.valvanor.player.R.id.item5, com.valvanor.player.R.id.item6, com.valvanor.player.R.id.item7, com.valvanor.player.R.id.item8, com.valvanor.player.R.id.item9, com.valvanor.player.R.id.item10, com.valvanor.player.R.id.item11, com.valvanor.player.R.id.item12, com.valvanor.player.R.id.item13};
                View view2 = null;
                // The row of the stored code is looked up for focus; a code not in strArr finds no
                // row, and then no focus is requested.
                for (int i29 = 0; i29 < 13 && i29 < 13; i29++) {
                    if (string9.equals(strArr[i29])) {
                        view2 = settingActivity.languagePickerDialog.findViewById(iArr2[i29]);
                        break;
                    }
                }
                settingActivity.languagePickerDialog.show();
                if (view2 != null) {
                    view2.post(new FocusRunnable(2, view2));
                    return;
                }
                return;
            // Action 18 dismisses generalDialog without saving; the pending selections stay on the
            // activity until action 13 next overwrites them.
            case 18:
                settingActivity.generalDialog.dismiss();
                return;
            // Action 19 takes the label of the clicked language row, which is the first TextView
            // child whose id has a resource entry name ending in "_text".
            case 19:
                boolean z = view instanceof ViewGroup;
                TextView selectedView = null;
                if (z) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    for (int i30 = 0; i30 < viewGroup.getChildCount(); i30++) {
                        android.view.View childAt = viewGroup.getChildAt(i30);
                        if (childAt instanceof TextView) {
                            // Children without an id (-1) are skipped before getResourceEntryName
                            // is called.
                            if (childAt.getId() != -1 && settingActivity.getResources().getResourceEntryName(childAt.getId()).endsWith("_text")) {
                                selectedView = (TextView) childAt;
                                break;
                            }
                        }
                    }
                }
                // Without a matching label the selection stays as it was, but the picker still
                // closes.
                if (selectedView != null) {
                    settingActivity.selectedLanguage = selectedView.getText().toString();
                    settingActivity.languageText.setText(selectedView.getText().toString());
                }
                // The picker closes in every case, leaving generalDialog open with the updated
                // label until it is saved or cancelled.
                settingActivity.languagePickerDialog.dismiss();
                return;
            // Action 20 saves the EPG shift according to the pending mode; in auto mode it derives
            // the shift from the device zone and the zone AppPreferences returns.
            case 20:
                if ("auto".equals(settingActivity.epgShiftMode)) {
                    AppPreferences.getInstance(settingActivity).setEpgTimezoneMode("auto");
                    // setEpgTimezoneMode("auto") runs before the try, so auto mode is saved even
                    // if the offset step throws and no shift is written.
                    try {
                        java.util.TimeZone timeZone = AppPreferences.getTimeZone(settingActivity);
                        // The offset is the device zone's offset minus the other zone's, in whole
                        // hours truncated toward zero. A device at +2 h (7200000 ms) against UTC
                        // gives 2; a device at UTC against +5:30 gives -19800000 / 3600000 = -5.
                        int offset = (java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()) - timeZone.getOffset(System.currentTimeMillis())) / 3600000;
                        StringBuilder sb = new StringBuilder("");
                        // Zero and positive offsets get a leading "+", so 0 is saved as "+0";
                        // negative offsets carry their own minus sign.
                        if (offset >= 0) {
                            userAgent = "+";
                        } else {
                            userAgent = "";
                        }
                        sb.append(userAgent);
                        sb.append(offset);
                        AppPreferences.getInstance(settingActivity).setTimeShiftEpg(sb.toString());
                    } catch (Exception unused3) {
                    }
                } else if (!settingActivity.epgShift.isEmpty()) {
                    // In manual mode a non-empty shift is saved exactly as the picked label; an
                    // empty shift saves nothing, yet the toast still shows.
                    AppPreferences.getInstance(settingActivity).setEpgTimezoneMode("manual");
                    AppPreferences.getInstance(settingActivity).setTimeShiftEpg(settingActivity.epgShift);
                }
                Toast.makeText(settingActivity, settingActivity.getString(com.valvanor.player.R.string.settings_saved_successfully), Toast.LENGTH_SHORT).show();
                settingActivity.epgTimeshiftDialog.dismiss();
                return;
            // Action 21 opens the shift picker, sized like the language picker. It reads
            // epgShiftText, which action 23 sets and where this action is bound.
            case 21:
                Dialog dialog10 = new Dialog(settingActivity, com.karumi.dexter.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                settingActivity.epgShiftPickerDialog = dialog10;
                dialog10.setContentView(com.valvanor.player.R.layout.selector_epgtime);
                int i32 = (int) (settingActivity.getResources().getDisplayMetrics().widthPixels * 0.95d);
                int i33 = (int) (settingActivity.getResources().getDisplayMetrics().heightPixels * 0.95d);
                settingActivity.epgShiftPickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                settingActivity.epgShiftPickerDialog.getWindow().setLayout(i32, i33);
                settingActivity.epgShiftPickerDialog.setOnKeyListener(new SettingDialogKeyListener(settingActivity, 5));
                settingActivity.epgShiftPickerDialog.findViewById(com.valvanor.player.R.id.bgView).setOnClickListener(new DismissClickListener(settingActivity, 1));
                // The current label comes from the timeshift dialog's text rather than from
                // preferences, so an unsaved pick from action 24 is what gets marked.
                String charSequence = settingActivity.epgShiftText.getText().toString();
                // Labels, check ids and row ids are parallel arrays of 26: index 0 is "Auto", 1 to
                // 12 are -12 to -1, 13 is "0" and 14 to 25 are +1 to +12. Matching is exact, so a
                // shift written another way, such as "3", marks no row.
                String[] strArr2 = {"Auto", "-12", "-11", "-10", "-9", "-8", "-7", "-6", "-5", "-4", "-3", "-2", "-1", "0", "+1", "+2", "+3", "+4", "+5", "+6", "+7", "+8", "+9", "+10", "+11", "+12"};
                int[] iArr3 = {com.valvanor.player.R.id.item0_check, com.valvanor.player.R.id.item1_check, com.valvanor.player.R.id.item2_check, com.valvanor.player.R.id.item3_check, com.valvanor.player.R.id.item4_check, com.valvanor.player.R.id.item5_check, com.valvanor.player.R.id.item6_check, com.valvanor.player.R.id.item7_check, com.valvanor.player.R.id.item8_check, com.valvanor.player.R.id.item9_check, com.valvanor.player.R.id.item10_check, com.valvanor.player.R.id.item11_check, com.valvanor.player.R.id.item12_check, com.valvanor.player.R.id.item13_check, com.valvanor.player.R.id.item14_check, com.valvanor.player.R.id.item15_check, com.valvanor.player.R.id.item16_check, com.valvanor.player.R.id.item17_check, com.valvanor.player.R.id.item18_check, com.valvanor.player.R.id.item19_check, com.valvanor.player.R.id.item20_check, com.valvanor.player.R.id.item21_check, com.valvanor.player.R.id.item22_check, com.valvanor.player.R.id.item23_check, com.valvanor.player.R.id.item24_check, com.valvanor.player.R.id.item25_check};
                for (int i34 = 0; i34 < 26; i34++) {
                    View findViewById5 = settingActivity.epgShiftPickerDialog.findViewById(iArr3[i34]);
                    if (findViewById5 != null) {
                        findViewById5.setVisibility(charSequence.equals(strArr2[i34]) ? 0 : 8);
                    }
                }
                settingActivity.epgShiftPickerDialog.findViewById(com.valvanor.player.R.id.item0).setOnClickListener(settingActivity.epgShiftPickListener);
                settingActivity.epgShiftPickerDialog.findViewById(com.valvanor.player.R.id.item1).setOnClickListener(settingActivity.epgShiftPickListener);
                settingActivity.epgShiftPickerDialog.findViewById(com.valvanor.player.R.id.item2).setOnClickListener(settingActivity.epgShiftPickListener);
                settingActivity.epgShiftPickerDialog.findViewById(com.valvanor.player.R.id.item3).setOnClickListener(settingActivity.epgShiftPickListener);
                settingActivity.epgShiftPickerDialog.findViewById(com.valvanor.player.R.id.item4).setOnClickListener(settingActivity.epgShiftPickListener);
                settingActivity.epgShiftPickerDialog.findViewById(com.valvanor.player.R.id.item5).setOnClickListener(settingActivity.epgShiftPickListener);
                settingActivity.epgShiftPickerDialog.findViewById(com.valvanor.player.R.id.item6).setOnClickListener(settingActivity.epgShiftPickListener);
                settingActivity.epgShiftPickerDialog.findViewById(com.valvanor.player.R.id.item7).setOnClickListener(settingActivity.epgShiftPickListener);
                settingActivity.epgShiftPickerDialog.findViewById(com.valvanor.player.R.id.item8).setOnClickListener(settingActivity.epgShiftPickListener);
                settingActivity.epgShiftPickerDialog.findViewById(com.valvanor.player.R.id.item9).setOnClickListener(settingActivity.epgShiftPickListener);
                settingActivity.epgShiftPickerDialog.findViewById(com.valvanor.player.R.id.item10).setOnClickListener(settingActivity.epgShiftPickListener);
                settingActivity.epgShiftPickerDialog.findViewById(com.valvanor.player.R.id.item11).setOnClickListener(settingActivity.epgShiftPickListener);
                settingActivity.epgShiftPickerDialog.findViewById(com.valvanor.player.R.id.item12).setOnClickListener(settingActivity.epgShiftPickListener);
                settingActivity.epgShiftPickerDialog.findViewById(com.valvanor.player.R.id.item13).setOnClickListener(settingActivity.epgShiftPickListener);
                settingActivity.epgShiftPickerDialog.findViewById(com.valvanor.player.R.id.item14).setOnClickListener(settingActivity.epgShiftPickListener);
                settingActivity.epgShiftPickerDialog.findViewById(com.valvanor.player.R.id.item15).setOnClickListener(settingActivity.epgShiftPickListener);
                settingActivity.epgShiftPickerDialog.findViewById(com.valvanor.player.R.id.item16).setOnClickListener(settingActivity.epgShiftPickListener);
                settingActivity.epgShiftPickerDialog.findViewById(com.valvanor.player.R.id.item17).setOnClickListener(settingActivity.epgShiftPickListener);
                settingActivity.epgShiftPickerDialog.findViewById(com.valvanor.player.R.id.item18).setOnClickListener(settingActivity.epgShiftPickListener);
                settingActivity.epgShiftPickerDialog.findViewById(com.valvanor.player.R.id.item19).setOnClickListener(settingActivity.epgShiftPickListener);
                settingActivity.epgShiftPickerDialog.findViewById(com.valvanor.player.R.id.item20).setOnClickListener(settingActivity.epgShiftPickListener);
                settingActivity.epgShiftPickerDialog.findViewById(com.valvanor.player.R.id.item21).setOnClickListener(settingActivity.epgShiftPickListener);
                settingActivity.epgShiftPickerDialog.findViewById(com.valvanor.player.R.id.item22).setOnClickListener(settingActivity.epgShiftPickListener);
                settingActivity.epgShiftPickerDialog.findViewById(com.valvanor.player.R.id.item23).setOnClickListener(settingActivity.epgShiftPickListener);
                settingActivity.epgShiftPickerDialog.findViewById(com.valvanor.player.R.id.item24).setOnClickListener(settingActivity.epgShiftPickListener);
                settingActivity.epgShiftPickerDialog.findViewById(com.valvanor.player.R.id.item25).setOnClickListener(settingActivity.epgShiftPickListener);
                int[] iArr4 = {com.valvanor.player.R.id.item0, com.valvanor.player.R.id.item1, com.valvanor.player.R.id.item2, com.valvanor.player.R.id.item3, com.valvanor.player.R.id.item4, com.valvanor.player.R.id.item5, com.valvanor.player.R.id.item6, com.valvanor.player.R.id.item7, com.valvanor.player.R.id.item8, com.valvanor.player.R.id.item9, com.valvanor.player.R.id.item10, com.valvanor.player.R.id.item11, com.valvanor.player.R.id.item12, com.valvanor.player.R.id.item13, com.valvanor.player.R.id.item14, com.valvanor.player.R.id.item15, com.valvanor.player.R.id.item16, com.valvanor.player.R.id.item17, com.valvanor.player.R.id.item18, com.valvanor.player.R.id.item19, com.valvanor.player.R.id.item20, com.valvanor.player.R.id.item21, com.valvanor.player.R.id.item22, com.valvanor.player.R.id.item23, com.valvanor.player.R.id.item24, com.valvanor.player.R.id.item25};
                View view3 = null;
                // Focus goes to the row whose label equals the current text; with no match nothing
                // is focused.
                for (int i35 = 0; i35 < 26 && i35 < 26; i35++) {
                    if (charSequence.equals(strArr2[i35])) {
                        view3 = settingActivity.epgShiftPickerDialog.findViewById(iArr4[i35]);
                        break;
                    }
                }
                settingActivity.epgShiftPickerDialog.show();
                if (view3 != null) {
                    view3.post(new FocusRunnable(2, view3));
                    return;
                }
                return;
            // Action 22 closes the timeshift dialog without saving; epgShiftMode and epgShift keep
            // any pick made in it.
            case 22:
                settingActivity.epgTimeshiftDialog.dismiss();
                return;
            // Action 23 opens the EPG timeshift dialog and loads the pending mode and shift that
            // action 24 changes and action 20 saves.
            case 23:
                Dialog dialog11 = new Dialog(settingActivity, com.karumi.dexter.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                settingActivity.epgTimeshiftDialog = dialog11;
                dialog11.setContentView(com.valvanor.player.R.layout.dialog_epgtimeshift);
                int i37 = (int) (settingActivity.getResources().getDisplayMetrics().widthPixels * 0.99d);
                int i38 = (int) (settingActivity.getResources().getDisplayMetrics().heightPixels * 0.99d);
                settingActivity.epgTimeshiftDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                settingActivity.epgTimeshiftDialog.getWindow().setLayout(i37, i38);
                settingActivity.epgTimeshiftDialog.setCancelable(false);
                // The mode defaults to "auto" and the shift to ""; any mode other than exactly
                // "auto" shows the stored shift as the text, even when it is empty.
                settingActivity.epgShiftMode = AppPreferences.getInstance(settingActivity).prefs.getString("epgTimezoneMode", "auto");
                settingActivity.epgShift = AppPreferences.getInstance(settingActivity).prefs.getString("setTimeShiftEPG", "");
                settingActivity.epgShiftText = (TextView) settingActivity.epgTimeshiftDialog.findViewById(com.valvanor.player.R.id.spinner1);
                TextView textView13 = (TextView) settingActivity.epgTimeshiftDialog.findViewById(com.valvanor.player.R.id.tvTimezoneInfo);
                if ("auto".equals(settingActivity.epgShiftMode)) {
                    settingActivity.epgShiftText.setText("Auto");
                } else {
                    settingActivity.epgShiftText.setText(settingActivity.epgShift);
                }
                try {
                    // The info line shows the stored "timezone" value, default "UTC", beside the
                    // device zone id; any exception while building it hides the line.
                    textView13.setText(settingActivity.getString(com.valvanor.player.R.string.settings_epg_timezone_info, AppPrefs.get(settingActivity).prefs.getString("timezone", "UTC"), java.util.TimeZone.getDefault().getID()));
                    textView13.setVisibility(View.VISIBLE);
                } catch (Exception unused4) {
                    textView13.setVisibility(View.GONE);
                }
                settingActivity.epgTimeshiftDialog.setOnKeyListener(new SettingDialogKeyListener(settingActivity, 4));
                settingActivity.epgTimeshiftDialog.findViewById(com.valvanor.player.R.id.btnSave).setOnClickListener(new SettingActionClickListener(settingActivity, 20));
                settingActivity.epgShiftText.setOnClickListener(new SettingActionClickListener(settingActivity, 21));
                settingActivity.epgTimeshiftDialog.findViewById(com.valvanor.player.R.id.btnCancel).setOnClickListener(new SettingActionClickListener(settingActivity, 22));
                settingActivity.epgTimeshiftDialog.show();
                return;
            // Action 24 reads the clicked shift row's label the same way action 19 reads a
            // language row.
            case 24:
                boolean z2 = view instanceof ViewGroup;
                String selectedText = "";
                if (z2) {
                    ViewGroup viewGroup2 = (ViewGroup) view;
                    for (int i39 = 0; i39 < viewGroup2.getChildCount(); i39++) {
                        android.view.View childAt2 = viewGroup2.getChildAt(i39);
                        if (childAt2 instanceof TextView) {
                            if (childAt2.getId() != -1 && settingActivity.getResources().getResourceEntryName(childAt2.getId()).endsWith("_text")) {
                                selectedText = ((TextView) childAt2).getText().toString();
                                break;
                            }
                        }
                    }
                }
                if (!selectedText.isEmpty()) {
                    // "Auto" switches to automatic mode and keeps the last manual shift in
                    // epgShift. Any other label, such as "+3", becomes a manual shift exactly
                    // as written.
                    if ("Auto".equals(selectedText)) {
                        settingActivity.epgShiftMode = "auto";
                        settingActivity.epgShiftText.setText("Auto");
                    } else {
                        settingActivity.epgShiftMode = "manual";
                        settingActivity.epgShift = selectedText;
                        settingActivity.epgShiftText.setText(selectedText);
                    }
                }
                // The picker closes whether or not a label was found; nothing is written to
                // preferences until action 20.
                settingActivity.epgShiftPickerDialog.dismiss();
                return;
            // Action 25 dismisses streamFormatDialog, which must already hold a dialog.
            case 25:
                settingActivity.streamFormatDialog.dismiss();
                return;
            // Action 26 opens the EPG sources screen.
            case 26:
                settingActivity.startActivity(new Intent(settingActivity, EpgSourcesActivity.class));
                return;
            // Action 27 dismisses epgTimelineDialog, which must already hold a dialog.
            case 27:
                settingActivity.epgTimelineDialog.dismiss();
                return;
            // Action 28 saves the two automation checkboxes of automationDialog as the strings
            // "true" or "false".
            case 28:
                if (((CheckBox) settingActivity.automationDialog.findViewById(com.valvanor.player.R.id.cb_automation_live_vod)).isChecked()) {
                    AppPreferences.getInstance(settingActivity).setLiveAutomation("true");
                    // A checked box also schedules its run one minute ahead: with the clock at
                    // 1000000 ms the stored time is 1060000. An unchecked box leaves its stored
                    // time as it was.
                    AppPreferences.getInstance(settingActivity).setLiveAutomationTime(System.currentTimeMillis() + java.util.concurrent.TimeUnit.MINUTES.toMillis(1L));
                } else {
                    AppPreferences.getInstance(settingActivity).setLiveAutomation("false");
                }
                // The EPG side writes the time before the flag and the live side the flag before
                // the time; both finish before the dialog closes.
                if (((CheckBox) settingActivity.automationDialog.findViewById(com.valvanor.player.R.id.cb_automation_epg)).isChecked()) {
                    AppPreferences.getInstance(settingActivity).setEpgAutomationTime(System.currentTimeMillis() + java.util.concurrent.TimeUnit.MINUTES.toMillis(1L));
                    AppPreferences.getInstance(settingActivity).setEpgAutomation("true");
                } else {
                    AppPreferences.getInstance(settingActivity).setEpgAutomation("false");
                }
                settingActivity.automationDialog.dismiss();
                return;
            // Any id not handled above, including negative ones, only dismisses automationDialog without
            // saving.
            default:
                settingActivity.automationDialog.dismiss();
                return;
        }
    }
}
