/*
 * Runs a two-slot multi-view player screen (boxes 1 and 3), each slot with a PlayerView and a
 * SimpleExoPlayer field. onCreate loads background images, reads the account credentials, stream
 * format and server URL, and wires click and long-click listener objects to the boxes. When the
 * intent key is "Home" it also opens a selector dialog whose cards route to ScreenSwitchListener
 * with different integer codes. launchPlayer later uses the stored credentials to start a playlist
 * load. The players are released on pause, stop and back, and each release keeps its playback
 * position in a field.
 */
package com.valvanor.player.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;

import com.valvanor.player.R;
import com.valvanor.player.fetch.fetch2.Fetch;
import com.valvanor.player.fetch.fetch2.FetchConfiguration;
import com.valvanor.player.utility.BaseActivity;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppPrefs;
import unnamed.AppPreferences;
import unnamed.BackKeyListener;
import unnamed.SettingsPrefs;
import unnamed.BackClickListener;
import unnamed.RecordingManager;
import unnamed.FocusHelper;
import unnamed.ConfigHelper;
import unnamed.PlaylistLoader;
import unnamed.ColorUtil;
import unnamed.AppState;
import unnamed.MenuItemListener;
import unnamed.ScreenSwitchListener;
import unnamed.VideoBoxLongClickListener;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.ThemeHelper;

public class MultiScreenFourActivity extends BaseActivity {

    public static final int DEFAULT_SCREEN = 0;
    public LinearLayout videoBox1;
    public LinearLayout videoBox3;

    public PlayerView playerView3;
    /**
     * Empty until onCreate reads "StreamFormat"; stays empty if that preference was never written.
     */
    public String streamFormat = "";
    public Dialog screenDialog;
    public LinearLayout channelLayout1, channelLayout3;
    public PlayerView playerView1;

    /**
     * A null player means no player is live; the release methods depend on this to skip work.
     */
    public SimpleExoPlayer primaryPlayer, secondaryPlayer;
    public String spareString, spareLabel;
    private List<String> activeStreams = new ArrayList<>();
    private List<String> activeItems = new ArrayList<>();

    public String serverUrl, username, password, screenKey = "";
    /**
     * Written only by the release methods, just before the player is released, so the position is
     * still available after the player is gone.
     */
    public long primaryPosition = 0, secondaryPosition = 0;
    public ImageView rootImage;
    public ImageView rootBgImage;
    public SettingsPrefs appSettings;
    public SharedPreferences preferences;

    /**
     * Stores num in screenKey before starting the load, so screenKey already holds the new value
     * while the load runs. It reads username, password and serverUrl from the activity, so it
     * gives useful values only after onCreate has filled them.
     */
    public static void launchPlayer(MultiScreenFourActivity activity, String num) {
        activity.screenKey = num;
        PlaylistLoader.load(activity, activity.username, activity.password, activity.serverUrl, new RecordingManager(16, activity));
    }

