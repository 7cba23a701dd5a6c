/*
 * Shows the stored account details of the current login and styles the status badges to match
 * them. onCreate loads the layout, applies the saved background image, sets up a blur layer on
 * non-TV devices, loads the logo and theme background, finds the views and then calls
 * bindAccountDetails. bindAccountDetails reads every value from the AppPrefs preferences and fills
 * the views, starting from the active and paid look and overriding it for a non-active status or a
 * trial account. onResume rebuilds the shared Fetch instance and theme background when AppState
 * holds none, and on TV dispatchKeyEvent turns confirm keys into clicks.
 */
package com.valvanor.player.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import com.valvanor.player.R;
import com.valvanor.player.fetch.fetch2.Fetch;
import com.valvanor.player.fetch.fetch2.FetchConfiguration;
import com.valvanor.player.utility.BaseActivity;

import eightbitlab.com.blurview.BlurView;

import unnamed.ActivityClickListener;
import unnamed.AppPrefs;
import unnamed.BlurAlgorithm;
import unnamed.BlurViewBuilder;
import unnamed.LegacyBlurAlgorithm;
import unnamed.RenderScriptBlurAlgorithm;
import unnamed.DispatchRunnable;
import unnamed.SettingsPrefs;
import unnamed.BackClickListener;
import unnamed.ConfigHelper;
import unnamed.ColorUtil;
import unnamed.ImageLoader;
import unnamed.AppHelpers;
import unnamed.AppState;
import unnamed.ThemeHelper;

public class AccountInfoActivity extends BaseActivity {

    public static final int NONE = 0;

    public ViewGroup mainLayout;
    public BlurView blurView;
    public Button logoutButton, backButton, refreshButton;
    public ProgressBar refreshProgress;
    public Dialog dialog;
    public TextView usernameView, usernameLabelView, statusView, statusPaidView, avatarInitialView, avatarNameView,
            activeConnectionsView, createdAtView, expiryDateView, maxConnectionsView, isTrialView;
    public ImageView logoImage, rootBgImage, statusImageView;
    public boolean isReady = false;
    public SharedPreferences prefs;

    /**
     * Copies of the status, is_trial, exp_date and created_at preference values;
     * bindAccountDetails refills them each time it runs, with an empty string for any missing key.
     */
    public String trialStatus = "", accountStatus = "", expiryDate = "", createdAt = "";

