/*
 * Hosts the five-screen variant of the multi-pane video view, with two player slots bound to video
 * boxes 1 and 3. onCreate reads the launch key, saved credentials and base URL, shows the
 * full-screen layout selector when the key is "Home", attaches click and long-click handlers to
 * both boxes and hides the system bars. Each player is paired with a saved position; the release
 * methods store it and null the player, so onPause, onStop and onBackPressed can all call them
 * safely in sequence. onResume rebuilds shared AppState only while AppState.fetch is null.
 */
package com.valvanor.player.Activities;

import android.app.Dialog;
import android.content.Intent;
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

import unnamed.AppPrefs;
import unnamed.AppPreferences;
import unnamed.BackKeyListener;
import unnamed.SettingsPrefs;
import unnamed.BackClickListener;
import unnamed.RecordingManager;
import unnamed.FocusHelper;
import unnamed.ConfigHelper;
import unnamed.PlaylistLoader;
import unnamed.FiveScreenClickListener;
import unnamed.ColorUtil;
import unnamed.FiveVideoLongClickListener;
import unnamed.AppState;
import unnamed.MenuItemListener;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.ThemeHelper;

public class MultiScreenFiveActivity extends BaseActivity

{

    public static final int initialIndex = 0;
    /**
     * Starts empty, is set from the Intent extra in onCreate, and can be changed by reloadWithKey.
     */
    public String key = "";
    public String username;
    public String password;
    public String baseUrl;
    public String streamFormat = "";
    public String streamUrl;
    public String streamName;

    public SharedPreferences prefs;

    public SettingsPrefs settings;

    public ImageView backgroundImage;
    /**
     * player1 plays in playerView1 and player2 in playerView3; position1 and position2 hold their
     * offsets in milliseconds after release.
     */
    public SimpleExoPlayer player1, player2;
    public PlayerView playerView1, playerView3;

    public long position1 = 0, position2 = 0;
    public Dialog screenDialog;


    public LinearLayout app_video_box1_1, app_video_box_3;

    public ImageView bgImage;


    public MultiScreenFiveActivity() {
        new ArrayList<>();
        new ArrayList<>();
    }

    // Stores the selected key and reloads data with the saved credentials
    public static void reloadWithKey(MultiScreenFiveActivity activity, String key) {
        // The key is set before the load begins, so work that runs after the load already sees it;
        // the credentials are those read in onCreate.
        activity.key = key;
        PlaylistLoader.load(activity, activity.username, activity.password, activity.baseUrl, new RecordingManager(15, activity));
    }


    @Override

    public final void onCreate(Bundle savedInstanceState)

    {



        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_vlcplayer_multiplayer5);


        backgroundImage = (ImageView) findViewById(R.id.rootImg);

        // "default" means no custom background; on a fresh process onResume may resolve and load
        // it instead.
        if (!AppState.backgroundImage.equals("default"))

        {
            ImageRequest request = ImageLoader.instance.with(this)

                    .load(AppState.backgroundImage);

            request.placeholderResId = R.drawable.bg_light;

            request.into(backgroundImage);

        }

        bgImage=findViewById(R.id.rootBgImage);

        settings = SettingsPrefs.provider.settingsFor(getApplicationContext());

        // Skipped when the theme background setting is empty.
        if (!settings.getThemeBackground().isEmpty())

        {
            ImageLoader.instance.with(this)

                    .load(settings.getThemeBackground())

                    .into(bgImage);
        }


        Intent intent=getIntent();
        // The launching Intent must supply a non-null "key" extra, because key.equals is called on
        // it below.
        key = intent.getStringExtra("key");

        prefs = AppPrefs.get(MultiScreenFiveActivity.this).prefs;

        AppPreferences preferences = AppPreferences.getInstance(MultiScreenFiveActivity.this);

        streamFormat = preferences.prefs.getString("StreamFormat", "");

        username = prefs.getString("username", "");

