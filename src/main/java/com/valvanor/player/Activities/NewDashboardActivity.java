/*
 * Sets up the main screen. It applies the custom background file and the provider's theme image,
 * then on first creation adds the dashboard, latest movies and latest series fragments to their
 * containers. isFromLogin copies the launching intent's flag and is false when the extra is
 * absent. The latest-items pickers are static, so they can be reached from outside any one
 * fragment instance.
 */
package com.valvanor.player.Activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.valvanor.player.Fragments.LatestMoviesFragment;
import com.valvanor.player.Fragments.LatestSeriesFragment;
import com.valvanor.player.Fragments.MainDashboardFragment;
import com.valvanor.player.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import unnamed.AppState;
import unnamed.DispatchRunnable;
import unnamed.ImageLoader;
import unnamed.SettingsPrefs;

/**
 * The main screen after the splash: the section entries with the counts the splash stored
 * (MainDashboardFragment), then the latest movies and the latest series.
 */
public class NewDashboardActivity extends AppCompatActivity {

    // Set by the latest-items fragments each time their views are created.
    public static DiscreteScrollView latestMoviesPicker;
    /**
     * Being static, each picker keeps the last fragment view assigned to it until a fragment sets
     * it again.
     */
    public static DiscreteScrollView latestSeriesPicker;

    public boolean isFromLogin = false;
    /**
     * Set only on first creation. After a recreate with saved state it stays null, because the
     * fragment manager restores the fragments itself.
     */
    public MainDashboardFragment mainFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_dashboard);
        isFromLogin = getIntent().getBooleanExtra("isFromLogin", false);

        View mainLayout = findViewById(R.id.main_layout);
        // A stored path other than "default" is read as an image file and used as the background.
        // null or "default" keeps the layout's own background.
        if (AppState.backgroundImage != null && !AppState.backgroundImage.equals("default")) {
            mainLayout.setBackground(Drawable.createFromPath(AppState.backgroundImage));
        }
        // An empty theme background leaves iv_dashboard_bg as the layout defines it.
        String background = SettingsPrefs.provider.settingsFor(getApplicationContext()).getThemeBackground();
        if (!background.isEmpty()) {
            ImageLoader.instance.with(this).load(background).into((ImageView) findViewById(R.id.iv_dashboard_bg));
        }

        // Adding only when there is no saved state avoids a second copy of each fragment after
        // rotation, since restored fragments come back on their own.
        if (savedInstanceState == null) {
            mainFragment = new MainDashboardFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.dashboard_main_container, mainFragment)
                    .add(R.id.dashboard_latest_movies_container, new LatestMoviesFragment())
                    .add(R.id.dashboard_latest_series_container, new LatestSeriesFragment())
                    .commit();
        }

        // Shows the device profile prompt once the screen is up.
        mainLayout.post(new DispatchRunnable(22, this));
    }
}
