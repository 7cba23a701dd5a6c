/*
 * Builds the settings screen and holds the state its dialogs share. onCreate gives each row a
 * listener object that receives this activity and a kind number. Those listeners and the static
 * helpers here read and write the public dialog and pending-value fields, so a field filled in one
 * step is read in a later one. The activity itself handles the theme image row, back, the match
 * schedule page, the update button and the light/dark radio group, and it copies a picked
 * background in onActivityResult. The remaining methods build labels and parts of the version
 * dialog.
 */
package com.valvanor.player.Activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvanor.player.Fragments.WebViewFragment;
import com.valvanor.player.R;
import com.valvanor.player.utility.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionClickListener;
import unnamed.AppPreferences;
import unnamed.AppState;
import unnamed.CacheClearListener;
import unnamed.ColorUtil;
import unnamed.DialogClickListener;
import unnamed.FocusRunnable;
import unnamed.ImageCacheHolder;
import unnamed.PlayerEngine;
import unnamed.SettingActionClickListener;
import unnamed.SettingDialogClickListener;
import unnamed.SettingsHolder;
import unnamed.SettingsPrefs;

/**
 * The settings screen: one row per setting or tool. Most rows open a dialog built by
 * SettingActionClickListener or SettingDialogClickListener, which keep the dialog and the pending
 * values in this activity's fields until the dialog's Save runs.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /** Request code of the background image picker (SettingActionClickListener kind 12). */
    public static final int PICK_IMAGE_REQUEST = 202;

    public static int baseIndex;

    // Dialogs, kept here until their Save or close runs. The two picker dialogs are the choice lists
    // opened from the general settings' language row and from the EPG timeshift's offset row.
    public Dialog multiScreenDialog;
    public Dialog playerSelectionDialog;
    public Dialog pinDialog;
    public Dialog generalDialog;
    public Dialog languagePickerDialog;
    public Dialog epgShiftPickerDialog;
    public Dialog epgTimeshiftDialog;
    public Dialog streamFormatDialog;
    public Dialog epgTimelineDialog;
    public Dialog automationDialog;
    public Dialog layoutPickerDialog;
    public Dialog themeImageDialog;
    public Dialog playerDialog;

    public ImageView thumbnailImage;
    public TextView liveEngineText;
    public TextView movieEngineText;
    public TextView seriesEngineText;
    public TextView recordingEngineText;
    public TextView epgEngineText;
    public TextView languageText;
    public TextView epgShiftText;
    public TextView cacheInfoText;

    // Pending values. contentType is the row of the player selection being chosen (0 live,
    // 1 movies, 2 series, 3 recordings, 4 EPG); epgShiftMode is "auto" or "manual", and
    // multiScreenLayout is the key of the default multi-screen layout.
    public int contentType = -1;
    /**
     * Labels of the player choice list, in the order showPlayerDialog draws them. The
     * selectedIndex passed there indexes this list.
     */
    public ArrayList<String> playerList = new ArrayList<>();
    public List engineItems = new ArrayList();
    public String selectedLoadingStyle;
    /**
     * Defaults to "English" until the language picker sets another value.
     */
    public String selectedLanguage = "English";
    public String selectedDeviceProfile;
    public String liveDecoder;
    public String movieDecoder;
    public String epgShiftMode = "auto";
    public String epgShift = "";
    public String multiScreenLayout = "";
    public boolean debugOverlayChecked;

    /** Background image slot of the theme image dialog: 1 light, 0 dark. */
    public final int[] themeSlot = {1};

    public final View.OnClickListener languagePickListener = new SettingActionClickListener(this, 19);
    public final View.OnClickListener epgShiftPickListener = new SettingActionClickListener(this, 24);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);

        // Each row gets its own listener object. The number picks the action inside
        // SettingActionClickListener or SettingDialogClickListener, and the two classes number
        // their actions separately; for example, 19 is used by both for different rows.
        findViewById(R.id.row_speed_test).setOnClickListener(new SettingActionClickListener(this, 0));
        findViewById(R.id.row_multiscreen).setOnClickListener(new SettingActionClickListener(this, 1));
        findViewById(R.id.row_player_selection).setOnClickListener(new SettingActionClickListener(this, 2));
        findViewById(R.id.row_external_players).setOnClickListener(new SettingActionClickListener(this, 3));
        findViewById(R.id.row_parental).setOnClickListener(new SettingActionClickListener(this, 4));
        findViewById(R.id.row_vpn).setOnClickListener(new SettingActionClickListener(this, 5));
        findViewById(R.id.row_tmdb).setOnClickListener(new SettingActionClickListener(this, 6));
        findViewById(R.id.row_version).setOnClickListener(new SettingActionClickListener(this, 7));
        findViewById(R.id.row_opensubtitles).setOnClickListener(new SettingActionClickListener(this, 8));
        findViewById(R.id.row_downloads).setOnClickListener(new SettingActionClickListener(this, 9));
        findViewById(R.id.row_general).setOnClickListener(new SettingActionClickListener(this, 13));
        findViewById(R.id.row_player_settings).setOnClickListener(new SettingActionClickListener(this, 15));
        findViewById(R.id.row_epg_timeshift).setOnClickListener(new SettingActionClickListener(this, 23));
        findViewById(R.id.row_epg_sources).setOnClickListener(new SettingActionClickListener(this, 26));
        findViewById(R.id.row_stream_format).setOnClickListener(new SettingDialogClickListener(this, 11));
        findViewById(R.id.row_epg_timeline).setOnClickListener(new SettingDialogClickListener(this, 19));
        findViewById(R.id.row_automation).setOnClickListener(new SettingDialogClickListener(this, 20));
        findViewById(R.id.btn_home_settings).setOnClickListener(new SettingDialogClickListener(this, 4));
        // The theme image row, match schedule row and back button are handled by this activity's
        // onClick.
        findViewById(R.id.row_theme_image).setOnClickListener(this);
        // The match schedule row shows only when the configuration gave a schedule link.
        View matchRow = findViewById(R.id.row_match_schedule);
        // Reads preference file 0 of SettingsPrefs. A missing or empty value hides the row, but
        // its click listener is still set.
        String matchLink = new SettingsPrefs(getApplicationContext(), 0).prefs.getString("match_shadules_link", "");
        matchRow.setVisibility(matchLink != null && !matchLink.isEmpty() ? View.VISIBLE : View.GONE);
        matchRow.setOnClickListener(this);
        findViewById(R.id.btn_back_settings).setOnClickListener(this);

        cacheInfoText = (TextView) findViewById(R.id.tv_cache_info);
        // The count of the TMDB image cache, shown as 0 when the cache is null. CacheClearListener
        // also receives the text view that shows the count.
        java.util.HashMap cache = ImageCacheHolder.getInstance().cache;
        cacheInfoText.setText(getString(R.string.settings_tmdb_cache_info, Integer.valueOf(cache != null ? cache.size() : 0)));
        findViewById(R.id.row_clear_cache).setOnClickListener(new CacheClearListener(9, this, cacheInfoText));

        TextView versionText = (TextView) findViewById(R.id.tv_app_version);
        // The version string comes from installedVersion, which falls back to "unknown".
        versionText.setText(getString(R.string.settings_app_version, installedVersion()));

        if (AppState.isTv) {
            findViewById(R.id.row_general).requestFocus();
        }
    }

    @Override
    public void onClick(View view) {
        // btnUpdateNow lives in the version dialog; it reaches this method because
        // showUpdateButton sets this activity as its listener.
        int id = view.getId();
        if (id == R.id.row_theme_image) {
            showThemeImageDialog();
        } else if (id == R.id.btn_back_settings) {
            // Only this screen is closed; changes already saved by the dialogs stay saved.
            finish();
        } else if (id == R.id.row_match_schedule) {
            // The schedule page opens over the settings list; Back closes it again.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.web_container, new WebViewFragment())
                    .addToBackStack("match_schedule")
                    .commit();
        } else if (id == R.id.btnUpdateNow) {
            // The store page of this app; the in-app update offer itself is the splash screen's.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When no app handles market links, the same store page opens through the web
                // store address instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the dark button gives slot 0; any other id, including the light one, gives 1.
        themeSlot[0] = checkedId == R.id.rb_theme_dark ? 0 : 1;
    }

    /**
     * Returns "unknown" when the package info cannot be read.
     */
    public final String installedVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "unknown";
        }
    }

    /**
     * Background image dialog: choose the light or dark slot, pick an image (request 202), then
     * Apply stores the picked file's path (the btnChange tag) for that slot. Applying without a
     * picked image stores "default", which removes the custom background.
     */
    public final void showThemeImageDialog() {
        Dialog dialog = new Dialog(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        themeImageDialog = dialog;
        dialog.setContentView(R.layout.dialog_theme_image);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The slot resets to light each time the dialog opens, matching the radio button checked
        // below. A pick made before any change therefore goes to the light file.
        themeSlot[0] = 1;
        RadioGroup slots = (RadioGroup) dialog.findViewById(R.id.rg_theme_slot);
        slots.check(R.id.rb_theme_light);
        slots.setOnCheckedChangeListener(this);
        View apply = dialog.findViewById(R.id.btnChange);
        // onActivityResult replaces this tag with the copied file's path, but only after a
        // successful copy.
        apply.setTag("default");
        dialog.findViewById(R.id.btnPickImage).setOnClickListener(new SettingActionClickListener(this, 12));
        // Apply receives the themeSlot array itself, not its current value, so a slot changed
        // after the dialog opened is still seen.
        apply.setOnClickListener(new ActionClickListener(12, this, themeSlot));
        dialog.findViewById(R.id.btnCancel).setOnClickListener(new SettingActionClickListener(this, 14));
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled pick and a result without a content URI.
        if (requestCode != PICK_IMAGE_REQUEST || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Without an open theme dialog there is no Apply button to receive the path, so nothing is
        // copied.
        if (themeImageDialog == null) {
            return;
        }
        // The picked image is copied into the app's files, because the screens load the
        // background from a file path.
        File target = new File(getFilesDir(), themeSlot[0] == 1 ? "theme_light_bg" : "theme_dark_bg");
        // Each slot has one fixed file name, so a new pick for a slot overwrites that slot's
        // previous image.
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KiB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            // After a failed copy, the tag and preview are left unchanged, so Apply keeps the
            // earlier choice.
            return;
        }
        // Apply later stores this path for whichever slot is selected when it runs.
        themeImageDialog.findViewById(R.id.btnChange).setTag(target.getAbsolutePath());
        ImageView preview = (ImageView) themeImageDialog.findViewById(R.id.iv_theme_preview);
        // The preview decodes the copied file, not the original URI, so it shows exactly what will
        // be stored.
        preview.setImageBitmap(BitmapFactory.decodeFile(target.getAbsolutePath()));
    }

    /**
     * Label of the player chosen for a content type: the external app's name, or the built-in
     * engine saved for the engine slot (1 live, 2 VOD, 3 series).
     */
    public final String playerEngineName(int slot, String prefKey) {
        // An external app's name is stored under prefKey. An empty value or the marker "Build-In
        // Player" means a built-in engine is used instead.
        String name = AppPreferences.getInstance(this).prefs.getString(prefKey, "");
        if (name != null && !name.isEmpty() && !name.equals("Build-In Player")) {
            return name;
        }
        SharedPreferences engines = new SettingsPrefs(getApplicationContext(), 1).prefs;
        String key = SettingsPrefs.engineKeyFor(slot);
        // The user's engine key wins, then the key with the remote_ prefix, then EXO's name when
        // neither exists. For example, with only the remote_ key set to VLC, the VLC built-in
        // label is returned. Any value other than VLC's name gives the Exo label.
        String engine = engines.getString(key, engines.getString("remote_" + key, PlayerEngine.EXO.name()));
        if (PlayerEngine.VLC.name().equals(engine)) {
            return getString(R.string.player_vlc_builtin);
        }
        return getString(R.string.player_exo_builtin);
    }

    /**
     * Matching ignores case; any other value, including null, gives the auto label.
     */
    public final String decoderLabel(String mode) {
        if ("hardware".equalsIgnoreCase(mode)) {
            return getString(R.string.settings_decoder_hardware);
        }
        if ("software".equalsIgnoreCase(mode)) {
            return getString(R.string.settings_decoder_software);
        }
        return getString(R.string.settings_decoder_auto);
    }

    /**
     * Matching ignores case; any other value, including null, gives the auto label.
     */
    public final String deviceTypeLabel(String profile) {
        if ("tv".equalsIgnoreCase(profile)) {
            return getString(R.string.settings_device_tv);
        }
        if ("mobile".equalsIgnoreCase(profile)) {
            return getString(R.string.settings_device_mobile);
        }
        return getString(R.string.settings_device_auto);
    }

    /**
     * Shows the update button of the version dialog when the newest Android entry of the version
     * history differs from the installed version. Returns whether it is shown.
     */
    public final boolean showUpdateButton(Dialog dialog, String installed) {
        View button = dialog.findViewById(R.id.btnUpdateNow);
        String latest = "";
        // The first array entry whose platform is android, or that has no platform, is taken as
        // the newest.
        String history = new SettingsPrefs(getApplicationContext(), 0).prefs.getString("version_history", "");
        if (history != null && !history.isEmpty()) {
            try {
                JSONArray array = new JSONArray(history);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject entry = array.getJSONObject(i);
                    if (entry.optString("platform", "android").equalsIgnoreCase("android")) {
                        latest = entry.optString("version", "");
                        break;
                    }
                }
            } catch (Exception e) {
                // Malformed JSON leaves no latest version, so the button is hidden.
                latest = "";
            }
        }
        // Exact string comparison: for example, "2.1" against an installed "2.1.0" counts as
        // different and shows the button.
        boolean show = !latest.isEmpty() && !latest.equals(installed);
        // A dialog layout without the button returns false before anything is changed.
        if (button == null) {
            return false;
        }
        button.setVisibility(show ? View.VISIBLE : View.GONE);
        // The click goes to this activity's onClick, which opens the store page.
        button.setOnClickListener(this);
        return show;
    }

    /**
     * Adds one version entry to the version dialog's list; highlighted entries get a tinted card.
     */
    public final void addVersionCard(LinearLayout container, String version, String date, String whatsNew, boolean installed, boolean latest, boolean highlight) {
        // Sizes are given in dp and scaled by density; for example, 12 dp of padding is 36 px at
        // density 3.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (12 * density);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(8 * density);
        background.setColor(ColorUtil.getColor(this, highlight ? R.color.settings_card_highlight : R.color.settings_card_bg));
        card.setBackground(background);

        StringBuilder title = new StringBuilder(getString(R.string.settings_version_label, version));
        // Both tags can be appended; an entry that is both installed and latest gets two suffixes
        // after the version label.
        if (installed) {
            title.append("  \u00b7 ").append(getString(R.string.settings_version_installed));
        }
        if (latest) {
            title.append("  \u00b7 ").append(getString(R.string.settings_version_latest));
        }
        TextView titleView = new TextView(this);
        titleView.setText(title.toString());
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(ColorUtil.getColor(this, R.color.dialog_body_text));
        card.addView(titleView);
        // The title is always added; the date and notes lines only when they are non-empty.
        if (date != null && !date.isEmpty()) {
            TextView dateView = new TextView(this);
            dateView.setText(date);
            dateView.setTextColor(ColorUtil.getColor(this, R.color.dialog_body_text));
            card.addView(dateView);
        }
        if (whatsNew != null && !whatsNew.isEmpty()) {
            TextView notesView = new TextView(this);
            notesView.setText(whatsNew);
            notesView.setTextColor(ColorUtil.getColor(this, R.color.dialog_body_text));
            card.addView(notesView);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = (int) (8 * density);
        container.addView(card, params);
    }

    /**
     * Saves the language code and applies it to the resources. An empty code keeps the device
     * language.
     */
    public static void setAppLanguage(Context context, String code) {
        if (code == null || code.isEmpty()) {
            return;
        }
        // The code is stored in the "language" preference file under my_lang before the locale is
        // applied.
        context.getSharedPreferences("language", MODE_PRIVATE).edit().putString("my_lang", code).apply();
        Locale locale = new Locale(code);
        // setDefault changes the locale for the whole process, including date formats that use the
        // default locale.
        Locale.setDefault(locale);
        applyLocale(context.getResources(), locale);
        Context app = context.getApplicationContext();
        // The application's Resources get the locale too when they are a separate object, so
        // strings loaded through the application context follow the change.
        if (app != null && app.getResources() != context.getResources()) {
            applyLocale(app.getResources(), locale);
        }
    }

    public static void applyLocale(Resources resources, Locale locale) {
        // Works on a copy of the current configuration, so only the locale differs.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Starts the app again from the splash screen in a new task, so every screen is rebuilt with
     * the new settings.
     */
    public static void restartApp(SettingActivity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity of the task, so no screen built
        // with the old settings stays on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * The player choice list for the current contentType; the row of selectedIndex is marked and
     * focused. A row click saves the choice (ActionClickListener kind 8).
     */
    public static void showPlayerDialog(SettingActivity activity, int selectedIndex) {
        Dialog dialog = new Dialog(activity, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        activity.playerDialog = dialog;
        dialog.setContentView(R.layout.selector_player);
        // The dialog takes 95% of the screen in each direction; for example, 1920x1080 gives
        // 1824x1026.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.95d);
        int height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.95d);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(width, height);
        LinearLayout list = (LinearLayout) dialog.findViewById(R.id.ll_player_list);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // One SettingsHolder is shared by all rows, and each row's listener gets its own label, so
        // a click saves by label rather than by index.
        SettingsHolder holder = new SettingsHolder(activity);
        View selectedRow = null;
        for (int i = 0; i < activity.playerList.size(); i++) {
            String label = activity.playerList.get(i);
            View row = inflater.inflate(R.layout.item_player_choice, list, false);
            ((TextView) row.findViewById(R.id.item_text)).setText(label);
            // Only the row at selectedIndex shows the check mark. An index of -1, or one past the
            // end of the list, marks no row and skips the focus step.
            row.findViewById(R.id.item_check).setVisibility(i == selectedIndex ? View.VISIBLE : View.GONE);
            row.setOnClickListener(new ActionClickListener(8, holder, label));
            list.addView(row);
            if (i == selectedIndex) {
                selectedRow = row;
            }
        }
        dialog.findViewById(R.id.bgView).setOnClickListener(new DialogClickListener(dialog, 21));
        dialog.show();
        // Posted so it runs after show() has attached and laid out the row.
        if (selectedRow != null) {
            selectedRow.post(new FocusRunnable(2, selectedRow));
        }
    }
}