        password = prefs.getString("password", "");

        baseUrl = SettingsPrefs.provider.settingsFor(MultiScreenFiveActivity.this).getBaseUrl();

        // Only the "Home" key opens the selector dialog.
        if (key.equals("Home"))
        {

            screenDialog = new Dialog(MultiScreenFiveActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);

            screenDialog.setContentView(R.layout.screen_selector_popup);

            // The dialog takes 99% of each display dimension, truncated; a 1280x720 display gives
            // 1267x712.
            int DialogwindowWidth = (int) ((int) getResources().getDisplayMetrics().widthPixels * 0.99);

            int DialogwindowHeight = (int) ((int) getResources().getDisplayMetrics().heightPixels * 0.99);

            screenDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            screenDialog.getWindow().setLayout(DialogwindowWidth, DialogwindowHeight);

            // The dialog cannot be cancelled by back or an outside touch; the key listener and the
            // cancel icon are the only ways to leave it.
            screenDialog.setCancelable(false);

            LinearLayout screenPopup = (LinearLayout) screenDialog.findViewById(R.id.screenPopup);


            CardView deafult = (CardView) screenDialog.findViewById(R.id.deafult);

            CardView screen1 = (CardView) screenDialog.findViewById(R.id.screen1);

            CardView screen2 = (CardView) screenDialog.findViewById(R.id.screen2);

            CardView screen3 = (CardView) screenDialog.findViewById(R.id.screen3);

            CardView screen4 = (CardView) screenDialog.findViewById(R.id.screen4);

            CardView screen5 = (CardView) screenDialog.findViewById(R.id.screen5);

            ImageView img_cancel = (ImageView) screenDialog.findViewById(R.id.img_cancel);

            screenDialog.setOnKeyListener(new BackKeyListener(5, this));

            // The codes differ from the four-pane screen: the cards map to 7, 8, 0, 1, 2 and 3 and
            // cancel to 4, leaving 5 and 6 for the video boxes below, so each code appears once.
            deafult.setOnClickListener(new FiveScreenClickListener(this,7));

            screen1.setOnClickListener(new FiveScreenClickListener(this,8));

            screen2.setOnClickListener(new FiveScreenClickListener(this,0));

            screen3.setOnClickListener(new FiveScreenClickListener(this,1));

            screen4.setOnClickListener(new FiveScreenClickListener(this,2));

            screen5.setOnClickListener(new FiveScreenClickListener(this,3));

            img_cancel.setOnClickListener(new FiveScreenClickListener(this,4));



            screenDialog.show();
        }


        playerView1 = (PlayerView) findViewById(R.id.video_view_1);

        app_video_box1_1 = (LinearLayout) findViewById(R.id.app_video_box1_1);

        app_video_box_3 = (LinearLayout) findViewById(R.id.app_video_box_3);

        // On TV, box 1 takes focus so D-pad navigation starts there; elsewhere it just gets the
        // focused-style background.
        if (AppState.isTv) {
            app_video_box1_1.setFocusableInTouchMode(true);
            app_video_box1_1.requestFocus();
        } else {
            app_video_box1_1.setBackground(getResources().getDrawable(R.drawable.shape_checkbox_focused));
        }

        playerView3 = (PlayerView) findViewById(R.id.video_view_3);


        Window window = this.getWindow();