    /**
     * On TV, a key-down of Enter, numpad Enter or D-pad center clicks the focused view and
     * consumes the event, so remote confirm keys act like taps. A focused EditText is excluded so
     * it still receives the key, and every other event, including the matching key-up, goes to the
     * default dispatch.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (AppState.isTv && event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER
                    || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                View focused = getCurrentFocus();
                if (focused != null && !(focused instanceof EditText)) {
                    focused.performClick();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before any content is added, so this call has to stay
        // ahead of setContentView or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_account_info);

        mainLayout = findViewById(R.id.main_layout);

        // The string "default" means no custom background; any other value is treated as a file
        // path for Drawable.createFromPath, which yields null when the file cannot be decoded,
        // leaving the layout with no background.
        String bgImageUrl = AppState.backgroundImage;
        if (!bgImageUrl.equals("default")) {
            mainLayout.setBackground(Drawable.createFromPath(bgImageUrl));
        }

        // The blur layer is skipped on TV; on other devices any exception while setting it up is
        // only printed, so the screen still opens without blur.
        if (!AppState.isTv) {
            try {
                blurView = findViewById(R.id.rl_settings);

                final float radius = AppState.blurRadius;

                final Drawable windowBackground = getWindow().getDecorView().getBackground();

                final BlurAlgorithm algorithm;
                // API 31 (Android S) and later get the RenderScript-based algorithm, older
                // versions the legacy one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    algorithm = new RenderScriptBlurAlgorithm(4);
                } else {
                    algorithm = new LegacyBlurAlgorithm(this);
                }

                // The blur samples mainLayout, clears each frame with the window's own background
                // drawable and uses the shared radius from AppState.
                BlurViewBuilder builder = blurView.setupWith(mainLayout, algorithm);
                builder.frameClearDrawable = windowBackground;
                builder.blurRadius = radius;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        rootBgImage = findViewById(R.id.rootBgImage);
        SettingsPrefs appSettingsPrefs = SettingsPrefs.provider.settingsFor(getApplicationContext());
        String bgImageUrlRoot = appSettingsPrefs.getThemeBackground();

        // With no configured theme background, rootBgImage keeps whatever the layout gives it.
        if (!bgImageUrlRoot.isEmpty()) {
            ImageLoader.instance.with(this).load(bgImageUrlRoot).into(rootBgImage);
        }

        logoImage = findViewById(R.id.logo);
        String logoUrl = appSettingsPrefs.getLogoUrl();

        // Without a configured logo URL the bundled logo drawable is shown.
        if (!logoUrl.isEmpty()) {
            ImageLoader.instance.with(this).load(logoUrl).into(logoImage);
        } else {
            logoImage.setImageResource(R.drawable.logo);
        }

        logoImage.setOnClickListener(new ActivityClickListener(this, 4));
        // TV gets sticky immersive mode, other devices plain immersive mode; both hide the status
        // and navigation bars.
        mainLayout.setSystemUiVisibility(AppState.isTv
                ? (View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        ) : (View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
        ));

        // setSystemUiVisibility replaces the whole flag set instead of adding to it, so from here
        // until onResume applies the immersive set again only the light navigation bar flag is in
        // effect.
        mainLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        prefs = AppPrefs.get(this).prefs;

        usernameView = findViewById(R.id.tv_username);
        usernameLabelView = findViewById(R.id.tv_username_label);
        statusView = findViewById(R.id.tv_status);
        statusPaidView = findViewById(R.id.tv_status_paid);
        statusImageView = findViewById(R.id.imgBg);
        avatarInitialView = findViewById(R.id.tv_avatar_initial);
        avatarNameView = findViewById(R.id.tv_avatar_name);
        isTrialView = findViewById(R.id.tv_is_trial);
        activeConnectionsView = findViewById(R.id.tv_active_conn);
        createdAtView = findViewById(R.id.tv_created_at);
        expiryDateView = findViewById(R.id.tv_expiry_date);
        maxConnectionsView = findViewById(R.id.tv_max_connections);

        logoutButton = findViewById(R.id.logout);
        backButton = findViewById(R.id.btn_back_account_info);
        refreshButton = findViewById(R.id.btn_refresh);
        refreshProgress = findViewById(R.id.progress_refresh);

        // Has to follow the findViewById calls above, because bindAccountDetails writes straight
        // into these view fields.
        bindAccountDetails();

        // Logout and back share ActivityClickListener with the codes 0 and 1, the logo uses code
        // 4, and refresh uses BackClickListener with code 0.
        logoutButton.setOnClickListener(new ActivityClickListener(this, 0));
        backButton.setOnClickListener(new ActivityClickListener(this, 1));
        refreshButton.setOnClickListener(new BackClickListener(0, this));

        // FLAG_TRANSLUCENT_STATUS has to be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set for
        // setStatusBarColor to take effect.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ColorUtil.getColor(this, R.color.colorPrimaryDark));

        // On TV the back button may take focus even in touch mode, so D-pad navigation can land on
        // it.
        if (AppState.isTv) {
            backButton.setFocusableInTouchMode(true);
        }

        // post queues the runnable on the UI thread, so it runs after onCreate has returned rather
        // than inside it.
        backButton.post(new DispatchRunnable(0, this));
    }

    /**
     * Reads the account values from the AppPrefs preferences, each missing key becoming an empty
     * string, and writes them into the views. Styling is layered: first the active and paid look,
     * then a non-active status switches the status badge to red with the expired image, and a
     * trial flag of "1" turns the paid badge into an orange trial badge.
     */
    public final void bindAccountDetails() {
        AppPrefs appPrefs = AppPrefs.get(this);
        prefs = appPrefs.prefs;

        accountStatus = prefs.getString("status", "");
        trialStatus = prefs.getString("is_trial", "");
        expiryDate = prefs.getString("exp_date", "");
        createdAt = prefs.getString("created_at", "");

        String username = prefs.getString("username", "");

        // For an activation-code login the label changes and the stored username is shown followed
        // by the activation label in parentheses, so "A1B2" is shown as "A1B2 (" plus the label
        // plus ")".
        if (AppPrefs.get(this).prefs.getBoolean("isActivationCode", false)) {
            usernameLabelView.setText(getString(R.string.account_active_code));
            usernameView.setText(AppHelpers.concatTwo(username, " (").append(AppState.getActivationLabel(this)).append(")").toString());
        } else {
            usernameLabelView.setText(getString(R.string.account_username));
            usernameView.setText(username);
        }

        // charAt(0) would throw on an empty string, so the avatar views keep their layout text
        // when no username is stored; otherwise "john" gives the initial "J".
        if (!username.isEmpty()) {
            avatarInitialView.setText(String.valueOf(username.charAt(0)).toUpperCase());
            avatarNameView.setText(username);
        }

        statusView.setText(accountStatus);

        int colorGreen = Color.parseColor("#0cdc78");
        int colorCyan = Color.parseColor("#0EBEF5");

        // Default look: green active badge and cyan paid badge. Clearing the background tint list
        // stops any tint from the layout recoloring the badge drawables, and the compound icons
        // are tinted to match the text.
        statusImageView.setImageResource(R.drawable.img_active);
        statusView.setTextColor(colorGreen);
        statusView.setBackgroundResource(R.drawable.bg_badge_active);
        statusView.setBackgroundTintList(null);
        tintCompoundDrawables(statusView, colorGreen);

        statusPaidView.setText(getString(R.string.account_paid));
        statusPaidView.setTextColor(colorCyan);
        statusPaidView.setBackgroundResource(R.drawable.bg_badge_paid);
        statusPaidView.setBackgroundTintList(null);
        tintCompoundDrawables(statusPaidView, colorCyan);

        // Any status other than "Active" in any letter case, including an empty one from a missing
        // key, switches to the expired image and a red badge: "expired" or "" end up red, while
        // "ACTIVE" stays green.
        if (!accountStatus.equalsIgnoreCase("Active")) {
            statusImageView.setImageResource(R.drawable.img_expired);
            int colorRed = ColorUtil.getColor(this, R.color.red);
            statusView.setTextColor(colorRed);
            statusView.setBackgroundResource(R.drawable.bg_badge_inactive);
            statusView.setBackgroundTintList(null);
            tintCompoundDrawables(statusView, colorRed);
        }

        // "0" only sets the trial text to No; "1" sets Yes and swaps the paid badge for the orange
        // trial badge. Any other value, such as an empty string, leaves the trial text from the
        // layout and keeps the paid badge.
        if (trialStatus.equals("0")) {
            isTrialView.setText(getResources().getString(R.string.no));
        } else if (trialStatus.equals("1")) {
            isTrialView.setText(getResources().getString(R.string.yes));
            int colorOrange = ColorUtil.getColor(this, R.color.color_orange);
            statusPaidView.setText(getString(R.string.account_trial));
            statusPaidView.setTextColor(colorOrange);
            statusPaidView.setBackgroundResource(R.drawable.bg_badge_trial);
            statusPaidView.setBackgroundTintList(null);
            tintCompoundDrawables(statusPaidView, colorOrange);
            // The trial image replaces the active one only for an active account, so an expired
            // trial keeps the expired image set above.
            if (accountStatus.equalsIgnoreCase("Active")) {
                statusImageView.setImageResource(R.drawable.img_trial);
            }
        }

        // Connection counts and dates are shown exactly as stored, without parsing.
        activeConnectionsView.setText(prefs.getString("active_cons", ""));
        createdAtView.setText(createdAt);
        expiryDateView.setText(expiryDate);
        maxConnectionsView.setText(prefs.getString("max_connections", ""));
    }

