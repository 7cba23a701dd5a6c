/*
 * Hosts a four-pane video screen. onCreate reads the launch key and saved credentials, shows a
 * full-screen layout selector dialog when the key is "Home", binds click, long-click and D-pad
 * focus handlers to four video boxes, and hides the system bars. Each of the four ExoPlayer slots
 * is paired with a saved position, and the release methods store that position and null the
 * player, so onPause, onStop and onBackPressed can each call them in turn. onResume rebuilds
 * shared AppState only while AppState.fetch is null. reloadWithKey reuses the credentials read in
 * onCreate, so it only has them after onCreate has run.
 */
package com.valvanor.player.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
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
import unnamed.ScreenClickListener;
import unnamed.SettingsPrefs;
import unnamed.BackClickListener;
import unnamed.VideoLongClickListener;
import unnamed.RecordingManager;
import unnamed.FocusHelper;
import unnamed.ConfigHelper;
import unnamed.PlaylistLoader;
import unnamed.ColorUtil;
import unnamed.AppState;
import unnamed.MenuItemListener;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.ThemeHelper;

public class MultiScreenActivity extends BaseActivity
{

    public static final int initialIndex = 0;
    public String username;
    public String password;
    public String baseUrl;
    public String streamFormat = "";
    public String streamUrl;
    public String streamName;
    /**
     * Starts empty, is replaced by the Intent extra in onCreate, and can later be changed by
     * reloadWithKey.
     */
    public String key = "";
    public Dialog screenDialog;



    public SharedPreferences prefs;

    public ImageView backgroundImage;
    /**
     * Player N is paired with playerViewN and positionN; a null player means that slot is released
     * or was never started.
     */
    public SimpleExoPlayer player1,player2,player3,player4;
    public PlayerView playerView1,playerView2,playerView3,playerView4;


    /**
     * Holds the playback offset read from ExoPlayer's getCurrentPosition, in milliseconds, at the
     * moment the matching player was released.
     */
    public long position1 = 0,position2 = 0,position3 = 0,position4 = 0;

    public LinearLayout  ll_add_channel_1,ll_add_channel_3,ll_add_channel_2,ll_add_channel_4,app_video_box1_1,app_video_box_3,app_video_box_2,app_video_box_4;

    public ImageView bgImage;

    public SettingsPrefs settings;


    public MultiScreenActivity() {
        new ArrayList<>();
        new ArrayList<>();
    }

    // Stores the selected key and reloads data with the saved credentials
    public static void reloadWithKey(MultiScreenActivity activity, String key) {
        // Sets the key before starting the load, so code that runs when the load finishes already
        // sees the new key; username, password and baseUrl are the values read in onCreate.
        activity.key = key;
        PlaylistLoader.load(activity, activity.username, activity.password, activity.baseUrl, new RecordingManager(14, activity));
    }


    @Override

    public final void onCreate(Bundle savedInstanceState)

    {



        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_vlcplayer_multiplayer);



        backgroundImage = (ImageView) findViewById(R.id.rootImg);

        // The value "default" means no custom image; on a fresh process this may still be unset
        // here, and onResume loads the image once it has resolved it.
        if (!AppState.backgroundImage.equals("default"))

        {
            ImageRequest request = ImageLoader.instance.with(this)

                    .load(AppState.backgroundImage);

            // The bundled light drawable shows until the remote image arrives.
            request.placeholderResId = R.drawable.bg_light;

            request.into(backgroundImage);

        }

        bgImage=findViewById(R.id.rootBgImage);

        settings = SettingsPrefs.provider.settingsFor(getApplicationContext());

        // An empty theme background skips loading, leaving rootBgImage as the layout defines it.
        if (!settings.getThemeBackground().isEmpty())

        {
            ImageLoader.instance.with(this)

                    .load(settings.getThemeBackground())

                    .into(bgImage);
        }


        Intent intent=getIntent();
        // The launching Intent must carry a non-null "key" extra, because key.equals is called on
        // it below.
        key = intent.getStringExtra("key");

