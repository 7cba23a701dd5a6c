/*
 * Runs a four-slot multi-view player screen, with boxes 1 to 4, each holding a PlayerView, a
 * channel layout and a SimpleExoPlayer field. onCreate loads background images, reads the account
 * credentials, stream format and server URL, and opens a screen selector dialog when the intent
 * key is "Home". It routes every click through OneScreenClickListener with a distinct integer code
 * and every long click through OneVideoBoxLongClickListener with the slot index. It also builds an
 * explicit D-pad focus map, with box 1 on top and boxes 2 to 4 in a row below it. All four players
 * are released on pause, stop and back, and each release stores its playback position.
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
import unnamed.ImageLoader;
import unnamed.OneScreenClickListener;
import unnamed.OneVideoBoxLongClickListener;
import unnamed.ImageRequest;
import unnamed.ThemeHelper;

public class MultiScreenOneActivity extends BaseActivity {

    public static final int DEFAULT_SCREEN = 0;
    public LinearLayout videoBox2;
    public LinearLayout videoBox3;
    public LinearLayout videoBox4;
    public LinearLayout videoBox1;

    public PlayerView playerView1;
    public PlayerView playerView2;
    public PlayerView playerView3, playerView4;

    public String streamFormat = "";
    public ImageView rootImage;
    public LinearLayout channelLayout1, channelLayout2, channelLayout3, channelLayout4;
    public Dialog screenDialog;
    public SharedPreferences preferences;

    /**
     * Each player pairs with the position field of the same rank. Null means no live player, and
     * the release methods test for that.
     */
    public SimpleExoPlayer primaryPlayer, secondaryPlayer, tertiaryPlayer, quaternaryPlayer;
    public String spareString, spareLabel;

    private List<String> activeStreams = new ArrayList<>();
    private List<String> activeItems = new ArrayList<>();

    public String serverUrl, username, password, screenKey = "";
    /**
     * Set only at release time from the player's current position, so the value outlives the
     * player.
     */
    public long primaryPosition = 0, secondaryPosition = 0, tertiaryPosition = 0, quaternaryPosition = 0;
    public ImageView rootBgImage;
    public SettingsPrefs appSettings;

    /**
     * Stores num in screenKey before starting the load, so the new value is in place while the
     * load runs. The credentials and server URL are read from fields that onCreate fills, so this
     * must run after onCreate.
     */
    public static void launchPlayer(MultiScreenOneActivity activity, String num) {
        activity.screenKey = num;
        PlaylistLoader.load(activity, activity.username, activity.password, activity.serverUrl, new RecordingManager(17, activity));
    }

    @Override
    public final void onBackPressed() {
        // All four players are released after finish so their positions are saved and their
        // resources freed right away.
        super.onBackPressed();
        finish();
        releasePrimaryPlayer();
        releaseSecondaryPlayer();
        releaseTertiaryPlayer();
        releaseQuaternaryPlayer();
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vlcplayer_multiplayer1);
        rootImage = findViewById(R.id.rootImg);
        // Any value other than the "default" sentinel is loaded into rootImage, with bg_light
        // shown until it arrives.
        if (!AppState.backgroundImage.equals("default")) {
            ImageRequest request = ImageLoader.instance.with(MultiScreenOneActivity.this)
                    .load(AppState.backgroundImage);
            request.placeholderResId = R.drawable.bg_light;
            request.into(rootImage);
        }
        rootBgImage = findViewById(R.id.rootBgImage);
        appSettings = SettingsPrefs.provider.settingsFor(getApplicationContext());
        // The second background layer loads only for a non-empty theme path.
        if (!appSettings.getThemeBackground().isEmpty()) {
            ImageLoader.instance.with(MultiScreenOneActivity.this)
                    .load(appSettings.getThemeBackground())
                    .into(rootBgImage);
        }
        screenKey = getIntent().getStringExtra("key");
        preferences = AppPrefs.get(this).prefs;
        streamFormat = AppPreferences.getInstance(this).prefs.getString("StreamFormat", "");
        username = preferences.getString("username", "");
        password = preferences.getString("password", "");
        serverUrl = SettingsPrefs.provider.settingsFor(this).getBaseUrl();
        // Only the "Home" key opens the selector. The dialog is sized to 99% of the display, so a
        // 1280x720 screen gives 1267x712 after truncation, and it cannot be dismissed by touching
        // outside.
        if (screenKey.equals("Home")) {
            screenDialog = new Dialog(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            screenDialog.setContentView(R.layout.screen_selector_popup);
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.99);
            int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.99);
            screenDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            screenDialog.getWindow().setLayout(width, height);
            screenDialog.setCancelable(false);

            LinearLayout screenPopup = screenDialog.findViewById(R.id.screenPopup);
            CardView deafult = screenDialog.findViewById(R.id.deafult);
            CardView screen1 = screenDialog.findViewById(R.id.screen1);
            CardView screen2 = screenDialog.findViewById(R.id.screen2);
            CardView screen3 = screenDialog.findViewById(R.id.screen3);
            CardView screen4 = screenDialog.findViewById(R.id.screen4);
            CardView screen5 = screenDialog.findViewById(R.id.screen5);
            ImageView img_cancel = screenDialog.findViewById(R.id.img_cancel);

            screenDialog.setOnKeyListener(new BackKeyListener(7,this));

            // The dialog cards use codes 0 to 5 and cancel uses 7, while the video boxes below use
            // 6 and 8 to 10. Each code appears once across the screen, and a new code must not
            // reuse any of them.
            deafult.setOnClickListener(new OneScreenClickListener(this,0));

            screen1.setOnClickListener(new OneScreenClickListener(this,1));

            screen2.setOnClickListener(new OneScreenClickListener(this,2));

            screen3.setOnClickListener(new OneScreenClickListener(this,3));

            screen4.setOnClickListener(new OneScreenClickListener(this,4));

            screen5.setOnClickListener(new OneScreenClickListener(this,5));

            img_cancel.setOnClickListener(new OneScreenClickListener(this,7));

            screenDialog.show();
        }

        channelLayout1 = findViewById(R.id.ll_add_channel_1);
        playerView1 = findViewById(R.id.video_view_1);
        videoBox1 = findViewById(R.id.app_video_box1_1);

        // On TV, box 1 gets real focus so the D-pad starts there. On touch devices, the focused
        // outline is drawn as a plain background instead.
        if (AppState.isTv) {
            videoBox1.setFocusableInTouchMode(true);
            videoBox1.requestFocus();
        } else {
            videoBox1.setBackground(getResources().getDrawable(R.drawable.shape_checkbox_focused));
        }

        channelLayout3 = findViewById(R.id.ll_add_channel_3);
        playerView3 = findViewById(R.id.video_view_3);
        videoBox3 = findViewById(R.id.app_video_box_3);
        channelLayout2 = findViewById(R.id.ll_add_channel_2);
        playerView2 = findViewById(R.id.video_view_2);
        videoBox2 = findViewById(R.id.app_video_box_2);
        channelLayout4 = findViewById(R.id.ll_add_channel_4);
        playerView4 = findViewById(R.id.video_view_4);
        videoBox4 = findViewById(R.id.app_video_box_4);

        Window window = getWindow();
        // Clearing translucent status and enabling bar backgrounds lets the status bar color
        // apply. The fullscreen and immersive-sticky flags hide both system bars.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ColorUtil.getColor(this, R.color.colorPrimaryDark));
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        videoBox1.setOnClickListener(new OneScreenClickListener(this,6));

        videoBox3.setOnClickListener(new OneScreenClickListener(this,8));

        videoBox2.setOnClickListener(new OneScreenClickListener(this,9));

        videoBox4.setOnClickListener(new OneScreenClickListener(this,10));

        // The long-click index is 0 for box 1, 1 for box 3, 2 for box 2 and 3 for box 4, so it
        // does not follow the box number.
        videoBox1.setOnLongClickListener(new OneVideoBoxLongClickListener(this,0));

        videoBox3.setOnLongClickListener(new OneVideoBoxLongClickListener(this,1));

        videoBox2.setOnLongClickListener(new OneVideoBoxLongClickListener(this,2));

        videoBox4.setOnLongClickListener(new OneVideoBoxLongClickListener(this,3));

        View btnBack = findViewById(R.id.btn_back_multiscreen);
        // findViewById gives null when the layout lacks this id, so the listener is attached only
        // if the button exists.
        if (btnBack != null) {
            btnBack.setOnClickListener(new BackClickListener(10,this));
        }

        // These are looked up again as plain Views for the focus map that follows.
        View backBtn = findViewById(R.id.btn_back_multiscreen);
        View video1 = findViewById(R.id.app_video_box1_1);
        View video2 = findViewById(R.id.app_video_box_2);
        View video3 = findViewById(R.id.app_video_box_3);
        View video4 = findViewById(R.id.app_video_box_4);
        
        FocusHelper.setupFocus(backBtn, video1, video2, video3, video4);
        
        // Basic D-Pad Neighbors
        if (video1 != null) {
            // Up goes to the back button when it exists, and otherwise back to box 1 itself. Left
            // and right point to box 1's own id, so those presses leave focus where it is.
            video1.setNextFocusUpId(backBtn != null ? R.id.btn_back_multiscreen : R.id.app_video_box1_1);
            video1.setNextFocusLeftId(R.id.app_video_box1_1);
            video1.setNextFocusRightId(R.id.app_video_box1_1);
            // Down goes to the first of boxes 2, 3 and 4 that exists. For example, with box 2
            // missing and box 3 present, down lands on box 3; with none of them present, focus
            // stays on box 1.
            video1.setNextFocusDownId(video2 != null ? R.id.app_video_box_2 : (video3 != null ? R.id.app_video_box_3 : (video4 != null ? R.id.app_video_box_4 : R.id.app_video_box1_1)));
        }
        
        if (video2 != null) {
            video2.setNextFocusUpId(R.id.app_video_box1_1);
            video2.setNextFocusLeftId(R.id.app_video_box_2);
            // Right skips a missing neighbour: box 3 if present, otherwise box 4, otherwise box 2
            // stays put. Up always returns to box 1, and left and down point to box 2 itself, so
            // they hold focus.
            video2.setNextFocusRightId(video3 != null ? R.id.app_video_box_3 : (video4 != null ? R.id.app_video_box_4 : R.id.app_video_box_2));
            video2.setNextFocusDownId(R.id.app_video_box_2);
        }
        
        if (video3 != null) {
            video3.setNextFocusUpId(R.id.app_video_box1_1);
            // Box 3 sits between boxes 2 and 4. Each side falls back to box 3's own id when that
            // neighbour is absent.
            video3.setNextFocusLeftId(video2 != null ? R.id.app_video_box_2 : R.id.app_video_box_3);
            video3.setNextFocusRightId(video4 != null ? R.id.app_video_box_4 : R.id.app_video_box_3);
            video3.setNextFocusDownId(R.id.app_video_box_3);
        }
        
        if (video4 != null) {
            video4.setNextFocusUpId(R.id.app_video_box1_1);
            // Left looks back past a missing box 3 to box 2. Right and down point to box 4 itself,
            // so box 4 is the end of the row.
            video4.setNextFocusLeftId(video3 != null ? R.id.app_video_box_3 : (video2 != null ? R.id.app_video_box_2 : R.id.app_video_box_4));
            video4.setNextFocusRightId(R.id.app_video_box_4);
            video4.setNextFocusDownId(R.id.app_video_box_4);
        }

        if (backBtn != null) {
            // Down from the back button enters the grid at box 1, which matches box 1's up link.
            backBtn.setNextFocusDownId(R.id.app_video_box1_1);
        }
    }


    @Override
    public final void onPause() {
        super.onPause();
        // onStop releases the players again; the fields are null by then, so those calls do
        // nothing.
        releasePrimaryPlayer();
        releaseSecondaryPlayer();
        releaseTertiaryPlayer();
        releaseQuaternaryPlayer();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs only while the shared Fetch instance is missing. It creates Fetch (logging on, 3
        // concurrent downloads) and re-derives isTv, night mode and the background image in one
        // pass.
        if (AppState.fetch==null){
            AppState.isTv=AppState.isTvDevice(this);
            FetchConfiguration fetchConfiguration = ConfigHelper.buildConfiguration(new FetchConfiguration.Builder(this)
                    .enableLogging(true)
                    .setDownloadConcurrentLimit(3), 1000);
            AppState.fetch= Fetch.Impl.getInstance(fetchConfiguration);

            // Theme mode 1 selects night mode and the "darkImage" key. Any other value selects
            // light mode and "lightImage". The "default" fallback skips the image load.
            if (SettingsPrefs.provider.settingsFor(this).getThemeMode() == 1) {
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                AppState.backgroundImage = getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).getString("darkImage", "default");
            } else {
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                AppState.backgroundImage = getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).getString("lightImage", "default");
            }

            if (!AppState.backgroundImage.equals("default")) {
                ImageRequest request = ImageLoader.instance.with(MultiScreenOneActivity.this)
                        .load(AppState.backgroundImage);
                request.placeholderResId = R.drawable.bg_light;
                request.into(rootImage);
            }
        }

        FrameLayout rootLayout = findViewById(R.id.main_layout);
        // The immersive flags are applied again on every resume, on the root layout, in addition
        // to the decor view flags set in onCreate.
        rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

    }

    @Override
    public final void onStop() {
        super.onStop();
        releasePrimaryPlayer();
        releaseSecondaryPlayer();
        releaseTertiaryPlayer();
        releaseQuaternaryPlayer();
    }

    /**
     * The popup is anchored to v and themed through MenuItems. num is handed to MenuItemListener,
     * which handles the item clicks.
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
            // When the reflection fails, the error is only logged, and the menu still shows, just
            // without icons.
            Log.w("TAG", "error forcing menu icons to show", e);
        }

        popup.setOnMenuItemClickListener(new MenuItemListener(5,this,num));
        popup.show();
    }


    /**
     * The position is captured before release, since the player cannot be queried afterwards. The
     * field is then set to null so a repeated call does nothing. The three other release methods
     * follow the same pattern.
     */
    public final void releasePrimaryPlayer() {
        if (primaryPlayer != null) {
            primaryPosition = primaryPlayer.getCurrentPosition();
            primaryPlayer.release();
            primaryPlayer = null;
        }
    }

    public final void releaseTertiaryPlayer() {
        if (tertiaryPlayer != null) {
            tertiaryPosition = tertiaryPlayer.getCurrentPosition();
            tertiaryPlayer.release();
            tertiaryPlayer = null;
        }
    }

    public final void releaseQuaternaryPlayer() {
        if (quaternaryPlayer != null) {
            quaternaryPosition = quaternaryPlayer.getCurrentPosition();
            quaternaryPlayer.release();
            quaternaryPlayer = null;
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