    @Override
    public final void onBackPressed() {
        // Both players are released even though the activity is already finishing, so their
        // positions are saved and their resources are freed now instead of waiting for the later
        // lifecycle callbacks.
        super.onBackPressed();
        finish();
        releasePrimaryPlayer();
        releaseSecondaryPlayer();
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vlcplayer_multiplayer4);
        rootImage = findViewById(R.id.rootImg);
        // "default" is the sentinel for no custom background. Any other value is loaded into
        // rootImage, and bg_light is shown until it arrives.
        if (!AppState.backgroundImage.equals("default")) {
            ImageRequest request = ImageLoader.instance.with(MultiScreenFourActivity.this)
                    .load(AppState.backgroundImage);
            request.placeholderResId = R.drawable.bg_light;
            request.into(rootImage);
        }
        rootBgImage = findViewById(R.id.rootBgImage);
        appSettings = SettingsPrefs.provider.settingsFor(getApplicationContext());
        // An empty theme background path skips the second image layer entirely.
        if (!appSettings.getThemeBackground().isEmpty()) {
            ImageLoader.instance.with(MultiScreenFourActivity.this)
                    .load(appSettings.getThemeBackground())
                    .into(rootBgImage);
        }
        // The "key" extra picks the mode; only "Home" opens the selector dialog below.
        screenKey = getIntent().getStringExtra("key");
        preferences = AppPrefs.get(this).prefs;
        streamFormat = AppPreferences.getInstance(this).prefs.getString("StreamFormat", "");
        username = preferences.getString("username", "");
        password = preferences.getString("password", "");
        serverUrl = SettingsPrefs.provider.settingsFor(this).getBaseUrl();
        if (screenKey.equals("Home")) {
            screenDialog = new Dialog(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            screenDialog.setContentView(R.layout.screen_selector_popup);
            // The dialog covers 99% of each screen dimension, truncated to whole pixels: on a
            // 1920x1080 display, 1920*0.99=1900.8 gives 1900 and 1080*0.99=1069.2 gives 1069.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.99);
            int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.99);
            screenDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            screenDialog.getWindow().setLayout(width, height);
            // Not cancelable, so a touch outside the dialog does not close it; key presses reach
            // the BackKeyListener set below.
            screenDialog.setCancelable(false);

            LinearLayout screenPopup = screenDialog.findViewById(R.id.screenPopup);
            CardView deafult = screenDialog.findViewById(R.id.deafult);
            CardView screen1 = screenDialog.findViewById(R.id.screen1);
            CardView screen2 = screenDialog.findViewById(R.id.screen2);
            CardView screen3 = screenDialog.findViewById(R.id.screen3);
            CardView screen4 = screenDialog.findViewById(R.id.screen4);
            CardView screen5 = screenDialog.findViewById(R.id.screen5);
            ImageView img_cancel = screenDialog.findViewById(R.id.img_cancel);

            screenDialog.setOnKeyListener(new BackKeyListener(6,this));

            // All six cards and the cancel image share ScreenSwitchListener and differ only by the
            // integer passed. The video boxes below use codes 5 and 6 of the same class, so every
            // code here must stay distinct from those.
            deafult.setOnClickListener(new ScreenSwitchListener(this,7));

            screen1.setOnClickListener(new ScreenSwitchListener(this,8));

            screen2.setOnClickListener(new ScreenSwitchListener(this,0));

            screen3.setOnClickListener(new ScreenSwitchListener(this,1));

            screen4.setOnClickListener(new ScreenSwitchListener(this,2));

            screen5.setOnClickListener(new ScreenSwitchListener(this,3));

            img_cancel.setOnClickListener(new ScreenSwitchListener(this,4));

            screenDialog.show();
        }


        channelLayout1 = findViewById(R.id.ll_add_channel_1);
        playerView1 = findViewById(R.id.video_view_1);
        videoBox1 = findViewById(R.id.app_video_box1_1);

        // On TV, box 1 takes real focus so that D-pad navigation starts there. Touch devices draw
        // no focus, so there the focused outline is painted on as a background instead.
        if (AppState.isTv) {
            videoBox1.setFocusableInTouchMode(true);
            videoBox1.requestFocus();
        } else {
            videoBox1.setBackground(getResources().getDrawable(R.drawable.shape_checkbox_focused));
        }

        channelLayout3 = findViewById(R.id.ll_add_channel_3);
        playerView3 = findViewById(R.id.video_view_3);
        videoBox3 = findViewById(R.id.app_video_box_3);

        Window window = getWindow();
        // Clearing translucent status and enabling system bar backgrounds lets setStatusBarColor
        // take effect. The fullscreen and immersive-sticky flags then hide the status and
        // navigation bars.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ColorUtil.getColor(this, R.color.colorPrimaryDark));
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        videoBox1.setOnClickListener(new ScreenSwitchListener(this,5));

        videoBox3.setOnClickListener(new ScreenSwitchListener(this,6));

