/*
 * Runs a multi-view screen of three video boxes. Each box pairs a PlayerView, an add-channel
 * layout and a clickable box layout, and each box is wired to click, long-click and popup-menu
 * listeners that receive this activity and a numeric code. onCreate loads the background images
 * and saved credentials, shows a full-screen chooser dialog when the launch key is "Home", and
 * then sets up the boxes, immersive mode and D-pad focus. openStream swaps in a new stream key and
 * passes the stored credentials to PlaylistLoader. The three SimpleExoPlayer fields are assigned
 * outside this class; back navigation, onPause and onStop free them through the release methods,
 * which keep each player's last position.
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

import unnamed.AppPreferences;
import unnamed.AppPrefs;
import unnamed.AppState;
import unnamed.BackClickListener;
import unnamed.BackKeyListener;
import unnamed.ColorUtil;
import unnamed.ConfigHelper;
import unnamed.FocusHelper;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.MenuItemListener;
import unnamed.PlaylistLoader;
import unnamed.RecordingManager;
import unnamed.ScreenLongClickListener;
import unnamed.SettingsPrefs;
import unnamed.ThemeHelper;
import unnamed.ThreeScreenClickListener;

public class MultiScreenThreeActivity extends BaseActivity {

    /**
     * Code given to the chooser's default card listener; the other cards use 1 to 5, and the
     * cancel icon uses 6.
     */
    public static final int DEFAULT_SCREEN = 0;
    public ImageView rootImage, rootBackgroundImage;
    public PlayerView playerView1, playerView3, playerView2;
    public LinearLayout addChannelLayout1, boxLayout1, boxLayout3, addChannelLayout3, addChannelLayout2, boxLayout2;
    /**
     * Null until assigned elsewhere; each release method sets its player back to null, so repeated
     * release calls do nothing.
     */
    public SimpleExoPlayer player1, player2, player3;
    public String username, password, serverUrl, sourceUrl, sourceName;
    /**
     * Overwritten in onCreate by the intent's "key" extra and later by openStream.
     */
    public String streamKey = "";
    public Dialog screenDialog;
    public SharedPreferences preferences;
    public SettingsPrefs config;
    public String streamFormat = "";
    /**
     * Each player's position in milliseconds, read just before it is released; it stays 0 until
     * that player has been released once.
     */
    public long position1 = 0;
    public long position3 = 0;
    public long position2 = 0;

    public MultiScreenThreeActivity() {
        new ArrayList<>();
        new ArrayList<>();
    }

    @Override
    public final void onBackPressed() {
        // All three players are freed after finishing; each release is null-guarded, so players
        // already freed by onPause are skipped.
        super.onBackPressed();
        finish();
        releasePlayer1();
        releasePlayer2();
        releasePlayer3();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vlcplayer_multiplayer3);
        rootImage=(ImageView) findViewById(R.id.rootImg);
        // The value "default" means no custom image; any other value is loaded into rootImage,
        // with bg_light shown until it arrives.
        if(!AppState.backgroundImage.equals("default")){
            ImageRequest request = ImageLoader.instance.with(this).load(AppState.backgroundImage);
            request.placeholderResId = R.drawable.bg_light;
            request.into(rootImage);

        }
        rootBackgroundImage=(ImageView) findViewById(R.id.rootBgImage);
        config = SettingsPrefs.provider.settingsFor(getApplicationContext());
        // When the theme background is empty, rootBackgroundImage keeps whatever its layout sets.
        if(!config.getThemeBackground().isEmpty())
            ImageLoader.instance.with(this).
                    load(config.getThemeBackground())
                    .into(rootBackgroundImage);
        // The launching intent is expected to carry a "key" extra, since equals is called on it
        // below; only "Home" opens the screen chooser.
        streamKey = getIntent().getStringExtra("key");
        preferences = AppPrefs.get(this).prefs;
        streamFormat=AppPreferences.getInstance(this).prefs.getString("StreamFormat","");
        // Empty strings are used when nothing is stored; openStream passes these fields to
        // PlaylistLoader as they are.
        username = preferences.getString("username", "");
        password = preferences.getString("password", "");
        serverUrl = SettingsPrefs.provider.settingsFor(this).getBaseUrl();

        if (streamKey.equals("Home")) {
            screenDialog= new Dialog(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            screenDialog.setContentView(R.layout.screen_selector_popup);
            // The chooser fills 99% of the display, truncated to whole pixels: a 1920x1080 display
            // gives 1900x1069.
            int width = (int)(getResources().getDisplayMetrics().widthPixels*0.99);
            int height = (int)(getResources().getDisplayMetrics().heightPixels*0.99);
            screenDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            screenDialog.getWindow().setLayout(width, height);
            // Touching outside does not close the dialog; key presses go to BackKeyListener, and
            // the cards and cancel icon go to their click listeners.
            screenDialog.setCancelable(false);

            LinearLayout fl_popup = screenDialog.findViewById(R.id.screenPopup);
            CardView defaultScreen = screenDialog.findViewById(R.id.deafult);
            CardView screen1 = screenDialog.findViewById(R.id.screen1);
            CardView screen2 = screenDialog.findViewById(R.id.screen2);
            CardView screen3 = screenDialog.findViewById(R.id.screen3);
            CardView screen4 = screenDialog.findViewById(R.id.screen4);
            CardView screen5 = screenDialog.findViewById(R.id.screen5);

            ImageView img_cancel = screenDialog.findViewById(R.id.img_cancel);



            screenDialog.setOnKeyListener(new BackKeyListener(8, this));

            // Each card gets its own listener instance that carries this activity and the card's
            // code, 0 for the default card up to 5 for the last card.
            defaultScreen.setOnClickListener( new ThreeScreenClickListener(this, DEFAULT_SCREEN));

            screen1.setOnClickListener(new ThreeScreenClickListener(this, 1));

            screen2.setOnClickListener(new ThreeScreenClickListener(this, 2));

            screen3.setOnClickListener(new ThreeScreenClickListener(this, 3));

            screen4.setOnClickListener(new ThreeScreenClickListener(this, 4));

            screen5.setOnClickListener(new ThreeScreenClickListener(this, 5));

            img_cancel.setOnClickListener(new ThreeScreenClickListener(this, 6));

            screenDialog.show();
        }
        addChannelLayout1 = findViewById(R.id.ll_add_channel_1);
        playerView1 = findViewById(R.id.video_view_1);
        boxLayout1 = findViewById(R.id.app_video_box1_1);

        // On TV the first box takes focus so the D-pad starts there; on touch devices it is drawn
        // with the focused outline instead to mark it as selected.
        if(AppState.isTv) {
            boxLayout1.setFocusableInTouchMode(true);
            boxLayout1.requestFocus();
        }
        else{
        boxLayout1.setBackground(getResources().getDrawable(R.drawable.shape_checkbox_focused));
        }
        addChannelLayout3 = findViewById(R.id.ll_add_channel_3);
        playerView3 = findViewById(R.id.video_view_3);
        boxLayout3 = findViewById(R.id.app_video_box_3);

        addChannelLayout2 = findViewById(R.id.ll_add_channel_2);
        playerView2 = findViewById(R.id.video_view_2);
        boxLayout2 = findViewById(R.id.app_video_box_2);

        // The status bar is recoloured and then both system bars are hidden; IMMERSIVE_STICKY lets
        // a swipe reveal them briefly without clearing the flags.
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


        // The box codes follow the chooser's 0 to 6. The pairing is box 1 to 7, box 3 to 8 and box
        // 2 to 9, and for long clicks box 1 to 0, box 3 to 1 and box 2 to 2.
        boxLayout1.setOnClickListener( new ThreeScreenClickListener(this,7));

        boxLayout3.setOnClickListener(new ThreeScreenClickListener(this, 8));

        boxLayout2.setOnClickListener(new ThreeScreenClickListener(this, 9));

        boxLayout1.setOnLongClickListener(new ScreenLongClickListener(this,0));

        boxLayout3.setOnLongClickListener(new ScreenLongClickListener(this, 1));

        boxLayout2.setOnLongClickListener(new ScreenLongClickListener(this, 2));

        // The back button may be absent from the layout, so every use of it below is null-checked.
        View backBtn = findViewById(R.id.btn_back_multiscreen);
        if (backBtn != null) {
            backBtn.setOnClickListener(new BackClickListener(11, this));
        }

        // Setup focus navigation
        View leftPlayer = findViewById(R.id.app_video_box1_1);
        View topRightPlayer = findViewById(R.id.app_video_box_2);
        View bottomRightPlayer = findViewById(R.id.app_video_box_3);

        FocusHelper.setupFocus(backBtn, leftPlayer, topRightPlayer, bottomRightPlayer);

        // Set focus navigation based on what elements exist
        if (leftPlayer != null) {
            // The left box sits beside the two right-hand boxes. When a target is missing, the key
            // points at the view itself, so focus stays put instead of falling back to the
            // framework's own search. For example, with no back button, Up from the left box keeps
            // focus there.
            leftPlayer.setNextFocusUpId(backBtn != null ? R.id.btn_back_multiscreen : R.id.app_video_box1_1);
            leftPlayer.setNextFocusLeftId(R.id.app_video_box1_1); // Circular navigation
            leftPlayer.setNextFocusRightId(topRightPlayer != null ? R.id.app_video_box_2 : R.id.app_video_box1_1);
            leftPlayer.setNextFocusDownId(bottomRightPlayer != null ? R.id.app_video_box_3 : R.id.app_video_box1_1); // Circular when no bottom
        }

        if (topRightPlayer != null) {
            topRightPlayer.setNextFocusUpId(backBtn != null ? R.id.btn_back_multiscreen : R.id.app_video_box_2);
            topRightPlayer.setNextFocusLeftId(R.id.app_video_box1_1);
            topRightPlayer.setNextFocusRightId(R.id.app_video_box_2); // Circular navigation
            topRightPlayer.setNextFocusDownId(bottomRightPlayer != null ? R.id.app_video_box_3 : R.id.app_video_box_2); // Circular when no bottom
        }

        if (bottomRightPlayer != null) {
            // Up from the bottom-right box goes to the left box rather than the top-right one, and
            // every other direction keeps focus in place.
            bottomRightPlayer.setNextFocusUpId(R.id.app_video_box1_1);
            bottomRightPlayer.setNextFocusLeftId(R.id.app_video_box_3);
            bottomRightPlayer.setNextFocusRightId(R.id.app_video_box_3); // Circular navigation
            bottomRightPlayer.setNextFocusDownId(R.id.app_video_box_3); // Circular navigation
        }

        if (backBtn != null) {
            // Down from the back button re-enters the grid at the left box.
            backBtn.setNextFocusDownId(R.id.app_video_box1_1);
        }
    }

    /**
     * The credentials and server URL are read in onCreate, so call this only after onCreate. The
     * stream id is stored before loading starts, so streamKey already holds it when the
     * RecordingManager callback runs.
     */
    public static void openStream(MultiScreenThreeActivity multiScreenThree, String streamId) {
        multiScreenThree.streamKey = streamId;
        PlaylistLoader.load(multiScreenThree, multiScreenThree.username, multiScreenThree.password, multiScreenThree.serverUrl, new RecordingManager(18, multiScreenThree));
    }

    public final void showPopupMenu(View view, String removeKey) {
        // The popup is themed with MenuItems, and removeKey is passed to the item listener
        // together with this activity.
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.MenuItems);
        PopupMenu popup = new PopupMenu(ctw, view);
        popup.inflate(R.menu.menu_multiplayer);

        // Force the menu to show item icons via reflection
        try {
            // PopupMenu hides item icons, so this reaches its private mPopup helper and calls
            // setForceShowIcon(true). If the field or method does not exist, the exception is only
            // logged and the menu still opens without icons.
            Field mFieldPopup = PopupMenu.class.getDeclaredField("mPopup");
            mFieldPopup.setAccessible(true);
            Object mPopup = mFieldPopup.get(popup);
            mPopup.getClass()
                    .getDeclaredMethod("setForceShowIcon", new Class[]{boolean.class})
                    .invoke(mPopup, true);


        } catch (Exception e) {
            Log.w("TAG", "error forcing menu icons to show", e);
        }

        popup.setOnMenuItemClickListener(new MenuItemListener(6, this, removeKey));

        popup.show();
    }

    @Override
    public final void onPause() {
        // onPause and onStop both release the players; whichever runs second finds null fields and
        // does nothing.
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
        // A null AppState.fetch means the shared state is not set up in this process. This block
        // rebuilds it: TV detection, a Fetch instance allowing 3 concurrent downloads, the night
        // mode and the background image.
        if(AppState.fetch==null){
            AppState.isTv = AppState.isTvDevice(this);
            FetchConfiguration fetchConfiguration = ConfigHelper.buildConfiguration(new FetchConfiguration.Builder(this).enableLogging(true).setDownloadConcurrentLimit(3), 1000L);
            final Fetch fetch = Fetch.Impl.getInstance(fetchConfiguration);
           AppState.fetch=fetch;
            // Theme mode 1 selects dark mode and the darkImage key; any other value selects light
            // mode and lightImage. Both fall back to "default".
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
            // rootImage was bound in onCreate, which runs before onResume, so the image read just
            // now can be loaded into it.
            if(!AppState.backgroundImage.equals("default")){
                ImageRequest request = ImageLoader.instance.with(this).load(AppState.backgroundImage);
                request.placeholderResId = R.drawable.bg_light;
                request.into(rootImage);

            }

        }
        // The immersive flags are requested again on each resume, because the system can reset
        // them while the activity is away.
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
     * The position is saved before release, because the player cannot be queried afterwards;
     * nulling the field makes later calls return at once.
     */
    public final void releasePlayer1() {

        if (player1 != null) {
            position1 = player1.getCurrentPosition();
            player1.release();
            player1 = null;
        }
    }

    /**
     * Same steps as releasePlayer1, storing the position in position3.
     */
    public final void releasePlayer3() {

        if (player3 != null) {
            position3 = player3.getCurrentPosition();
            player3.release();
            player3 = null;
        }
    }

    /**
     * Same steps as releasePlayer1, storing the position in position2.
     */
    public final void releasePlayer2() {

        if (player2  != null) {
            position2  = player2 .getCurrentPosition();
            player2 .release();
            player2 = null;
        }
    }
}
