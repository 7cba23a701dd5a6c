/*
 * Shows the series download screen: a two-tab pager with in-progress downloads first and finished
 * downloads second, over a themed background and logo. On non-TV devices it also sets up a blurred
 * panel. onCreate builds the views from the settings and from the static AppState, and keeps
 * mainLayout so onResume can use it. onResume creates the shared Fetch download manager in
 * AppState only when none exists yet, and at that point it also re-detects TV mode and reapplies
 * the night mode and background image. On TV, dispatchKeyEvent turns confirm keys into clicks on
 * the focused view.
 */
package com.valvanor.player.Activities;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valvanor.player.Fragments.DownloadedSeriesFragment;
import com.valvanor.player.Fragments.DownloadingSeriesFragment;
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

public class DownloadedSeriesActivity extends BaseActivity {

    /**
     * View references are assigned in onCreate; onResume reads mainLayout later, so it relies on
     * onCreate having run first.
     */
    public ViewPager viewPager;
    public ImageView logoView;
    public BlurView blurView;
    public ImageView rootBgView;
    public RelativeLayout mainLayout;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On TV, confirm keys click the focused view
        if (AppState.isTv && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only key-down events reach this switch, so the matching key-up of the same press
            // still goes to the default handling.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                    View currentFocus = getCurrentFocus();
                    if (currentFocus != null) {
                        // EditText is excluded so that Enter keeps its normal editing behaviour
                        // instead of being turned into a click.
                        if (!(currentFocus instanceof EditText)) {
                            currentFocus.performClick();
                            return true;
                        }
                    }
                }
            }
        }
        // Keys that were not consumed above (other keys, key-up events, no focused view, or a
        // non-TV device) get the default dispatch.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_series);
        logoView=findViewById(R.id.logo);
        rootBgView=findViewById(R.id.rootBgImage);

        SettingsPrefs settingsPrefs = SettingsPrefs.provider.settingsFor(getApplicationContext());
        // An empty theme background setting skips the load, so the image defined in the layout
        // stays.
        if (!settingsPrefs.getThemeBackground().isEmpty()) {
            ImageLoader
                    .instance
                    .with(DownloadedSeriesActivity.this)
                    .load(settingsPrefs.getThemeBackground())
                    .into(rootBgView);
        }
        if (!settingsPrefs.getLogoUrl().isEmpty()) {
            ImageLoader
                    .instance
                    .with(DownloadedSeriesActivity.this)
                    .load(settingsPrefs.getLogoUrl())
                    .into(logoView);
        } else {
            // Without a configured logo URL, the bundled logo drawable is used instead.
            logoView.setImageResource(R.drawable.logo);
        }
        mainLayout = findViewById(R.id.main_layout);
        // "default" is the marker for no custom background; any other value is treated as a file
        // path and decoded into the layout's background.
        if (!AppState.backgroundImage.equals("default")) {
            Drawable d = Drawable.createFromPath(AppState.backgroundImage);
            mainLayout.setBackground(d);
        }

        // The blur is set up only on non-TV devices; on TV the panel is left as the layout defines
        // it.
        if (!AppState.isTv) {
            try {
                blurView=findViewById(R.id.rl_settings);
                View decorView =getWindow().getDecorView();
                ViewGroup rootView =  mainLayout;
                Drawable windowBackground=decorView.getBackground();
                BlurAlgorithm blurAlgorithm;
                // The algorithm depends on the SDK level: Android S and above get
                // RenderScriptBlurAlgorithm, older versions get LegacyBlurAlgorithm built from
                // this activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    blurAlgorithm=new RenderScriptBlurAlgorithm(4);
                } else {
                    blurAlgorithm= new LegacyBlurAlgorithm(this);
                }

                BlurViewBuilder r=blurView
                        .setupWith(rootView,blurAlgorithm);
                // The window's decor background is used to clear each frame before it is blurred,
                // and the radius comes from the shared AppState value.
                r.frameClearDrawable=windowBackground;
                r.blurRadius=AppState.blurRadius;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The fragments and titles are parallel lists: index 0 is the downloading tab and index 1
        // the downloaded tab, so both lists must be reordered together.
        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        ArrayList<String> pageTitle = new ArrayList<>();
        fragmentArrayList.add(new DownloadingSeriesFragment());
        fragmentArrayList.add(new DownloadedSeriesFragment());
        pageTitle.add(getString(R.string.download_tab_downloading));
        pageTitle.add(getString(R.string.download_tab_downloaded));
        viewPager = findViewById(R.id.pager);
        DownloadsPagerAdapter verticalFragmentAdapter = new DownloadsPagerAdapter(getSupportFragmentManager(), fragmentArrayList, pageTitle);
        viewPager.setAdapter(verticalFragmentAdapter);
        TabLayout tabLayout = findViewById(R.id.tab_layout_invoices);
        // The tabs take their labels and their selection from the pager's adapter, so the adapter
        // must be set before this call.
        tabLayout.setupWithViewPager(viewPager);

        logoView.setOnClickListener(new CloseAppClickListener(8, DownloadedSeriesActivity.this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The download manager is created lazily, so whichever activity resumes first with it
        // still null does the setup; here the concurrent download limit is 3.
        if (AppState.fetch==null){
            AppState.isTv=AppState.isTvDevice(this);
            FetchConfiguration fetchConfiguration =
                    ConfigHelper.buildConfiguration(new FetchConfiguration.Builder(this)
                            .enableLogging(true)
                            .setDownloadConcurrentLimit(3), 1000L);
            AppState.fetch = Fetch.Impl.getInstance(fetchConfiguration);
            // Theme mode 1 selects night mode and the "darkImage" preference; any other mode
            // selects day mode and "lightImage". Either one falls back to "default" when it is
            // unset.
            if (SettingsPrefs.provider.settingsFor(DownloadedSeriesActivity.this).getThemeMode() == 1) {
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                AppState.backgroundImage = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("darkImage", "default");
            }else{
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                AppState.backgroundImage = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("lightImage", "default");
            }
            // The background is reapplied here because the path may have just changed after
            // onCreate already used the old value.
            if (!AppState.backgroundImage.equals("default")) {
                Drawable d = Drawable.createFromPath(AppState.backgroundImage);
                mainLayout.setBackground(d);
            }
        }
        // Immersive system UI flags, sticky on TV
        ((RelativeLayout) findViewById(R.id.main_layout)).setSystemUiVisibility(AppState.isTv ? 4871 : 2823);
    }
}