        prefs = AppPrefs.get(MultiScreenActivity.this).prefs;

        AppPreferences preferences = AppPreferences.getInstance(MultiScreenActivity.this);

        streamFormat = preferences.prefs.getString("StreamFormat", "");

        username = prefs.getString("username", "");

        password = prefs.getString("password", "");

        baseUrl = SettingsPrefs.provider.settingsFor(MultiScreenActivity.this).getBaseUrl();

        // Only the "Home" key opens the layout selector; any other key goes straight to the
        // four-pane screen.
        if (key.equals("Home"))

        {
            screenDialog = new Dialog(MultiScreenActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);

            screenDialog.setContentView(R.layout.screen_selector_popup);

            // The dialog fills 99% of the display in each direction, truncated to whole pixels; on
            // a 1920x1080 display that gives 1900x1069.
            int DialogwindowWidth = (int) ((int) getResources().getDisplayMetrics().widthPixels * 0.99);

            int DialogwindowHeight = (int) ((int) getResources().getDisplayMetrics().heightPixels * 0.99);

            screenDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            screenDialog.getWindow().setLayout(DialogwindowWidth, DialogwindowHeight);

            // Back and outside touches cannot close the dialog, so the key listener set next and
            // the cancel icon are its only ways out.
            screenDialog.setCancelable(false);

            LinearLayout screenPopup = (LinearLayout) screenDialog.findViewById(R.id.screenPopup);


            screenDialog.setOnKeyListener(new BackKeyListener(4, this));

            CardView deafult = (CardView) screenDialog.findViewById(R.id.deafult);

            CardView screen1 = (CardView) screenDialog.findViewById(R.id.screen1);

            CardView screen2 = (CardView) screenDialog.findViewById(R.id.screen2);

            CardView screen3 = (CardView) screenDialog.findViewById(R.id.screen3);

            CardView screen4 = (CardView) screenDialog.findViewById(R.id.screen4);

            CardView screen5 = (CardView) screenDialog.findViewById(R.id.screen5);

            ImageView img_cancel = (ImageView) screenDialog.findViewById(R.id.img_cancel);

            // The six cards get codes 0 to 5 and the cancel icon gets 7; codes 6 and 8 to 10 go to
            // the video boxes below, so no code is shared between two views on this screen.
            deafult.setOnClickListener(new ScreenClickListener(this,0));

            screen1.setOnClickListener(new ScreenClickListener(this,1));

            screen2.setOnClickListener(new ScreenClickListener(this,2));

            screen3.setOnClickListener(new ScreenClickListener(this,3));

            screen4.setOnClickListener(new ScreenClickListener(this,4));

            screen5.setOnClickListener(new ScreenClickListener(this,5));

            img_cancel.setOnClickListener(new ScreenClickListener(this,7));



            screenDialog.show();
        }



        ll_add_channel_1 = (LinearLayout) findViewById(R.id.ll_add_channel_1);

        playerView1 = (PlayerView) findViewById(R.id.video_view_1);

        app_video_box1_1 = (LinearLayout) findViewById(R.id.app_video_box1_1);

        // On TV, box 1 takes real focus so the D-pad map below starts from it; on touch devices it
        // only gets the focused-style background so the first pane still looks selected.
        if (AppState.isTv) {
            app_video_box1_1.setFocusableInTouchMode(true);
            app_video_box1_1.requestFocus();
        } else {
            app_video_box1_1.setBackground(getResources().getDrawable(R.drawable.shape_checkbox_focused));
        }

        ll_add_channel_3 = (LinearLayout) findViewById(R.id.ll_add_channel_3);

        playerView3 = (PlayerView) findViewById(R.id.video_view_3);

        app_video_box_3 = (LinearLayout) findViewById(R.id.app_video_box_3);


        ll_add_channel_2 = (LinearLayout) findViewById(R.id.ll_add_channel_2);

        playerView2 = (PlayerView) findViewById(R.id.video_view_2);

        app_video_box_2 = (LinearLayout) findViewById(R.id.app_video_box_2);

