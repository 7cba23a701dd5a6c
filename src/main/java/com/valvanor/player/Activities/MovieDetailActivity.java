/*
 * Shows the detail screen for one movie stream, chosen by the "streamID" intent extra, and starts
 * playback, downloads, favourites and a cast row from it. onCreate resolves the stream through
 * loadSelectedMovie into the one-element streams list. It then fills the title, rating, genre
 * chips, release date and poster from that stream, queues a get_vod_info request and submits an
 * asynchronous title lookup on ImageCacheHolder's executor. onResume resolves the stream again,
 * refreshes favourite and watch-progress state, and creates the shared Fetch download manager in
 * AppState if it does not exist yet. Clicks are wired to ActivityClickListener instances that
 * differ by a numeric code, and the static helpers act on the activity passed to them.
 */
package com.valvanor.player.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.valvanor.player.CustomPlayerUI.PlayerActivity;
import com.valvanor.player.GetterSetter.MovieStreamsGetterSetter;
import com.valvanor.player.R;
import com.valvanor.player.fetch.fetch2.Fetch;
import com.valvanor.player.fetch.fetch2.FetchConfiguration;
import com.valvanor.player.utility.BaseActivity;

import eightbitlab.com.blurview.BlurView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import unnamed.AppPrefs;
import unnamed.AppPreferences;
import unnamed.FragmentHolder;
import unnamed.ImageCacheHolder;
import unnamed.CacheStrategy;
import unnamed.LegacyBlurAlgorithm;
import unnamed.BlurAlgorithm;
import unnamed.ApiStringRequest;
import unnamed.DispatchRunnable;
import unnamed.SettingsPrefs;
import unnamed.RenderScriptBlurAlgorithm;
import unnamed.ConfigHelper;
import unnamed.RequestHolder;
import unnamed.MovieStreamParser;
import unnamed.ColorUtil;
import unnamed.AppState;
import unnamed.MovieDetailCallback;
import unnamed.DialogHelper;
import unnamed.DismissClickListener;
import unnamed.WatchProgressRunnable;
import unnamed.ImageLoader;
import unnamed.ActivityClickListener;
import unnamed.VodInfoListener;
import unnamed.VodErrorListener;
import unnamed.DownloadsCallback;
import unnamed.SequentialLoadRunnable;
import unnamed.Analytics;
import unnamed.ImageRequest;
import unnamed.ThemeHelper;
import unnamed.CacheStore;
import unnamed.AccessChecker;
import unnamed.BlurViewBuilder;
import unnamed.BackgroundTask;
import unnamed.WatchProgressTracker;

/**
 * Views and the resolved stream live in public fields, and the static methods below read and write
 * them through their activity parameter rather than through this.
 */
public class MovieDetailActivity extends BaseActivity {

    public RelativeLayout mainLayout;
    public ImageView rootBgImage, movieImage, favouriteIcon, coverImage;
    public TextView movieNameView, categoryView;
    public TextView directorView, releaseDateView, plotView, durationView, genreView, castInfoView;
    public android.view.View backButton;
    public RatingBar ratingBar;
    public TextView ratingChipView;

    /**
     * updateWatchProgress in this class only ever hides the two progress views; any display of
     * them goes through WatchProgressRunnable.
     */
    public CardView playCard, downloadCard;
    public android.view.View watchNowProgressBg, watchNowProgress;
    public android.view.View favouriteButton;
    public RecyclerView castRecycler;
    public android.widget.TextView castHeader;
    /**
     * Created in onCreate only when the cast RecyclerView exists; showCast replaces its items list
     * in place.
     */
    public FragmentHolder castAdapter;
    public ProgressBar loadingBar;
    /**
     * Index into streams; loadSelectedMovie resets it to INITIAL_INDEX on every run, so it is 0
     * whenever a stream is present.
     */
    public int position;
    /**
     * Raw list that holds at most one MovieStreamsGetterSetter after loadSelectedMovie; empty
     * means the stream id could not be resolved, which hides the favourite button and makes
     * playMovie return early.
     */
    public ArrayList streams = new ArrayList();

    /**
     * Default for the "position" extra and the value loadSelectedMovie always writes back into
     * position.
     */
    public static final int INITIAL_INDEX = 0;
    /** Download state read by MovieDetailCallback when a download is queued; 0 until set. */
    public static int sharedState;

    /**
     * Read from the "streamID" extra with a default of 0; it keys the lookup in loadSelectedMovie,
     * the get_vod_info request and the watch-progress query.
     */
    public int streamId;
    /**
     * Read from AppPrefs in onCreate and placed in both the info request URL and the play URL;
     * they are still null when loadSelectedMovie first runs.
     */
    public String username, password;
    public String serverUrl;
    public SharedPreferences prefs;
    /**
     * Recomputed by updateFavouriteButton each time the stream is present, by scanning the
     * favourites list for the current stream id.
     */
    public boolean isFavourite = false;

    /**
     * Read from the "UUU" key of LPTV_PREF in onCreate and appended right after the stream id in
     * the play URL; the empty default adds nothing.
     */
    public String uuid = "";
    /**
     * Written by showDownloadConfirmDialog, each call replacing the earlier reference.
     */
    public Dialog dialog;

