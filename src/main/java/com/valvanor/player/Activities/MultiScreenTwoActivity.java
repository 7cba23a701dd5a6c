/*
 * Runs a three-box multi-view screen from the activity_vlcplayer_multiplayer2 layout, which keeps
 * the first box focused on every device type. onCreate restores the background images and stored
 * credentials, opens a non-cancelable screen chooser when the intent key is "Home", and then
 * attaches ScreenTwoClickListener and ScreenTwoLongClickListener instances carrying this activity
 * and a code. It also hides the system bars and builds a focus map whose targets depend on which
 * views exist. openStream, showPopupMenu and the lifecycle callbacks share the public fields set
 * here; every path that leaves the screen frees the players through the null-guarded release
 * methods.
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
import unnamed.ColorUtil;
import unnamed.AppState;
import unnamed.MenuItemListener;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.ThemeHelper;
import unnamed.ScreenTwoClickListener;
import unnamed.ScreenTwoLongClickListener;

public class MultiScreenTwoActivity extends BaseActivity {

    /**
     * The chooser's default card uses this code; cards 1 to 5 and the cancel icon (6) follow it.
     */
    public static final int DEFAULT_SCREEN = 0;
    public ImageView rootImage, rootBackgroundImage;
    public PlayerView playerView1, playerView3, playerView2;
    public LinearLayout addChannelLayout1, boxLayout1, boxLayout3, addChannelLayout3, addChannelLayout2, boxLayout2;
    /**
     * Assigned outside this class; after release each field is null again, so a second release
     * call is skipped.
     */
    public SimpleExoPlayer player1, player2, player3;
    public String username, password, serverUrl, sourceUrl, sourceName;
    /**
     * Set from the intent in onCreate and replaced by openStream.
     */
    public String streamKey = "";
    public Dialog screenDialog;
    public SharedPreferences preferences;
    public SettingsPrefs config;
    public String streamFormat = "";
    /**
     * Milliseconds of playback reached by each player when it was last released; 0 before the
     * first release.
     */
    public long position1 = 0;
    public long position3 = 0;
    public long position2 = 0;

    public MultiScreenTwoActivity() {
        new ArrayList<>();
        new ArrayList<>();
    }

    @Override
    public final void onBackPressed() {
        // The players are released after finishing; players already freed by onPause are null and
        // skipped.
        super.onBackPressed();
        finish();
        releasePlayer1();
        releasePlayer3();
        releasePlayer2();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vlcplayer_multiplayer2);
        rootImage=(ImageView) findViewById(R.id.rootImg);
        // Only a value other than "default" triggers a load, with bg_light as the placeholder.
        if(!AppState.backgroundImage.equals("default")){
            ImageRequest request = ImageLoader.instance.with(this).load(AppState.backgroundImage);
            request.placeholderResId = R.drawable.bg_light;
            request.into(rootImage);

        }

        rootBackgroundImage=(ImageView) findViewById(R.id.rootBgImage);
        config = SettingsPrefs.provider.settingsFor(getApplicationContext());
        // Nothing is loaded into rootBackgroundImage when no theme background is configured.
        if(!config.getThemeBackground().isEmpty())
            ImageLoader.instance.with(this).
                    load(config.getThemeBackground())
                    .into(rootBackgroundImage);
        // equals is called on this value below, so the launching intent must supply "key"; "Home"
        // is the only value that opens the chooser.
        streamKey = getIntent().getStringExtra("key");
        preferences = AppPrefs.get(this).prefs;
        streamFormat=AppPreferences.getInstance(this).prefs.getString("StreamFormat","");
        // Missing credentials become empty strings, which openStream forwards without checks.
        username = preferences.getString("username", "");
        password = preferences.getString("password", "");
        serverUrl = SettingsPrefs.provider.settingsFor(this).getBaseUrl();

        if (streamKey.equals("Home")) {
            screenDialog= new Dialog(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            screenDialog.setContentView(R.layout.screen_selector_popup);
            // 99% of each display dimension, cast down to int: 1280x720 gives 1267x712.
            int width = (int)(getResources().getDisplayMetrics().widthPixels*0.99);
            int height = (int)(getResources().getDisplayMetrics().heightPixels*0.99);
            screenDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            screenDialog.getWindow().setLayout(width, height);
            // Outside touches cannot dismiss the chooser; it is closed through its listeners, with
            // keys routed to BackKeyListener.
            screenDialog.setCancelable(false);

            LinearLayout fl_popup = screenDialog.findViewById(R.id.screenPopup);
            CardView defaultScreen = screenDialog.findViewById(R.id.deafult);
            CardView screen1 = screenDialog.findViewById(R.id.screen1);
            CardView screen2 = screenDialog.findViewById(R.id.screen2);
            CardView screen3 = screenDialog.findViewById(R.id.screen3);
            CardView screen4 = screenDialog.findViewById(R.id.screen4);
            CardView screen5 = screenDialog.findViewById(R.id.screen5);

            ImageView img_cancel = screenDialog.findViewById(R.id.img_cancel);



            screenDialog.setOnKeyListener(new BackKeyListener(9, this));

            // One listener per card, each holding this activity and the card's code from 0 to 5.
            defaultScreen.setOnClickListener( new ScreenTwoClickListener(this, DEFAULT_SCREEN));

            screen1.setOnClickListener(new ScreenTwoClickListener(this, 1));

            screen2.setOnClickListener(new ScreenTwoClickListener(this, 2));

            screen3.setOnClickListener(new ScreenTwoClickListener(this, 3));

            screen4.setOnClickListener(new ScreenTwoClickListener(this, 4));

            screen5.setOnClickListener(new ScreenTwoClickListener(this, 5));

            img_cancel.setOnClickListener(new ScreenTwoClickListener(this, 6));

            screenDialog.show();
        }
        addChannelLayout1 = findViewById(R.id.ll_add_channel_1);
        playerView1 = findViewById(R.id.video_view_1);
        boxLayout1 = findViewById(R.id.app_video_box1_1);
        // Unlike the branch on AppState.isTv used elsewhere, the first box takes focus here on
        // every device.
        boxLayout1.setFocusableInTouchMode(true);
        boxLayout1.requestFocus();

        addChannelLayout3 = findViewById(R.id.ll_add_channel_3);
        playerView3 = findViewById(R.id.video_view_3);
        boxLayout3 = findViewById(R.id.app_video_box_3);

        addChannelLayout2 = findViewById(R.id.ll_add_channel_2);
        playerView2 = findViewById(R.id.video_view_2);
        boxLayout2 = findViewById(R.id.app_video_box_2);

        // The status bar colour is applied before the bars are hidden; sticky immersive mode lets
        // a swipe show them briefly while keeping the flags.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ColorUtil.getColor(this, R.color.colorPrimaryDark));
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(0
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );


        // The box codes continue from the chooser's range, with box 1 as 7, box 3 as 8 and box 2
        // as 9. The long-click indexes are box 1 as 0, box 3 as 1 and box 2 as 2.
        boxLayout1.setOnClickListener( new ScreenTwoClickListener(this,7));

        boxLayout3.setOnClickListener(new ScreenTwoClickListener(this, 8));

        boxLayout2.setOnClickListener(new ScreenTwoClickListener(this, 9));

        boxLayout1.setOnLongClickListener(new ScreenTwoLongClickListener(this,0));

        boxLayout3.setOnLongClickListener(new ScreenTwoLongClickListener(this, 1));

        boxLayout2.setOnLongClickListener(new ScreenTwoLongClickListener(this, 2));


        // The layout may omit the back button, so each use is guarded.
        View backBtn = findViewById(R.id.btn_back_multiscreen);
        if (backBtn != null) {
            backBtn.setOnClickListener(new BackClickListener(12, this));
        }

        // Setup focus navigation
        View leftPlayer = findViewById(R.id.app_video_box1_1);
        View topRightPlayer = findViewById(R.id.app_video_box_2);
        View bottomRightPlayer = findViewById(R.id.app_video_box_3);

        FocusHelper.setupFocus(backBtn, leftPlayer, topRightPlayer, bottomRightPlayer);


        // Set focus navigation based on what elements exist
        if (leftPlayer != null) {
            // Here Right from the left box stays on it, and Down tries the top-right box first,
            // then the bottom-right box, then itself. With only the left and bottom-right boxes
            // present, Down goes to the bottom-right box.
            leftPlayer.setNextFocusUpId(backBtn != null ? R.id.btn_back_multiscreen : R.id.app_video_box1_1);
            leftPlayer.setNextFocusLeftId(R.id.app_video_box1_1); // Circular navigation
            leftPlayer.setNextFocusRightId(R.id.app_video_box1_1); // Circular when no right element
            leftPlayer.setNextFocusDownId(topRightPlayer != null ? R.id.app_video_box_2 :
                    bottomRightPlayer != null ? R.id.app_video_box_3 : R.id.app_video_box1_1);
        }

        if (topRightPlayer != null) {
            // From the top-right box, Right moves on to the bottom-right box when it exists; Up
            // returns to the left box, and Left and Down keep focus in place.
            topRightPlayer.setNextFocusUpId(R.id.app_video_box1_1);
            topRightPlayer.setNextFocusLeftId(R.id.app_video_box_2); // Circular navigation
            topRightPlayer.setNextFocusRightId(bottomRightPlayer != null ? R.id.app_video_box_3 : R.id.app_video_box_2);
            topRightPlayer.setNextFocusDownId(R.id.app_video_box_2); // Circular when no next element
        }

        if (bottomRightPlayer != null) {
            bottomRightPlayer.setNextFocusUpId(R.id.app_video_box1_1);
            // Left from the bottom-right box returns to the top-right box when present, otherwise
            // focus stays.
            bottomRightPlayer.setNextFocusLeftId(topRightPlayer != null ? R.id.app_video_box_2 : R.id.app_video_box_3);
            bottomRightPlayer.setNextFocusRightId(R.id.app_video_box_3); // Circular navigation
            bottomRightPlayer.setNextFocusDownId(R.id.app_video_box_3); // Circular when no next element
        }

        if (backBtn != null) {
            // The back button sends Down to the left box, which is where the grid starts.
            backBtn.setNextFocusDownId(R.id.app_video_box1_1);
        }
    }


    /**
     * Uses the credentials stored by onCreate, so it must not run before onCreate; the new id is
     * in streamKey before PlaylistLoader starts.
     */
    public static void openStream(MultiScreenTwoActivity multiScreenTwo, String streamId) {
        multiScreenTwo.streamKey = streamId;
        PlaylistLoader.load(multiScreenTwo, multiScreenTwo.username, multiScreenTwo.password, multiScreenTwo.serverUrl, new RecordingManager(19, multiScreenTwo));
    }

    public final void showPopupMenu(View view, String removeKey) {
        // The MenuItems style wraps the context, and the item listener receives removeKey along
        // with this activity.
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.MenuItems);
        PopupMenu popup = new PopupMenu(ctw, view);
        popup.inflate(R.menu.menu_multiplayer);

        // Force the menu to show item icons via reflection
        try {
            // This reflects into PopupMenu's private mPopup helper to call setForceShowIcon(true),
            // so the items show icons. Any failure is logged and the menu opens without icons.
            Field mFieldPopup = PopupMenu.class.getDeclaredField("mPopup");
            mFieldPopup.setAccessible(true);
            Object mPopup = mFieldPopup.get(popup);
            mPopup.getClass()
                    .getDeclaredMethod("setForceShowIcon", new Class[]{boolean.class})
                    .invoke(mPopup, true);


        } catch (Exception e) {
            Log.w("TAG", "error forcing menu icons to show", e);
        }

        popup.setOnMenuItemClickListener(new MenuItemListener(7, this, removeKey));

        popup.show();
    }

    @Override
    public final void onPause() {
        // Players are freed on pause and again on stop; the second pass finds null fields.
        super.onPause();
        releasePlayer1();
        releasePlayer3();
        releasePlayer2();
    }

    @Override
    public final void onStop() {
        super.onStop();
        releasePlayer1();
        releasePlayer3();
        releasePlayer2();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // When AppState.fetch is null, the shared setup is redone here: device type, a Fetch
        // instance capped at 3 concurrent downloads, the night mode and the saved background
        // image.
        if(AppState.fetch==null){
            AppState.isTv = AppState.isTvDevice(this);
            FetchConfiguration fetchConfiguration = ConfigHelper.buildConfiguration(new FetchConfiguration.Builder(this).enableLogging(true).setDownloadConcurrentLimit(3), 1000L);
            final Fetch fetch = Fetch.Impl.getInstance(fetchConfiguration);
           AppState.fetch=fetch;
            // Mode 1 means dark mode with the darkImage preference; anything else means light mode
            // with lightImage, both defaulting to "default".
            if(SettingsPrefs.provider.settingsFor(this).getThemeMode() == 1)
            {
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);//daynight Mode.DARK
                AppState.backgroundImage = getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE)
                        .getString("darkImage", "default");
            }
            else{
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);//daynight Mode.LIGHT
                AppState.backgroundImage = getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE)
                        .getString("lightImage", "default");
            }
            // onCreate has already bound rootImage, so the image just read from LPTV_PREF is
            // loaded straight into it.
            if(!AppState.backgroundImage.equals("default")){
                ImageRequest request = ImageLoader.instance.with(this).load(AppState.backgroundImage);
                request.placeholderResId = R.drawable.bg_light;
                request.into(rootImage);

            }

        }
        // Fullscreen flags are set again here on each resume, since the system can reset them
        // while the activity is in the background.
        FrameLayout decorView = findViewById(R.id.main_layout);
        decorView.setSystemUiVisibility(0
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // hide nav bar
        );
    }

    /**
     * The position must be read before release; setting the field to null afterwards turns later
     * calls into no-ops.
     */
    public final void releasePlayer1() {

        if (player1 != null) {
            position1 = player1.getCurrentPosition();
            player1.release();
            player1 = null;
        }
    }

    /**
     * Same steps as releasePlayer1, using player3 and position3.
     */
    public final void releasePlayer3() {

        if (player3 != null) {
            position3 = player3.getCurrentPosition();
            player3.release();
            player3 = null;
        }
    }

    /**
     * Same steps as releasePlayer1, using player2 and position2.
     */
    public final void releasePlayer2() {

        if (player2  != null) {
            position2  = player2 .getCurrentPosition();
            player2 .release();
            player2 = null;
        }
    }
}