        ll_add_channel_4 = (LinearLayout) findViewById(R.id.ll_add_channel_4);

        playerView4 = (PlayerView) findViewById(R.id.video_view_4);

        app_video_box_4 = (LinearLayout) findViewById(R.id.app_video_box_4);


        Window window = this.getWindow();

        // The status bar is given an opaque colour, then hidden by the fullscreen and immersive
        // flags that follow.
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

        // Box 1 uses code 6, and boxes 2, 3 and 4 use 8, 9 and 10.
        app_video_box1_1.setOnClickListener(new ScreenClickListener(this,6));

        app_video_box_2.setOnClickListener(new ScreenClickListener(this,8));

        app_video_box_3.setOnClickListener(new ScreenClickListener(this,9));

        app_video_box_4.setOnClickListener(new ScreenClickListener(this,10));

        // Long-click indices follow the reading order of the focus grid below: box 1 is 0, box 3
        // is 1, box 2 is 2 and box 4 is 3.
        app_video_box1_1.setOnLongClickListener(new VideoLongClickListener(this,0));

        app_video_box_3.setOnLongClickListener(new VideoLongClickListener(this,1));

        app_video_box_2.setOnLongClickListener(new VideoLongClickListener(this,2));

        app_video_box_4.setOnLongClickListener(new VideoLongClickListener(this,3));

        View btnBack = findViewById(R.id.btn_back_multiscreen);

        // The back button may be absent from the layout, so it only gets a listener when found.
        if (btnBack != null) btnBack.setOnClickListener(new BackClickListener(7, this));

        View btn0 = findViewById(R.id.btn_back_multiscreen);
        View btn1 = findViewById(R.id.app_video_box1_1);
        View btn2 = findViewById(R.id.app_video_box_2);
        View btn3 = findViewById(R.id.app_video_box_3);
        View btn4 = findViewById(R.id.app_video_box_4);

        // The explicit IDs below make the panes a 2x2 focus grid with boxes 1 and 3 on top and
        // boxes 2 and 4 below, and the back button above the top row. A direction that points at
        // the view itself keeps focus from leaving the grid on that side.
        FocusHelper.setupFocus(btn0, btn1, btn2, btn3, btn4);