        // The status bar colour is set before the fullscreen and immersive flags hide it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(ColorUtil.getColor(this, R.color.colorPrimaryDark));

        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LOW_PROFILE);

        app_video_box1_1.setOnClickListener(new FiveScreenClickListener(this, 5));

        app_video_box_3.setOnClickListener(new FiveScreenClickListener(this, 6));

        // Long-click index 0 is box 1 and index 1 is box 3.
        app_video_box1_1.setOnLongClickListener(new FiveVideoLongClickListener(this, 0));

        app_video_box_3.setOnLongClickListener(new FiveVideoLongClickListener(this, 1));

        View btnBack5 = findViewById(R.id.btn_back_multiscreen);
        // The back button is optional in this layout and only gets a listener when present.
        if (btnBack5 != null) btnBack5.setOnClickListener(new BackClickListener(8, this));

        // Focus setup here takes the whole activity rather than an explicit list of views.
        FocusHelper.setupFocus(this);

    }

    /**
     * The position is read before release because the player cannot report it afterwards; nulling
     * the field makes further calls no-ops.
     */
    public final void releasePlayer1() {

        if (player1 != null) {

            position1 = player1.getCurrentPosition();

            player1.release();

            player1 = null;

        }

    }

    public final void releasePlayer2() {

        if (player2 != null) {

            position2 = player2.getCurrentPosition();

            player2.release();

            player2 = null;

        }

    }

    @Override

    public final void onPause() {

        super.onPause();

        // Both players are released as soon as the activity leaves the foreground.
        releasePlayer1();

        releasePlayer2();

    }

    @Override

    public final void onBackPressed() {

        super.onBackPressed();

        // finish does not destroy the activity immediately, so the releases after it still run.
        finish();

        releasePlayer1();

        releasePlayer2();

    }

    @Override

    public final void onStop() {

        super.onStop();

        // Repeats the onPause releases; the null checks turn them into no-ops when nothing was
        // restarted in between.
        releasePlayer1();

        releasePlayer2();

    }

    @Override
    public final void onResume()
    {

        super.onResume();

        // Shared state is rebuilt only while no download client exists, with at most three
        // concurrent downloads, and theme mode 1 chooses night mode with "darkImage" while any
        // other value chooses day mode with "lightImage".
        if(AppState.fetch == null)
        {

            AppState.isTv = AppState.isTvDevice(this);

            FetchConfiguration fetchConfiguration = ConfigHelper.buildConfiguration(new FetchConfiguration.Builder(this)
                    .enableLogging(true)
                    .setDownloadConcurrentLimit(3), 1000L);
            AppState.fetch = Fetch.Impl.getInstance(fetchConfiguration);

            int themeMode = SettingsPrefs.provider.settingsFor(this).getThemeMode();
            if (themeMode == 1)
            {
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                AppState.backgroundImage = this.getSharedPreferences("LPTV_PREF", this.MODE_PRIVATE).getString("darkImage", "default");
            }
            else
            {
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                AppState.backgroundImage = this.getSharedPreferences("LPTV_PREF", this.MODE_PRIVATE).getString("lightImage", "default");
            }


            if (!AppState.backgroundImage.equals("default"))
            {
                ImageRequest request = ImageLoader.instance.with(this)
                        .load(AppState.backgroundImage);
                request.placeholderResId = R.drawable.bg_light;
                request.into(backgroundImage);
            }

        }



        // The immersive flags are reapplied on every resume, because the system can reset them
        // while the activity is hidden.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.main_layout);

        frameLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LOW_PROFILE);

    }

    /**
     * Same menu as the four-pane screen, but the item listener is built with code 3 instead of 2.
     * If the reflective icon forcing fails, the error is logged and the menu opens without icons.
     */
    public final void showPopupMenu(View view, String url)
    {
        ContextThemeWrapper context = new ContextThemeWrapper(MultiScreenFiveActivity.this, R.style.MenuItems);

        PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.inflate(R.menu.menu_multiplayer);

        // Force the popup to show item icons
        try
        {
            Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
            mPopup.setAccessible(true);
            Object menuPopupHelper = mPopup.get(popupMenu);
            Method setForceIcons = menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
            setForceIcons.invoke(menuPopupHelper, true);
        } catch (Exception e) {
            Log.w("TAG", "error forcing menu icons to show", e);
        }

        popupMenu.setOnMenuItemClickListener(new MenuItemListener(3, MultiScreenFiveActivity.this, url));
        popupMenu.show();
    }


}
