/*
 * Shows downloads in two tabs, in-progress first and completed second, paged by a ViewPager and
 * labelled by a TabLayout. onCreate applies the configured logo and background, sets up the
 * settings blur off TV and wires the pager. onResume rebuilds the shared AppState download
 * manager, TV flag and theme only while AppState.fetch is null. On TV, the remote's confirm keys
 * become clicks on the focused view.
 */
package com.valvanor.player.Activities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valvanor.player.Fragments.DownloadedMoviesFragment;
import com.valvanor.player.Fragments.DownloadingMoviesFragment;
import com.valvanor.player.R;
import com.valvanor.player.fetch.fetch2.Fetch;
import com.valvanor.player.fetch.fetch2.FetchConfiguration;
import com.valvanor.player.utility.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;

import unnamed.DownloadsPagerAdapter;
import unnamed.LegacyBlurAlgorithm;
import unnamed.BlurAlgorithm;
import unnamed.SettingsPrefs;
import unnamed.RenderScriptBlurAlgorithm;
import unnamed.ConfigHelper;
import unnamed.CloseAppClickListener;
import unnamed.AppState;
import unnamed.ImageLoader;
import unnamed.ThemeHelper;
import unnamed.BlurViewBuilder;

public class DownloadedMoviesActivity extends BaseActivity {
    public RelativeLayout main_layout;
    public ViewPager pager;
    public BlurView settingsBlurView;

    public ImageView logo, rootBgImage;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_downloaded_movies);

        logo = findViewById(R.id.logo);
        rootBgImage = findViewById(R.id.rootBgImage);

        SettingsPrefs settingsPrefs = SettingsPrefs.provider.settingsFor(getApplicationContext());
        // Remote images load only when a URL is configured, and an empty logo URL falls back to
        // the bundled drawable.
        if(!settingsPrefs.getThemeBackground().isEmpty()) {
            ImageLoader.instance.with(DownloadedMoviesActivity.this)
                    .load(settingsPrefs.getThemeBackground())
                    .into(rootBgImage);
        }
        if(!settingsPrefs.getLogoUrl().isEmpty()) {
            ImageLoader.instance.with(DownloadedMoviesActivity.this)
                    .load(settingsPrefs.getLogoUrl())
                    .into(logo);
        }else{
            logo.setImageResource(R.drawable.logo);
        }

        logo.setOnClickListener(new CloseAppClickListener(6, this));

        main_layout = findViewById(R.id.main_layout);
        // "default" means no custom image; any other value is a file path decoded into the
        // background.
        if (!AppState.backgroundImage.equals("default")) {
            Drawable d = Drawable.createFromPath(AppState.backgroundImage);
            main_layout.setBackground(d);
        }

        // Blur is set up only off TV, and errors are printed so the screen still opens. Android S
        // and later use RenderScriptBlurAlgorithm; older versions use LegacyBlurAlgorithm.
        if (!AppState.isTv) {
            try {
                settingsBlurView = findViewById(R.id.rl_settings);
                Drawable windowBackground = getWindow().getDecorView().getBackground();
                BlurAlgorithm algorithm;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    algorithm = new RenderScriptBlurAlgorithm(4);
                } else {
                    algorithm = new LegacyBlurAlgorithm(this);
                }
                // Configure blur view
                BlurViewBuilder blurBuilder = settingsBlurView.setupWith(main_layout, algorithm);
                blurBuilder.frameClearDrawable = windowBackground;
                blurBuilder.blurRadius = AppState.blurRadius;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Fragments and titles are parallel lists. Index 0 pairs DownloadingMoviesFragment with
        // the downloading title and index 1 pairs the downloaded fragment with its title, so a new
        // tab must be appended to both in the same order.
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        // Add fragments & titles
        fragments.add(new DownloadingMoviesFragment());
        fragments.add(new DownloadedMoviesFragment());

        titles.add(getString(R.string.download_tab_downloading));
        titles.add(getString(R.string.download_tab_downloaded));

        pager = findViewById(R.id.pager);
        DownloadsPagerAdapter adapter = new DownloadsPagerAdapter(getSupportFragmentManager(), fragments, titles);
        pager.setAdapter(adapter);

        TabLayout tabLayout = findViewById(R.id.tab_layout_invoices);
        // TabLayout takes its labels from the pager adapter's page titles and keeps the selected
        // tab in step with the pager.
        tabLayout.setupWithViewPager(pager);

    }
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // On TV, key-downs of ENTER, DPAD_CENTER and NUMPAD_ENTER click the focused view and
        // consume the event. An EditText keeps its own enter handling.
        if (AppState.isTv && event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_ENTER ||
                    keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                    keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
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
    public final void onResume() {
        super.onResume();

        // Runs only while AppState.fetch is null. It sets up the download manager with three
        // concurrent downloads, re-detects TV and applies theme mode 1 as night mode with
        // darkImage, or otherwise day mode with lightImage.
        if (AppState.fetch == null) {
            AppState.isTv = AppState.isTvDevice(this);
            FetchConfiguration fetchConfiguration = ConfigHelper.buildConfiguration(new FetchConfiguration.Builder(this)
                    .enableLogging(true)
                    .setDownloadConcurrentLimit(3), 1000L);
            AppState.fetch = Fetch.Impl.getInstance(fetchConfiguration);
            if (SettingsPrefs.provider.settingsFor(this).getThemeMode() == 1) {
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                AppState.backgroundImage = getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).getString("darkImage", "default");
            } else {
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                AppState.backgroundImage = getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).getString("lightImage", "default");
            }
            // Repeated because the background path may have just changed after onCreate applied
            // the earlier value.
            if (!AppState.backgroundImage.equals("default")) {
                Drawable d = Drawable.createFromPath(AppState.backgroundImage);
                main_layout.setBackground(d);
            }
        }


        ((RelativeLayout) findViewById(R.id.main_layout)).setSystemUiVisibility(AppState.isTv ? 4871 : 2823);
    }

}
