/*
 * Shows the downloads menu: cards for movies and series, a row for choosing the download folder,
 * and a back button, all over a themed background. On non-TV devices it also sets up a blurred
 * panel. onCreate loads the background from the settings and from the static AppState, wires each
 * control to a click listener with its own index, and gives the series card the initial focus.
 * onResume creates the shared Fetch download manager in AppState when it is missing, and then
 * re-detects TV mode, applies the night mode and reapplies the background. On TV, confirm keys
 * click the focused view.
 */
package com.valvanor.player.Activities;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;

import com.valvanor.player.R;
import com.valvanor.player.fetch.fetch2.Fetch;
import com.valvanor.player.fetch.fetch2.FetchConfiguration;
import com.valvanor.player.utility.BaseActivity;

import eightbitlab.com.blurview.BlurView;

import unnamed.LegacyBlurAlgorithm;
import unnamed.BlurAlgorithm;
import unnamed.SettingsPrefs;
import unnamed.RenderScriptBlurAlgorithm;
import unnamed.ConfigHelper;
import unnamed.AppState;
import unnamed.ChoosePathClickListener;
import com.valvanor.player.Activities.ScreenButtonClickListener;
import unnamed.ImageLoader;
import unnamed.ThemeHelper;
import unnamed.BlurViewBuilder;

public class DownloadsActivity extends BaseActivity {

    public static final int initialValue = 0;
    public CardView moviesCard, seriesCard;
    public LinearLayout chooseFolderLayout;
    public ImageView rootBgView;
    public Dialog dialog;
    public View backButton;
    public BlurView blurView;
    /**
     * mainLayout is assigned in onCreate and read again in onResume, which runs after it.
     */
    public RelativeLayout mainLayout;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On TV, confirm keys click the focused view
        if (AppState.isTv && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                // Only key-down events are handled here, so the key-up of the same press still
                // takes the default path.
                case KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                    View currentFocus = getCurrentFocus();
                    if (currentFocus != null) {
                        // Text fields keep their normal Enter handling instead of receiving a
                        // click.
                        if (!(currentFocus instanceof EditText)) {
                            currentFocus.performClick();
                            return true;
                        }
                    }
                }
            }
        }
        // Any other key, a key-up event, no focused view, or a non-TV device falls through to the
        // default dispatch.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);
        backButton = findViewById(R.id.backButton);
        rootBgView=findViewById(R.id.rootBgImage);
        SettingsPrefs settingsPrefs = SettingsPrefs.provider.settingsFor(getApplicationContext());
        // An empty theme background setting leaves the layout's own image in place.
        if (!settingsPrefs.getThemeBackground().isEmpty()) {
            ImageLoader
                    .instance
                    .with(DownloadsActivity.this)
                    .load(settingsPrefs.getThemeBackground())
                    .into(rootBgView);
        }
        mainLayout = findViewById(R.id.main_layout);
        // "default" means no custom background; any other value is decoded from that file path.
        if (!AppState.backgroundImage.equals("default")) {
            Drawable d = Drawable.createFromPath(AppState.backgroundImage);
            mainLayout.setBackground(d);
        }

        // Blur is configured only on non-TV devices.
        if (!AppState.isTv) {
            try {
                blurView=findViewById(R.id.rl_settings);
                View decorView =getWindow().getDecorView();
                ViewGroup rootView =  mainLayout;
                Drawable windowBackground=decorView.getBackground();
                BlurAlgorithm blurAlgorithm;
                // Android S and above use RenderScriptBlurAlgorithm; earlier versions use
                // LegacyBlurAlgorithm.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    blurAlgorithm=new RenderScriptBlurAlgorithm(4);
                } else {
                    blurAlgorithm= new LegacyBlurAlgorithm(this);
                }

                BlurViewBuilder r=blurView
                        .setupWith(rootView,blurAlgorithm);
                // The decor background clears each frame before blurring, and the radius comes
                // from AppState.
                r.frameClearDrawable=windowBackground;
                r.blurRadius=AppState.blurRadius;
            } catch (Exception e) {
                // A setup failure is only logged, so the menu still opens without the blur.
                e.printStackTrace();
            }
        }
        moviesCard = findViewById(R.id.cdMovies);
        seriesCard = findViewById(R.id.cdSeries);
        chooseFolderLayout = findViewById(R.id.itemChoosePath);
        // The back button and both cards share one listener class and differ only by index: 0 for
        // back, 1 for movies and 2 for series.
        backButton.setOnClickListener(new ScreenButtonClickListener(DownloadsActivity.this, 0));
        chooseFolderLayout.setOnClickListener(new ChoosePathClickListener(DownloadsActivity.this ,0));
        moviesCard.setOnClickListener(new ScreenButtonClickListener(DownloadsActivity.this, 1));
        seriesCard.setOnClickListener(new ScreenButtonClickListener(DownloadsActivity.this, 2));
        if(AppState.isTv){
            // On TV the movies card is made focusable in touch mode, so D-pad navigation can land
            // on it.
            moviesCard.setFocusableInTouchMode(true);
        }
        // The series card takes the initial focus, so on TV a confirm key press at once opens
        // series.
        seriesCard.requestFocus();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The download manager is set up lazily, with a concurrent limit of 3, by whichever screen
        // resumes first while it is still null.
        if (AppState.fetch==null){
            AppState.isTv=AppState.isTvDevice(this);
            FetchConfiguration fetchConfiguration =
                    ConfigHelper.buildConfiguration(new FetchConfiguration.Builder(this)
                            .enableLogging(true)
                            .setDownloadConcurrentLimit(3), 1000L);
            AppState.fetch = Fetch.Impl.getInstance(fetchConfiguration);

            // Theme mode 1 picks night mode and the "darkImage" path; any other mode picks day
            // mode and "lightImage". Both default to "default".
            if (SettingsPrefs.provider.settingsFor(DownloadsActivity.this).getThemeMode() == 1) {
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                AppState.backgroundImage = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("darkImage", "default");
            }else{
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                AppState.backgroundImage = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("lightImage", "default");
            }
            // The background is applied again because the stored path may have changed after
            // onCreate ran.
            if (!AppState.backgroundImage.equals("default")) {
                Drawable d = Drawable.createFromPath(AppState.backgroundImage);
                mainLayout.setBackground(d);
            }
        }
        // Immersive system UI flags, sticky on TV
        ((RelativeLayout) findViewById(R.id.main_layout)).setSystemUiVisibility(AppState.isTv ? 4871 : 2823);
    }
}