        // The long-click index follows the slot: 0 for box 1 and 1 for box 3.
        videoBox1.setOnLongClickListener(new VideoBoxLongClickListener(this,0));

        videoBox3.setOnLongClickListener(new VideoBoxLongClickListener(this,1));

        View btnBack = findViewById(R.id.btn_back_multiscreen);
        // findViewById returns null when the layout has no view with this id, so the listener is
        // attached only if the button exists.
        if (btnBack != null) {
            btnBack.setOnClickListener(new BackClickListener(9,this));
        }

        FocusHelper.setupFocus(this);
    }


    @Override
    public final void onPause() {
        super.onPause();
        // onStop releases the players again; after this call the fields are null, so that second
        // call does nothing.
        releasePrimaryPlayer();
        releaseSecondaryPlayer();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only when the shared Fetch instance does not exist yet, this builds it (logging on, 3
        // concurrent downloads) and re-derives isTv, night mode and the background image, so that
        // later screens find them set.
        if (AppState.fetch==null){
            AppState.isTv=AppState.isTvDevice(this);
            FetchConfiguration fetchConfiguration = ConfigHelper.buildConfiguration(new FetchConfiguration.Builder(this)
                    .enableLogging(true)
                    .setDownloadConcurrentLimit(3), 1000);
            AppState.fetch= Fetch.Impl.getInstance(fetchConfiguration);
            // Theme mode 1 selects night mode and the "darkImage" key. Any other value selects
            // light mode and "lightImage". Both fall back to "default", which skips the image load
            // below.
            if (SettingsPrefs.provider.settingsFor(this).getThemeMode() == 1) {
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                AppState.backgroundImage = getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).getString("darkImage", "default");
            } else {
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                AppState.backgroundImage = getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).getString("lightImage", "default");
            }
            if (!AppState.backgroundImage.equals("default")) {
                ImageRequest request = ImageLoader.instance.with(MultiScreenFourActivity.this)
                        .load(AppState.backgroundImage);
                request.placeholderResId = R.drawable.bg_light;
                request.into(rootImage);
            }
        }


        FrameLayout rootLayout = findViewById(R.id.main_layout);
        // The immersive flags are set again on each resume, this time on the root layout, after
        // the decor view flags set in onCreate.
        rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

    }

    @Override
    public final void onStop() {
        super.onStop();
        releasePrimaryPlayer();
        releaseSecondaryPlayer();
    }

    /**
     * The popup is anchored to v and styled through a MenuItems theme wrapper. num goes to
     * MenuItemListener, which receives the item clicks.
     */
    public final void showMenu(View v, String num) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.MenuItems);
        PopupMenu popup = new PopupMenu(ctw, v);
        popup.inflate(R.menu.menu_multiplayer);
        try {
            // Force the popup helper to show item icons through its hidden method
            Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
            mPopup.setAccessible(true);
            Object menuPopupHelper = mPopup.get(popup);
            Class<?> classPopupHelper = menuPopupHelper.getClass();
            Method setForceIcons = classPopupHelper.getDeclaredMethod("setForceShowIcon", new Class[]{boolean.class});
            setForceIcons.invoke(menuPopupHelper, true);
        } catch (Exception e) {
            // When the reflection fails, the error is only logged, and the menu still opens
            // without icons.
            Log.w("TAG", "error forcing menu icons to show", e);
        }

        popup.setOnMenuItemClickListener(new MenuItemListener(4,this,num));
        popup.show();
    }


    /**
     * The position is read before release because the player cannot be queried afterwards. Setting
     * the field to null makes repeated calls no-ops.
     */
    public final void releasePrimaryPlayer() {
        if (primaryPlayer != null) {
            primaryPosition = primaryPlayer.getCurrentPosition();
            primaryPlayer.release();
            primaryPlayer = null;
        }
    }


    public final void releaseSecondaryPlayer() {
        if (secondaryPlayer != null) {
            secondaryPosition = secondaryPlayer.getCurrentPosition();
            secondaryPlayer.release();
            secondaryPlayer = null;
        }
    }
}