        if (btn1 != null) {
            // If a neighbour is missing, the fallback is the view's own ID, so that key press does
            // nothing instead of jumping to an arbitrary view.
            btn1.setNextFocusUpId(btn0 != null ? R.id.btn_back_multiscreen : R.id.app_video_box1_1);
            btn1.setNextFocusLeftId(R.id.app_video_box1_1);
            btn1.setNextFocusRightId(btn3 != null ? R.id.app_video_box_3 : R.id.app_video_box1_1);
            btn1.setNextFocusDownId(btn2 != null ? R.id.app_video_box_2 : R.id.app_video_box1_1);
        }
        if (btn2 != null) {
            btn2.setNextFocusUpId(R.id.app_video_box1_1);
            btn2.setNextFocusLeftId(R.id.app_video_box_2);
            btn2.setNextFocusRightId(btn4 != null ? R.id.app_video_box_4 : R.id.app_video_box_2);
            btn2.setNextFocusDownId(R.id.app_video_box_2);
        }
        if (btn3 != null) {
            btn3.setNextFocusUpId(btn0 != null ? R.id.btn_back_multiscreen : R.id.app_video_box_3);
            btn3.setNextFocusLeftId(R.id.app_video_box1_1);
            btn3.setNextFocusRightId(R.id.app_video_box_3);
            btn3.setNextFocusDownId(btn4 != null ? R.id.app_video_box_4 : R.id.app_video_box_3);
        }
        if (btn4 != null) {
            btn4.setNextFocusUpId(R.id.app_video_box_3);
            btn4.setNextFocusLeftId(btn2 != null ? R.id.app_video_box_2 : R.id.app_video_box_4);
            btn4.setNextFocusRightId(R.id.app_video_box_4);
            btn4.setNextFocusDownId(R.id.app_video_box_4);
        }
        if (btn0 != null) {
            btn0.setNextFocusDownId(R.id.app_video_box1_1);
            btn0.setNextFocusRightId(btn3 != null ? R.id.app_video_box_3 : R.id.app_video_box1_1);
        }

    }

    /**
     * The position is read before release because the player cannot report it afterwards; nulling
     * the field makes repeated calls no-ops.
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

    public final void releasePlayer3() {

        if (player3 != null) {

            position3 = player3.getCurrentPosition();

            player3.release();

            player3 = null;

        }

    }

    public final void releasePlayer4() {

        if (player4 != null) {

            position4 = player4.getCurrentPosition();

            player4.release();

            player4 = null;

        }

    }

    @Override

    public final void onPause() {

        super.onPause();

        // Players are released on pause, so a pane that goes to the background stops playing and
        // frees its decoder at once.
        releasePlayer1();

        releasePlayer2();

        releasePlayer3();

        releasePlayer4();

    }

    @Override

    public final void onBackPressed() {

        super.onBackPressed();

        // finish only schedules destruction, so the releases that follow still run while the
        // activity is alive.
        finish();

        releasePlayer1();

        releasePlayer2();

        releasePlayer3();

        releasePlayer4();

    }

    @Override

    public final void onStop() {

        super.onStop();

        // Runs again after onPause, but the null checks make every second release a no-op.
        releasePlayer1();

        releasePlayer2();

        releasePlayer3();

        releasePlayer4();

    }

    @Override
    public final void onResume()
    {

        super.onResume();

        // Only the first resume in a process with no download client rebuilds the shared state;
        // later resumes skip this block.
        if(AppState.fetch == null)
        {
            AppState.isTv = AppState.isTvDevice(this);

            // Logging is on and downloads are capped at three at a time; ConfigHelper receives the
            // builder together with 1000L.
            FetchConfiguration fetchConfiguration = ConfigHelper.buildConfiguration(new FetchConfiguration.Builder(this)
                    .enableLogging(true)
                    .setDownloadConcurrentLimit(3), 1000L);
            AppState.fetch = Fetch.Impl.getInstance(fetchConfiguration);

            int themeMode = SettingsPrefs.provider.settingsFor(this).getThemeMode();
            // Theme mode 1 selects night mode and the "darkImage" preference; any other value
            // selects day mode and "lightImage", and both default to "default".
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



        // The immersive flags are reapplied on every resume, because the system can clear them
        // while the activity is in the background.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.main_layout);

        frameLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LOW_PROFILE);

    }

    // On TV devices, confirm keys click the focused view
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (AppState.isTv && event.getAction() == KeyEvent.ACTION_DOWN) {
            int code = event.getKeyCode();
            if (code == KeyEvent.KEYCODE_DPAD_CENTER
                    || code == KeyEvent.KEYCODE_ENTER
                    || code == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                android.view.View focused = getCurrentFocus();
                // EditText is skipped so Enter still reaches text input. Returning true consumes
                // the key-down, so the default handling never sees it.
                if (focused != null && !(focused instanceof EditText)) {
                    focused.performClick();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Shows the multiplayer menu anchored to the given view; url is handed to the item listener,
     * not used here.
     */
    public final void showPopupMenu(View view, String url)
    {
        ContextThemeWrapper context = new ContextThemeWrapper(MultiScreenActivity.this, R.style.MenuItems);

        PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.inflate(R.menu.menu_multiplayer);

        // Force the popup to show item icons
        try
        {
            // Reads the platform PopupMenu's private helper field and calls setForceShowIcon on
            // it. If any step throws, the error is only logged and the menu still opens without
            // icons.
            Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
            mPopup.setAccessible(true);
            Object menuPopupHelper = mPopup.get(popupMenu);
            Method setForceIcons = menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
            setForceIcons.invoke(menuPopupHelper, true);
        } catch (Exception e) {
            Log.w("TAG", "error forcing menu icons to show", e);
        }

        popupMenu.setOnMenuItemClickListener(new MenuItemListener(2, MultiScreenActivity.this, url));
        popupMenu.show();
    }


}