    public ImageView favouriteHeart;
    public TextView favouriteLabel;
    public BlurView blurView;

    public MovieDetailActivity() {
        new ArrayList<>();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Applies only on TV devices and only to key-down events; the matching key-up still goes
        // to super.dispatchKeyEvent.
        if (AppState.isTv && event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER
                    || keyCode == KeyEvent.KEYCODE_ENTER) {
                // A confirm key becomes a click on whatever view has focus and is consumed here;
                // EditText is left out so text fields keep their normal Enter handling.
                View focused = getCurrentFocus();
                if (focused != null && !(focused instanceof android.widget.EditText)) {
                    focused.performClick();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_movie_details);
        Window window = getWindow();
        // Clearing translucency and enabling system bar backgrounds are both needed for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ColorUtil.getColor(this, R.color.colorPrimaryDark));

        new Analytics(this);
        mainLayout = findViewById(R.id.main_layout);
        // "default" marks that no custom background is set; any other value is treated as a file
        // path and decoded with Drawable.createFromPath.
        if (!AppState.backgroundImage.equals("default")) {
            mainLayout.setBackground(Drawable.createFromPath(AppState.backgroundImage));
        }
        AccessChecker.check(this);

        // Blur is skipped on TV. Android 12 and newer use RenderScriptBlurAlgorithm, older
        // versions use LegacyBlurAlgorithm, and any exception during setup is printed so the
        // screen still opens without blur.
        if (!AppState.isTv) {
            try {
                blurView = (BlurView) findViewById(R.id.rl_settings);
                final Drawable windowBackground = getWindow().getDecorView().getBackground();
                BlurAlgorithm blurAlgorithm;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    blurAlgorithm = new RenderScriptBlurAlgorithm(4);
                } else {
                    blurAlgorithm = new LegacyBlurAlgorithm(this);
                }

                BlurViewBuilder blurController = blurView.setupWith(mainLayout, blurAlgorithm);
                blurController.frameClearDrawable = windowBackground;
                blurController.overlayColor = AppState.blurOverlayColor;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new ActivityClickListener(this, 0));
        // The extras are read before loadSelectedMovie because it needs streamId; username is not
        // loaded yet at this point, so loadSelectedMovie reads the name from AppPrefs itself.
        position = getIntent().getIntExtra("position", INITIAL_INDEX);
        streamId = getIntent().getIntExtra("streamID", 0);
        loadSelectedMovie();

        prefs = AppPrefs.get(MovieDetailActivity.this).prefs;
        username = prefs.getString("username", "");
        password = prefs.getString("password", "");
        SettingsPrefs prefsHelper = SettingsPrefs.provider.settingsFor(this);
        // This base URL prefixes both the get_vod_info request and the play URL built in
        // playMovie.
        serverUrl = prefsHelper.getBaseUrl();

        movieNameView = findViewById(R.id.tv_movie_name);
        categoryView = findViewById(R.id.tv_category);
        // The category label comes only from the "categoryName" extra; a missing or blank value
        // hides the view instead of leaving it empty.
        String categorySource = getIntent().getStringExtra("categoryName");
        if (categoryView != null) {
            if (categorySource != null && !categorySource.trim().isEmpty()) {
                categoryView.setText(categorySource.trim());
                categoryView.setVisibility(android.view.View.VISIBLE);
            } else {
                categoryView.setVisibility(android.view.View.GONE);
            }
        }
        loadingBar = findViewById(R.id.tv_detail_ProgressBar);
        playCard = findViewById(R.id.tv_play);
        downloadCard = findViewById(R.id.tv_download);
        watchNowProgressBg = findViewById(R.id.watchNowProgressBg);
        watchNowProgress = findViewById(R.id.watchNowProgress);
        castRecycler = findViewById(R.id.rv_cast);
        castHeader = findViewById(R.id.tv_cast_header);
        // The cast row scrolls horizontally; castAdapter exists only when the RecyclerView does,
        // and fetchTmdbByName, fetchTmdbById and showCast all return early without it.
        if (castRecycler != null) {
            castRecycler.setLayoutManager(
                    new androidx.recyclerview.widget.LinearLayoutManager(
                            this, androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false));
            castAdapter = new FragmentHolder(this);
            castRecycler.setAdapter(castAdapter);
        }
        favouriteButton = findViewById(R.id.btnFavorite);
        favouriteHeart = findViewById(R.id.ivFavoriteHeart);
        favouriteLabel = findViewById(R.id.tvFavoriteLabel);

        // With downloads disabled, the download card is hidden and the D-pad links are redrawn so
        // play and favourite point at each other and skip the gone card.
        if (!prefsHelper.isDownloadsAllowed()) {
            downloadCard.setVisibility(android.view.View.GONE);
            playCard.setNextFocusDownId(R.id.btnFavorite);
            playCard.setNextFocusRightId(R.id.btnFavorite);
            if (favouriteButton != null) {
                favouriteButton.setNextFocusUpId(R.id.tv_play);
                favouriteButton.setNextFocusLeftId(R.id.tv_play);
            }
        }

        directorView = findViewById(R.id.tv_director_info);
        releaseDateView = findViewById(R.id.tv_release_date_info);
        plotView = findViewById(R.id.tv_movie_info);
        durationView = findViewById(R.id.tv_movie_duration_info);
        genreView = findViewById(R.id.tv_genre_info);
        castInfoView = findViewById(R.id.tv_cast_info);
        favouriteIcon = findViewById(R.id.iv_favourite);
        movieImage = findViewById(R.id.iv_movie_image);
        coverImage = findViewById(R.id.coverImage);

        uuid = getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).getString("UUU", "");

        ImageView coverImageShadow = findViewById(R.id.coverImageShadow);
        ratingBar = findViewById(R.id.rating);
        ratingChipView = findViewById(R.id.tv_rating_chip);

        // getFirstStream depends on loadSelectedMovie having filled streams above; when it is null
        // only the "name" extra is used, and the other detail views keep their layout defaults.
        MovieStreamsGetterSetter details = getFirstStream();
        if (details == null) {
            String titleFromIntent = getIntent().getStringExtra("name");
            if (movieNameView != null && titleFromIntent != null && !titleFromIntent.trim().isEmpty()) {
                movieNameView.setText(titleFromIntent);
            }
        } else {
            try {
                // isEmptyValue filters placeholders such as "N/A" or "null", so the layout title
                // stays instead of showing them.
                if (movieNameView != null && !isEmptyValue(details.getName())) {
                    movieNameView.setText(details.getName());
                }

                // rating is preferred; rating_5based is used only when rating counts as empty
                // under isEmptyValue.
                showRating(details.getRating(), details.getRating_5based());

                // firstNonEmpty trims, so a genre of "  Drama " is shown and split as "Drama"; a
                // placeholder genre skips both the text and the chips.
                String genre = firstNonEmpty(details.getGenre());
                if (genreView != null && !genre.isEmpty()) {
                    genreView.setText(genre);
                    addGenreChips(genre);
                }

                String cast = firstNonEmpty(details.getActors());
                if (castInfoView != null && !cast.isEmpty()) {
                    castInfoView.setText(cast);
                }

                // The added field, either epoch seconds or a yyyy-MM-dd prefix, becomes
                // dd-MM-yyyy; an empty result leaves the view untouched.
                String release = formatReleaseDate(details.getAdded());
                if (releaseDateView != null && !release.isEmpty()) {
                    releaseDateView.setText(release);
                }

                // The poster is resized to 200 by 300 with themed placeholder and error drawables,
                // the RESULT disk cache strategy and a 0.3 thumbnail request.
                if (movieImage != null && !isEmptyValue(details.getStream_icon())) {
                    ImageRequest posterRequest = ImageLoader.instance
                            .with(MovieDetailActivity.this)
                            .load(details.getStream_icon());
                    posterRequest.placeholderDrawable = CacheStore.getThemeDrawable(this, R.attr.loading_poster_thumbnail);
                    posterRequest.errorDrawable = CacheStore.getThemeDrawable(this, R.attr.no_poster_thumbnail);
                    posterRequest.override(200, 300);
                    posterRequest.diskCacheStrategy = CacheStrategy.RESULT;
                    posterRequest.thumbnail(0.3f);
                    posterRequest.into(movieImage);
                }
            } catch (Exception e) {
                // Any exception while filling the details is swallowed, so the fields not yet
                // filled keep their layout defaults.
                e.toString();
            }
        }
        // These three calls come after view binding because each returns early when its views are
        // null.
        updateFavouriteButton();
        updateWatchProgress();
        fetchTmdbByName();

        if (playCard != null && downloadCard != null && favouriteButton != null) {
            // The DispatchRunnable is queued only when all three buttons exist; post runs it on
            // the UI thread after onCreate returns.
            playCard.post(new DispatchRunnable(20, this));
        }

        rootBgImage = findViewById(R.id.rootBgImage);
        // An empty theme background setting leaves rootBgImage as the layout defines it.
        if (!prefsHelper.getThemeBackground().isEmpty()) {
            ImageLoader.instance.with(this)
                    .load(prefsHelper.getThemeBackground())
                    .into(rootBgImage);
        }

        // The spinner is shown before the get_vod_info request is queued; both listeners receive
        // this activity.
        loadingBar.setVisibility(android.view.View.VISIBLE);
        // Built from the base URL, stored credentials, streamId and AppState.authSuffix; with no
        // "streamID" extra the request still goes out with vod_id=0.
        String statusUrl = serverUrl + "/player_api.php?username=" + username + "&password=" + password + "&action=get_vod_info&vod_id=" + streamId + AppState.authSuffix(this);

        ApiStringRequest stringRequest = new ApiStringRequest(Request.Method.GET, statusUrl,
                new VodInfoListener(this), new VodErrorListener(this));
        // Volley retry policy of a 120000 ms timeout, one retry and a backoff multiplier of 1.0,
        // so the retry also waits 120 seconds and a silent server can keep the spinner up for
        // about four minutes.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1.0f));
        RequestHolder.getInstance(this.getApplicationContext()).addRequest(stringRequest);

        // The handlers are attached after the request is queued, so a click can arrive before the
        // info response has been handled.
        downloadCard.setOnClickListener(new ActivityClickListener(this, 3));
        playCard.setOnClickListener(new ActivityClickListener(this, 4));
        if (favouriteButton != null) {
            favouriteButton.setOnClickListener(new ActivityClickListener(this, 5));
        }

        // In touch mode a view takes focus only if it is focusable in touch mode; TV forces this
        // so requestFocus lands on the play card.
        if (AppState.isTv) {
            playCard.setFocusableInTouchMode(true);
        }
        playCard.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        RelativeLayout rootLayout = findViewById(R.id.main_layout);
        // Both branches hide the status and navigation bars with a stable layout; TV uses
        // IMMERSIVE_STICKY, other devices plain IMMERSIVE.
        if (AppState.isTv) {
            rootLayout.setSystemUiVisibility(
                    android.view.View.SYSTEM_UI_FLAG_LOW_PROFILE | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            rootLayout.setSystemUiVisibility(
                    android.view.View.SYSTEM_UI_FLAG_LOW_PROFILE | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
        // The extras and the watch progress are read again on every resume, so progress saved
        // while this screen was in the background shows up.
        position = getIntent().getIntExtra("position", INITIAL_INDEX);
        streamId = getIntent().getIntExtra("streamID", 0);
        updateWatchProgress();

        // Runs only while AppState.fetch is still null, so fragmentManager, isTv, night mode and
        // the background path are refreshed here only once per Fetch instance.
        if (AppState.fetch == null) {
            AppState.fragmentManager = getSupportFragmentManager();
            AppState.isTv = AppState.isTvDevice(this);
            final FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(this)
                    .enableLogging(true)
                    .setDownloadConcurrentLimit(3)
                    .build();
            AppState.fetch = Fetch.Impl.getInstance(fetchConfiguration);

            SettingsPrefs prefs = SettingsPrefs.provider.settingsFor(this);
            // Theme mode 1 selects night mode and the "darkImage" path; any other value selects
            // day mode and "lightImage", both defaulting to "default".
            if(prefs.getThemeMode() == 1){
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                AppState.backgroundImage = getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).getString("darkImage", "default");
            } else {
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                AppState.backgroundImage = getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).getString("lightImage", "default");
            }
            if (!AppState.backgroundImage.equals("default")) {
                mainLayout.setBackground(Drawable.createFromPath(AppState.backgroundImage));
            }
        }

        // loadSelectedMovie runs before updateFavouriteButton so the button is checked against the
        // freshly resolved stream and the current favourites list.
        loadSelectedMovie();
        updateFavouriteButton();
    }

    /**
     * Example: rating "7.46" parses to 7.46, the bar gets 7.46 and the chip shows Math.round(74.6)
     * / 10 = 7.5 as "★ 7.5". Text such as "7/10" throws NumberFormatException, which resets the
     * bar to 0 and hides the chip; a parsed value of 0 or below also hides the chip.
     */
    public final void showRating(String rating, String rating5based) {
        if (ratingBar == null) {
            return;
        }
        String value = firstNonEmpty(rating, rating5based);
        if (value.isEmpty()) {
            ratingBar.setRating(0f);
            if (ratingChipView != null) ratingChipView.setVisibility(android.view.View.GONE);
            return;
        }
        try {
            float rawRating = Float.parseFloat(value);
            ratingBar.setRating(rawRating);
            if (ratingChipView != null && rawRating > 0f) {
                float rounded = Math.round(rawRating * 10f) / 10f;
                ratingChipView.setText("★ " + rounded);
                ratingChipView.setVisibility(android.view.View.VISIBLE);
            } else if (ratingChipView != null) {
                ratingChipView.setVisibility(android.view.View.GONE);
            }
        } catch (Exception ignored) {
            ratingBar.setRating(0f);
            if (ratingChipView != null) ratingChipView.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Reads index 0 regardless of position; returns null when streams is null or empty.
     */
    public final MovieStreamsGetterSetter getFirstStream() {
        return streams == null || streams.isEmpty() ? null : (MovieStreamsGetterSetter) streams.get(0);
    }

    /**
     * Example: "Action, Drama/Thriller" splits on comma, slash or pipe into three trimmed chips,
     * and blank pieces and "n/a" are dropped. Old chips are removed first, so repeated calls do
     * not stack. At density 2.0 the gap is 16 px, horizontal padding 26 px and vertical padding 10
     * px; the int casts truncate, so density 1.5 gives 12, 19 and 7 px.
     */
    public final void addGenreChips(String genreText) {
        android.widget.LinearLayout chipGroup = findViewById(R.id.genre_chips);
        if (chipGroup == null) return;
        chipGroup.removeAllViews();
        // A null genre still clears the group, leaving it empty.
        if (genreText == null) return;

        String[] parts = genreText.split("[,/|]");
        float density = getResources().getDisplayMetrics().density;
        int gapPx = (int) (8 * density);
        int padH = (int) (13 * density);
        int padV = (int) (5 * density);
        boolean first = true;
        for (String part : parts) {
            String t = part.trim();
            if (t.isEmpty() || t.equalsIgnoreCase("n/a")) continue;
            TextView chip = new TextView(this);
            chip.setText(t);
            chip.setTextColor(ColorUtil.getColor(this, R.color.clr_light_white));
            chip.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.detail_chip_size));
            chip.setBackgroundResource(R.drawable.bg_chip);
            chip.setPadding(padH, padV, padH, padV);
            chip.setMaxLines(1);
            android.widget.LinearLayout.LayoutParams lp =
                    new android.widget.LinearLayout.LayoutParams(
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            // The start margin goes on every chip after the first, so the row begins flush with
            // its container.
            if (!first) lp.setMarginStart(gapPx);
            chip.setLayoutParams(lp);
            chipGroup.addView(chip);
            first = false;
        }
    }

    /**
     * Treats null, blank, "n/a", "na" and "null" in any letter case, and the zero date
     * "0000-00-00", as missing; the checks run on the trimmed text, so " NULL " counts as empty.
     */
    public static boolean isEmptyValue(String value) {
        if (value == null) {
            return true;
        }
        String trimmed = value.trim();
        return trimmed.isEmpty()
                || trimmed.equalsIgnoreCase("n/a")
                || trimmed.equalsIgnoreCase("na")
                || trimmed.equalsIgnoreCase("null")
                || trimmed.equals("0000-00-00");
    }

    /**
     * Returns the first argument that isEmptyValue does not reject, trimmed; ("N/A", " 4.2 ")
     * gives "4.2". With no usable value it returns "".
     */
    public static String firstNonEmpty(String... values) {
        for (String value : values) {
            if (!isEmptyValue(value)) {
                return value.trim();
            }
        }
        return "";
    }

    /**
     * Placeholders return "". A run of six or more digits takes the timestamp path, is multiplied
     * by 1000 and formatted in the device's default time zone; a run too long for a long throws
     * and yields "". Other text has its first ten characters parsed as yyyy-MM-dd, so a time part
     * is dropped. Parsing is lenient, so an out-of-range month or day rolls over instead of
     * failing. Text that does not parse, such as "12345", comes back trimmed and otherwise
     * unchanged.
     */
    public static String formatReleaseDate(String value) {
        if (isEmptyValue(value)) {
            return "";
        }
        String date = value.trim();
        // Long digit runs are Unix timestamps in seconds
        if (date.matches("\\d{6,}")) {
            try {
                long seconds = Long.parseLong(date);
                SimpleDateFormat output = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                return output.format(new Date(seconds * 1000));
            } catch (Exception ignored) {
                return "";
            }
        }
        if (date.trim().isEmpty()) {
            return date;
        }
        String source = date.trim();
        try {
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String datePart = source.length() >= 10 ? source.substring(0, 10) : source;
            Date parsed = input.parse(datePart);
            if (parsed != null) {
                SimpleDateFormat output = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                return output.format(parsed);
            }
        } catch (Exception ignored) {
        }
        return date;
    }

    /**
     * Needs the cast row, an in-range position and a non-empty name. The name goes through
     * ImageCacheHolder.normalizeTitle and is submitted only if something remains, with a
     * MovieDetailCallback bound to this activity handed to the task.
     */
    public final void fetchTmdbByName() {
        if (castRecycler == null || castAdapter == null || streams == null) return;
        if (position < 0 || position >= streams.size()) return;
        String title = ((MovieStreamsGetterSetter) streams.get(position)).getName();
        if (title == null || title.isEmpty()) return;
        ImageCacheHolder tmdb = ImageCacheHolder.getInstance();
        MovieDetailCallback cb = new MovieDetailCallback(this, 0);
        // Nothing is submitted while ImageCacheHolder is disabled, whatever the user setting says.
        if (tmdb.enabled) {
            SettingsPrefs settings = SettingsPrefs.provider.settingsFor(tmdb.context);
            SharedPreferences settingsPrefs = settings.prefs;
            // Lookups stay on unless the user has explicitly switched them off
            if (settingsPrefs.getBoolean("tmdb_user_has_set", false)
                    ? settingsPrefs.getBoolean("tmdb_user_enabled", false) : true) {
                // The stored user key is passed as it is, with no check for an empty value.
                String apiKey = settings.getTmdbUserKey();
                String query = ImageCacheHolder.normalizeTitle(title);
                if (!query.isEmpty()) {
                    tmdb.executor.submit(new BackgroundTask(tmdb, apiKey, query, cb, 10));
                }
            }
        }
    }

    /**
     * Builds a list with at most one entry and always resets position to INITIAL_INDEX, so every
     * streams.get(position) in this class reads index 0. The stream id is looked up in this order:
     * the parser, the user's favourites, the user's history, MovieStreamActivity.cachedMovies, and
     * finally the intent extras. If nothing matches, streams ends up empty, so playMovie returns
     * early and the favourite button is hidden.
     */
    public final void loadSelectedMovie() {
        position = INITIAL_INDEX;
        // On the first call from onCreate the username field is still null, so the name is read
        // directly from AppPrefs; later calls use the field.
        String currentUser = (username == null || username.isEmpty())
                ? AppPrefs.get(this).prefs.getString("username", "")
                : username;
        ArrayList found = new ArrayList();
        // Each later source is searched only while nothing has matched, and within a source the
        // first entry whose id equals streamId wins.
        MovieStreamsGetterSetter selected = MovieStreamParser.getInstance(this).getStreamById(streamId);
        if (selected == null) {
            Analytics analytics = new Analytics(this);
            for (Object favorite : analytics.getFavourites(currentUser)) {
                if (((MovieStreamsGetterSetter) favorite).getStream_id() == streamId) {
                    selected = (MovieStreamsGetterSetter) favorite;
                    break;
                }
            }
        }
        if (selected == null) {
            Analytics analytics = new Analytics(this);
            for (Object item : analytics.getRecentlyWatched(currentUser)) {
                if (((MovieStreamsGetterSetter) item).getStream_id() == streamId) {
                    selected = (MovieStreamsGetterSetter) item;
                    break;
                }
            }
        }
        if (selected == null) {
            for (Object movie : MovieStreamActivity.cachedMovies) {
                if (((MovieStreamsGetterSetter) movie).getStream_id() == streamId) {
                    selected = (MovieStreamsGetterSetter) movie;
                    break;
                }
            }
        }
        // The last resort needs streamId above 0 and a non-blank "name" extra. The container
        // extension defaults to "mp4" when the extra is missing or blank, a missing icon becomes
        // "", and the other fields are empty strings or 0.
        if (selected == null) {
            String titleFromIntent = getIntent().getStringExtra("name");
            String extensionFromIntent = getIntent().getStringExtra("container_extension");
            String iconFromIntent = getIntent().getStringExtra("stream_icon");
            if (streamId > 0 && titleFromIntent != null && !titleFromIntent.trim().isEmpty()) {
                selected = new MovieStreamsGetterSetter(
                        0,
                        titleFromIntent,
                        "",
                        "",
                        "movie",
                        streamId,
                        iconFromIntent != null ? iconFromIntent : "",
                        "",
                        "",
                        "",
                        0,
                        extensionFromIntent == null || extensionFromIntent.trim().isEmpty() ? "mp4" : extensionFromIntent,
                        0,
                        "");
                selected.getContainer_extension();
            }
        }
        if (selected != null) {
            found.add(selected);
        }
        // streams is replaced by a new list, so an earlier stream is dropped even when nothing
        // matched this time.
        streams = found;
        if (selected != null) {
            selected.getName();
            selected.getContainer_extension();
        }
        MovieStreamActivity.cachedMovies.size();
    }

    /**
     * Returns without change if any of the three favourite views is missing. A stream-id match in
     * Analytics.getFavourites tints the heart yellow, shows the remove label and the favourite
     * icon; otherwise the heart is white, the add label is shown and the icon is hidden.
     */
    public final void updateFavouriteButton() {
        if (favouriteButton == null || favouriteHeart == null || favouriteLabel == null) {
            return;
        }
        // Since position is always 0 here, this hides the button exactly when streams is empty.
        if (streams == null || position < 0 || position >= streams.size()) {
            favouriteButton.setVisibility(android.view.View.GONE);
            return;
        }
        favouriteButton.setVisibility(android.view.View.VISIBLE);
        isFavourite = false;
        int currentStreamId = ((MovieStreamsGetterSetter) streams.get(position)).getStream_id();
        Analytics analytics = new Analytics(this);
        ArrayList favorites = analytics.getFavourites(username);
        for (int i = 0; i < favorites.size(); i++) {
            if (((MovieStreamsGetterSetter) favorites.get(i)).getStream_id() == currentStreamId) {
                isFavourite = true;
                break;
            }
        }
        if (isFavourite) {
            favouriteHeart.setColorFilter(ColorUtil.getColor(this, R.color.yellow));
            favouriteLabel.setText(R.string.remove_from_favourite);
            if (favouriteIcon != null) {
                favouriteIcon.setVisibility(android.view.View.VISIBLE);
            }
        } else {
            favouriteHeart.setColorFilter(ColorUtil.getColor(this, R.color.white));
            favouriteLabel.setText(R.string.add_to_favourite);
            if (favouriteIcon != null) {
                favouriteIcon.setVisibility(android.view.View.GONE);
            }
        }
    }

    /**
     * Progress comes from WatchProgressTracker for streamId under the type "movie". A value of
     * 0.01 or less, including 0.01 itself, hides both bars; anything larger goes to
     * WatchProgressRunnable, posted on the play card so it runs later on the UI thread.
     */
    public final void updateWatchProgress() {
        if (watchNowProgressBg == null || watchNowProgress == null || playCard == null) return;
        float progress = WatchProgressTracker.getInstance().getProgress(streamId, "movie");
        if (progress <= 0.01f) {
            watchNowProgressBg.setVisibility(android.view.View.GONE);
            watchNowProgress.setVisibility(android.view.View.GONE);
            return;
        }
        playCard.post(new WatchProgressRunnable(this, progress));
    }

    /**
     * Example: with stream id 42, an empty uuid and extension "mkv", the URL path ends in
     * "/movie/<username>/<password>/42.mkv" followed by authSuffix. A blank extension becomes
     * "mp4" in the URL only; the player extras carry the stream's own extension value.
     */
    public static void playMovie(MovieDetailActivity activity) {
        if (activity.streams == null || activity.streams.isEmpty()) {
            Log.e("MOVIEDBG", "playMovie() ABORT: movie not found for streamID=" + activity.streamId
                    + " (loadSelectedMovie returned empty) — THIS is why nothing plays");
            return;
        }
        if (AppPreferences.getInstance(activity).prefs.getString("movieValue", "") == null && AppPreferences.getInstance(activity).prefs.getString("movieValue", "").equals("")) {
            return;
        }
        String extension = ((MovieStreamsGetterSetter) activity.streams.get(activity.position)).getContainer_extension();
        if (extension == null || extension.trim().isEmpty()) {
            extension = "mp4";
        }
        String playUrl = activity.serverUrl + "/movie/" + activity.username + "/" + activity.password + "/" + ((MovieStreamsGetterSetter) activity.streams.get(activity.position)).getStream_id() + activity.uuid + "." + extension + AppState.authSuffix(activity);
        // The stored "movieValue" decides the route: "Build-In Player" in any letter case opens
        // PlayerActivity with the stream's id, name, extension, icon and position, marked as
        // non-live "movie" content and without the URL; any other value is handed with the URL to
        // DialogHelper.openInExternalPlayer.
        if (AppPreferences.getInstance(activity).prefs.getString("movieValue", "").equalsIgnoreCase("Build-In Player")) {
            // Both player branches broadcast "closeNoInternetActivity" and store this activity's
            // fragment manager in AppState before starting PlayerActivity.
            Intent closeIntent = new Intent("closeNoInternetActivity");
            activity.sendBroadcast(closeIntent);
            AppState.fragmentManager = activity.getSupportFragmentManager();
            Intent playerIntent = new Intent(activity, PlayerActivity.class);
            playerIntent.putExtra("id", ((MovieStreamsGetterSetter) activity.streams.get(activity.position)).getStream_id());
            playerIntent.putExtra("name", ((MovieStreamsGetterSetter) activity.streams.get(activity.position)).getName());
            playerIntent.putExtra("container_extension", ((MovieStreamsGetterSetter) activity.streams.get(activity.position)).getContainer_extension());
            playerIntent.putExtra("stream_icon", ((MovieStreamsGetterSetter) activity.streams.get(activity.position)).getStream_icon());
            playerIntent.putExtra("position", activity.position);
            playerIntent.putExtra("isLive", false);
            playerIntent.putExtra("LiveCheck", "Nothing");
            playerIntent.putExtra("type", "movie");
            activity.startActivity(playerIntent);
            return;
        }
        // Falls back to the built-in player when the external one cannot be launched
        if (!DialogHelper.openInExternalPlayer(activity, playUrl, AppPreferences.getInstance(activity).prefs.getString("movieValue", ""))) {
            // The toast and built-in launch run only when openInExternalPlayer returns false; when
            // it returns true nothing more happens here.
            Toast.makeText(activity, activity.getString(R.string.player_external_unavailable_fallback), Toast.LENGTH_SHORT).show();
            Intent closeIntent = new Intent("closeNoInternetActivity");
            activity.sendBroadcast(closeIntent);
            AppState.fragmentManager = activity.getSupportFragmentManager();
            Intent playerIntent = new Intent(activity, PlayerActivity.class);
            playerIntent.putExtra("id", ((MovieStreamsGetterSetter) activity.streams.get(activity.position)).getStream_id());
            playerIntent.putExtra("name", ((MovieStreamsGetterSetter) activity.streams.get(activity.position)).getName());
            playerIntent.putExtra("container_extension", ((MovieStreamsGetterSetter) activity.streams.get(activity.position)).getContainer_extension());
            playerIntent.putExtra("stream_icon", ((MovieStreamsGetterSetter) activity.streams.get(activity.position)).getStream_icon());
            playerIntent.putExtra("position", activity.position);
            playerIntent.putExtra("isLive", false);
            playerIntent.putExtra("LiveCheck", "Nothing");
            playerIntent.putExtra("type", "movie");
            activity.startActivity(playerIntent);
        }
    }

    /**
     * Returns the trimmed value for key, or "" when data is null or the key is absent.
     */
    public static String getTrimmedString(MovieDetailActivity activity, JSONObject data, String key) {
        return data != null ? data.optString(key, "").trim() : "";
    }

    /**
     * Same gating as fetchTmdbByName, but keyed by a numeric id and submitted as a
     * SequentialLoadRunnable; ids of 0 or below return at once.
     */
    public static void fetchTmdbById(MovieDetailActivity activity, int tmdbId) {
        if (activity.castRecycler == null || activity.castAdapter == null || tmdbId <= 0) return;
        ImageCacheHolder tmdb = ImageCacheHolder.getInstance();
        MovieDetailCallback cb = new MovieDetailCallback(activity, 0);
        if (tmdb.enabled && tmdbId > 0) {
            SettingsPrefs settings = SettingsPrefs.provider.settingsFor(tmdb.context);
            SharedPreferences settingsPrefs = settings.prefs;
            // Lookups stay on unless the user has explicitly switched them off
            if (settingsPrefs.getBoolean("tmdb_user_has_set", false)
                    ? settingsPrefs.getBoolean("tmdb_user_enabled", false) : true) {
                String apiKey = settings.getTmdbUserKey();
                tmdb.executor.submit(new SequentialLoadRunnable(tmdbId, 4, tmdb, apiKey, cb));
            }
        }
    }

    public static void showCast(MovieDetailActivity activity, ArrayList actors) {
        actors.size();
        // Returns when the activity is finishing or destroyed, or when the list is empty, so an
        // earlier cast stays on screen.
        if (activity.isFinishing() || activity.isDestroyed() || actors.isEmpty()) return;
        if (activity.castAdapter == null) return;
        try {
            // The adapter's own items list is cleared and refilled in place before
            // notifyDataSetChanged; the header and row become visible only after that succeeds.
            ArrayList adapterList = (ArrayList) activity.castAdapter.items;
            adapterList.clear();
            adapterList.addAll(actors);
            activity.castAdapter.notifyDataSetChanged();
            if (activity.castHeader != null) activity.castHeader.setVisibility(android.view.View.VISIBLE);
            if (activity.castRecycler != null) activity.castRecycler.setVisibility(android.view.View.VISIBLE);
            actors.size();
        } catch (Throwable t) {
            Log.e("CastRow", "showCast failed, hiding row: " + t.getMessage());
            if (activity.castHeader != null) activity.castHeader.setVisibility(android.view.View.GONE);
            if (activity.castRecycler != null) activity.castRecycler.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * The dialog is sized to 95 percent of screen width and height, so 1920 by 1080 pixels gives
     * 1824 by 1026. On phones it cannot be cancelled, so only its buttons close it; on TV the back
     * key can dismiss it. The "path" storage choice, defaulting to "phone", goes to the Yes
     * listener, and No gets code 2.
     */
    public static void showDownloadConfirmDialog(MovieDetailActivity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE);
        String downloadDir = sharedPreferences.getString("path", "phone");
        activity.dialog = new Dialog(activity, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        activity.dialog.setContentView(R.layout.alert_download_limit);
        int browserHeaderColor = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.95);
        int navBinding = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.95);
        activity.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        activity.dialog.getWindow().setLayout(browserHeaderColor, navBinding);
        activity.dialog.setCancelable(false);
        if (AppState.isTv) {
            activity.dialog.setCancelable(true);
        }
        Button btnYes = activity.dialog.findViewById(R.id.btn_yes);
        Button btnNo = activity.dialog.findViewById(R.id.btn_no);
        activity.dialog.show();
        btnYes.setOnClickListener(new ActivityClickListener(activity, downloadDir));
        btnNo.setOnClickListener(new ActivityClickListener(activity, 2));
    }

    /**
     * With an existing AppState.fetch, downloads are queried at once with DownloadsCallback code
     * 1. Otherwise fragmentManager and isTv are refreshed, a Fetch is built through ConfigHelper
     * with logging, three concurrent downloads and 1000L, stored in AppState and queried with code
     * 0.
     */
    public static void loadDownloads(MovieDetailActivity activity, boolean isPlayNow) {
        Fetch fetch = AppState.fetch;
        if (fetch != null) {
            fetch.getDownloads(new DownloadsCallback(activity, isPlayNow, 1));
            return;
        }
        AppState.fragmentManager = activity.getSupportFragmentManager();
        AppState.isTv = AppState.isTvDevice(activity);
        final FetchConfiguration fetchConfiguration =
                ConfigHelper.buildConfiguration(new FetchConfiguration.Builder(activity).enableLogging(true).setDownloadConcurrentLimit(3), 1000L);
        AppState.fetch = Fetch.Impl.getInstance(fetchConfiguration);
        AppState.fetch.getDownloads(new DownloadsCallback(activity, isPlayNow, 0));
    }

    /**
     * Reuses the download dialog layout with its message and button labels replaced; both buttons
     * get DismissClickListener, with codes 17 and 18. The dialog stays local instead of going into
     * activity.dialog, and uses the same 95 percent sizing and TV-only cancel.
     */
    public static void showProviderWarningDialog(MovieDetailActivity activity) {
        Dialog dialog = new Dialog(activity, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        dialog.setContentView(R.layout.alert_download_limit);
        int browserHeaderColor = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.95);
        int navBinding = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.95);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(browserHeaderColor, navBinding);
        dialog.setCancelable(false);
        if (AppState.isTv) {
            dialog.setCancelable(true);
        }
        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        Button btnYes = dialog.findViewById(R.id.btn_yes);
        Button btnNo = dialog.findViewById(R.id.btn_no);
        txtMessage.setText(activity.getString(R.string.msg_provider_not_official));
        btnYes.setText(activity.getString(R.string.action_ok));
        btnNo.setText(activity.getString(R.string.cancel_small));
        dialog.show();
        btnYes.setOnClickListener(new DismissClickListener(dialog, 17));
        btnNo.setOnClickListener(new DismissClickListener(dialog, 18));
    }
}
