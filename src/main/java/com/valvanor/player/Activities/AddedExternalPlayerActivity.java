/*
 * Shows the external players returned by Analytics in a four-column grid, followed by one extra
 * entry for adding a player. onCreate sets up the optional blur layer and backgrounds, fills the
 * list and hands it to an ActivityRef adapter whose listener is this activity. promptRemovePlayer
 * treats the last position as that extra entry and opens ExternalPlayerActivity; any other
 * position shows a confirmation dialog whose Remove button passes the player's package name to
 * ActionClickListener. onResume rebuilds the shared Fetch instance and theme background when
 * AppState holds none and reapplies the immersive flags.
 */
package com.valvanor.player.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.GetterSetter.AppInfo;
import com.valvanor.player.R;
import com.valvanor.player.fetch.fetch2.Fetch;
import com.valvanor.player.fetch.fetch2.FetchConfiguration;
import com.valvanor.player.utility.BaseActivity;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;

import unnamed.ActionClickListener;
import unnamed.ActivityRef;
import unnamed.Analytics;
import unnamed.BlurAlgorithm;
import unnamed.BlurViewBuilder;
import unnamed.CloseAppClickListener;
import unnamed.ColorUtil;
import unnamed.ConfigHelper;
import unnamed.DismissClickListener;
import unnamed.ImageLoader;
import unnamed.LegacyBlurAlgorithm;
import unnamed.RenderScriptBlurAlgorithm;
import unnamed.SettingsPrefs;
import unnamed.AppState;
import unnamed.ThemeHelper;

public class AddedExternalPlayerActivity extends BaseActivity {

    /**
     * Backing list of the adapter, replaced in onCreate by the loaded players plus the add entry,
     * which must stay last because promptRemovePlayer finds it by position.
     */
    public ArrayList players = new ArrayList();
    public RecyclerView recyclerView;
    public ActivityRef adapter;

    public LinearLayout mainLayout;
    public ImageView rootBgImage;
    public BlurView blurView;
    public LinearLayout progressLayout;
    public View backButton;

    /**
     * Finishes the screen after the default back handling.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_added_external_player);

        mainLayout = findViewById(R.id.main_layout);

        // No blur on TV; elsewhere a failure while setting it up is printed and the screen opens
        // without blur.
        if (!AppState.isTv) {
            try {
                blurView = findViewById(R.id.rl_settings);

                final float radius = AppState.blurRadius;

                final Drawable windowBackground = getWindow().getDecorView().getBackground();

                final BlurAlgorithm algorithm;

                // API 31 and later use the RenderScript-based algorithm, older versions the legacy
                // one; the window background clears each blurred frame and the radius comes from
                // AppState.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    algorithm = new RenderScriptBlurAlgorithm(4);
                } else {
                    algorithm = new LegacyBlurAlgorithm(this);
                }

                BlurViewBuilder builder = blurView.setupWith(mainLayout, algorithm);

                builder.frameClearDrawable = windowBackground;

                builder.blurRadius = radius;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // "default" means no custom background; any other value is a file path, and a file that
        // cannot be decoded gives a null drawable and no background.
        String bgImageUrl = AppState.backgroundImage;
        if (!bgImageUrl.equals("default")) {
            mainLayout.setBackground(Drawable.createFromPath(bgImageUrl));
        }

        rootBgImage = findViewById(R.id.rootBgImage);
        SettingsPrefs appSettingsPrefs = SettingsPrefs.provider.settingsFor(getApplicationContext());
        String bgImageUrlRoot = appSettingsPrefs.getThemeBackground();

        // The theme background is only loaded when one is configured.
        if (!bgImageUrlRoot.isEmpty()) {
            ImageLoader.instance.with(this).load(bgImageUrlRoot).into(rootBgImage);
        }

        backButton = findViewById(R.id.backButton);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        progressLayout = (LinearLayout) findViewById(R.id.ll_progressbar);

        Analytics analytics = new Analytics(this);
        players = analytics.getExternalPlayers();

        // The last entry opens the screen for adding a new player
        players.add(new AppInfo(getString(R.string.add_player), ""));

        // The adapter's fields are set directly: listener = this lets it call back into the
        // activity, and items is the same list object as players, so adapter positions match
        // promptRemovePlayer's check.
        ActivityRef playerAdapter = new ActivityRef(0);
        playerAdapter.context = this;
        playerAdapter.items = players;
        playerAdapter.listener = this;
        adapter = playerAdapter;
        // Four columns; nested scrolling is turned off so the grid does not take part in a
        // parent's nested scroll.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        // On touch devices the RecyclerView itself is not focusable; on TV it requests focus below
        // so D-pad navigation starts in the grid.
        if (!AppState.isTv) {
            recyclerView.setFocusable(false);
        }

        // The list was filled synchronously above, so the progress indicator is hidden right away.
        adapter.notifyDataSetChanged();
        progressLayout.setVisibility(View.GONE);

        if (AppState.isTv) {
            recyclerView.requestFocus();
        }

        // The back button uses CloseAppClickListener with code 1.
        backButton.setOnClickListener(new CloseAppClickListener(1, this));

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ColorUtil.getColor(this, R.color.colorPrimaryDark));
    }

    /**
     * When AppState.fetch is null, re-detects TV, creates the shared Fetch instance with logging
     * and three concurrent downloads, and restores night mode and the darkImage or lightImage
     * background from LPTV_PREF according to the theme mode.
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

            if (SettingsPrefs.provider.settingsFor(AddedExternalPlayerActivity.this).getThemeMode() == 1) {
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

        // main_layout is the same view as mainLayout; the immersive flags, sticky on TV, are
        // applied again on every resume.
        LinearLayout ll_setting = findViewById(R.id.main_layout);
        ll_setting.setSystemUiVisibility(AppState.isTv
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

    /**
     * Position players.size() - 1 is the add entry appended in onCreate: with three players the
     * size is 4, so position 3 opens ExternalPlayerActivity and closes this screen. Any other
     * position asks for confirmation before removing.
     */
    public final void promptRemovePlayer(int position, String packageName) {
        if (position == players.size() - 1) {
            startActivity(new Intent(AddedExternalPlayerActivity.this, ExternalPlayerActivity.class));
            finish();
        } else {
            Dialog errorDialog = new Dialog(AddedExternalPlayerActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);

            errorDialog.setContentView(R.layout.playera_add_alert_box);

            // The dialog takes 95% of each screen dimension, truncated to whole pixels: 1920x1080
            // gives 1824x1026.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
            int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.95);

            // A transparent window background lets the layout's own background show, and the
            // dialog is not cancelable, so only its two buttons close it.
            errorDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            errorDialog.getWindow().setLayout(width, height);

            errorDialog.setCancelable(false);

            TextView desc = errorDialog.findViewById(R.id.tv_description);
            desc.setText(getResources().getString(R.string.are_you_sure_you_want_to_remove_palyer));

            Button yesButton = (Button) errorDialog.findViewById(R.id.btn_yes);
            Button noButton = (Button) errorDialog.findViewById(R.id.btn_no);

            yesButton.setText(getString(R.string.Remove));

            errorDialog.show();

            // Remove hands the player's package name to ActionClickListener; No only dismisses the
            // dialog.
            yesButton.setOnClickListener(new ActionClickListener(0, this, packageName));

            noButton.setOnClickListener(new DismissClickListener(errorDialog, 0));
        }
    }
}