    /**
     * Tints both the absolute (left, top, right, bottom) and the relative (start, top, end,
     * bottom) compound drawables, since an icon may be set through either API. mutate() gives each
     * drawable its own state so the tint does not spread to other views using the same resource;
     * empty slots are skipped.
     */
    public static void tintCompoundDrawables(TextView tv, int color) {
        for (Drawable d : tv.getCompoundDrawables()) {
            if (d != null) d.mutate().setTint(color);
        }
        for (Drawable d : tv.getCompoundDrawablesRelative()) {
            if (d != null) d.mutate().setTint(color);
        }
    }

    /**
     * When AppState.fetch is null the shared state is rebuilt: TV detection, a Fetch instance with
     * logging, at most three concurrent downloads and the value 1000 passed to ConfigHelper, night
     * mode from the theme setting (1 means dark), and the matching darkImage or lightImage path
     * from LPTV_PREF, falling back to "default". The immersive flags are applied on every resume.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (AppState.fetch == null) {
            AppState.isTv = AppState.isTvDevice(this);
            final FetchConfiguration fetchConfiguration = ConfigHelper.buildConfiguration(new FetchConfiguration.Builder(this)
                    .enableLogging(true)
                    .setDownloadConcurrentLimit(3), 1000L);
            AppState.fetch = Fetch.Impl.getInstance(fetchConfiguration);

            if (SettingsPrefs.provider.settingsFor(AccountInfoActivity.this).getThemeMode() == 1) {
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);

                SharedPreferences sharedPreferences = getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE);
                AppState.backgroundImage = sharedPreferences.getString("darkImage", "default");
            } else {
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);

                SharedPreferences sharedPreferences = getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE);
                AppState.backgroundImage = sharedPreferences.getString("lightImage", "default");
            }

            if (!AppState.backgroundImage.equals("default")) {
                mainLayout.setBackground(Drawable.createFromPath(AppState.backgroundImage));
            }
        }

        mainLayout.setSystemUiVisibility(AppState.isTv
                ? (View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        ) : (View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
        ));
    }

}
