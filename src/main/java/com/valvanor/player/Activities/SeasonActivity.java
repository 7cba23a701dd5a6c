/*
 * Shows one series: its cover, poster, plot, rating and metadata, a horizontal row of season tabs,
 * the chosen season's episodes, and a hero button that plays or resumes the right episode.
 * onCreate reads the series id, name and cover from the intent, binds the views and sends a
 * get_series_info request whose listeners receive this activity. The static helpers take the
 * activity as a parameter and work on its public fields: the seasons list, the episodesBySeason
 * map built from the response, and the hero and info views. onResume rebuilds the season adapter
 * in the saved sort order and refreshes the favourite and hero-play state. Season taps refill the
 * episode list, and episode taps open the player with that season as its playlist.
 */
package com.valvanor.player.Activities;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.valvanor.player.GetterSetter.EpisodeGetterSetter;
import com.valvanor.player.GetterSetter.EpisodeGetterSetter2;
import com.valvanor.player.GetterSetter.FeedbackReason;
import com.valvanor.player.GetterSetter.SeasonGetterSetter;
import com.valvanor.player.GetterSetter.SeriesStreamsGetterSetter;
import com.valvanor.player.R;
import com.valvanor.player.fetch.fetch2.Fetch;
import com.valvanor.player.fetch.fetch2.FetchConfiguration;
import com.valvanor.player.utility.BaseActivity;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppPrefs;
import unnamed.AppPreferences;
import unnamed.ActivityClickListener;
import unnamed.SeriesInfoResponseListener;
import unnamed.SeriesInfoErrorListener;
import unnamed.SeriesRefreshResponseListener;
import unnamed.SeriesRefreshErrorListener;
import unnamed.SeriesRefreshRequest;
import unnamed.CacheStrategy;
import unnamed.FeedbackPresenter;
import unnamed.LegacyBlurAlgorithm;
import unnamed.DownloadConfirmListener;
import unnamed.FeedbackReasonListener;
import unnamed.SeasonAdapter;
import unnamed.SeriesEpisodeAdapter;
import unnamed.BlurAlgorithm;
import unnamed.ApiStringRequest;
import unnamed.DispatchRunnable;
import unnamed.SettingsPrefs;
import unnamed.BackClickListener;
import unnamed.RenderScriptBlurAlgorithm;
import unnamed.ConfigHelper;
import unnamed.RequestHolder;
import unnamed.ColorUtil;
import unnamed.AppState;
import unnamed.ImageLoader;
import unnamed.RecyclerCallback;
import unnamed.SeasonItemListener;
import unnamed.Analytics;
import unnamed.ListAdapter;
import unnamed.ImageRequest;
import unnamed.ThemeHelper;
import unnamed.CacheStore;
import unnamed.SortComparatorFactory;
import unnamed.ConfigProvider;
import unnamed.AccessChecker;
import unnamed.AppCache;
import unnamed.BlurViewBuilder;
import unnamed.WatchProgressTracker;

public class SeasonActivity extends BaseActivity implements FeedbackReasonListener, SeasonItemListener, FeedbackPresenter, RecyclerCallback {
    public static final int DEFAULT_INDEX = 0;

    public RecyclerView seasonRecycler, channelRecycler;
    public SeasonAdapter seasonAdapter;
    public ListAdapter listAdapter;
    /**
     * Holds SeasonGetterSetter entries; parseEpisodes, populateSeriesInfo and the season adapter
     * all depend on this list being filled, and onResume may sort it in place.
     */
    public ArrayList seasons = new ArrayList();
    /**
     * Episodes of the selected season only; onSeasonSelected clears and refills it, then notifies
     * listAdapter if one is set.
     */
    public ArrayList items = new ArrayList();
    public Dialog dialog, reasonDialog, feedbackDialog, downloadLimitDialog;
    public ProgressBar loader;
    public int seriesId;
    public String username, password, coverUrl, seriesName = "", selectedReason = "", serverUrl;
    public ImageView coverImage, rootBgImage;
    /**
     * selectedSeason is a season number, not a position in seasons, so season 1 is matched by
     * value even after the list has been re-sorted.
     */
    public int catId = 0,selectedSeason=1;
    public RelativeLayout mainLayout;
    public SharedPreferences prefs;
    public View backButton;

    public LinearLayout seriesInfoPanel;
    public ImageView seriesPoster;
    public RatingBar ratingBar;
    public TextView genreText, releaseDateText, directorText;
    public TextView castText;
    public TextView heroMetaText, heroPlotText;
    public TextView heroPlayLabel;
    public View heroPlayButton;
    public NestedScrollView heroScroll;
    /**
     * Episode that the hero button targets; updateHeroPlay sets it, and it is null when no
     * episodes have been parsed.
     */
    public EpisodeGetterSetter2 nextEpisode;

    // Left panel cards + state
    public CardView homeCard;
    public CardView refreshAllCard;
    public CardView downloadsCard;
    public CardView settingsCard;
    public CardView logoutCard;
    public View favoriteButton;
    public ImageView favoriteHeart;
    public TextView favoriteLabel;
    public ArrayList seriesStreams;
    /**
     * Position of this series in AppCache.seriesStreams, or -1 when the cache lacks it; -1 keeps
     * the favourite button hidden.
     */
    public int favoriteIndex = -1;
    public boolean isFavorite = false;

    public BlurView topBlurView;
    public TextView topBarTitle;

    /**
     * Maps season number to its episodes in the order of seasons at parse time; seasons with no
     * episode array in the response get no entry, so lookups can return null.
     */
    public final LinkedHashMap<Integer, List<EpisodeGetterSetter2>> episodesBySeason = new LinkedHashMap<>();
    public String pendingDownloadUrl = "";
    public EpisodeGetterSetter2 pendingEpisode = null;

    /**
     * Requires activity.seasons to be filled first, because only seasons listed there are read
     * from seasonsJson, which is keyed by the season number as a string. The map is cleared first,
     * so a second call replaces rather than appends.
     */
    public static void parseEpisodes(SeasonActivity activity, JSONObject seasonsJson, int seriesId) {
        LinkedHashMap<Integer, List<EpisodeGetterSetter2>> episodesBySeason = activity.episodesBySeason;
        episodesBySeason.clear();
        for (SeasonGetterSetter seasonItem : (ArrayList<SeasonGetterSetter>) activity.seasons) {
            int season = seasonItem.getSeason();
            JSONArray episodesJson = seasonsJson.optJSONArray(String.valueOf(season));
            if (episodesJson == null) {
                continue;
            }
            List<EpisodeGetterSetter2> episodes = new ArrayList<>();
            // j counts every array slot, including entries that are not objects and get skipped,
            // so the fallback episode number is the raw position: a third slot without episode_num
            // becomes episode 3.
            for (int j = 0; j < episodesJson.length(); j++) {
                JSONObject episodeJson = episodesJson.optJSONObject(j);
                if (episodeJson != null) {
                    int id = episodeJson.optInt("id");
                    // fall back to the position when the episode number is missing
                    int episodeNum = episodeJson.optInt("episode_num", j + 1);
                    String title = episodeJson.optString("title");
                    String extension = episodeJson.optString("container_extension");
                    // Without an info object every image, text and duration field becomes "" and
                    // tmdbId becomes 0, so an episode still gets built from id, title and
                    // extension alone.
                    JSONObject info = episodeJson.optJSONObject("info");
                    String coverBig = info != null ? info.optString("cover_big") : "";
                    String movieImage = info != null ? info.optString("movie_image") : "";
                    String description = info != null ? info.optString("description") : "";
                    String duration = info != null ? info.optString("duration") : "";
                    int tmdbId = info != null ? info.optInt("tmdb_id") : 0;
                    String kinopoiskUrl = info != null ? info.optString("kinopoisk_url") : "";
                    // The first constructor argument is always -1 for parsed episodes; the season
                    // comes from the loop, not from the episode JSON.
                    EpisodeGetterSetter2 episode = new EpisodeGetterSetter2(-1, id, title, kinopoiskUrl, tmdbId,
                            coverBig, movieImage, season, seriesId, extension, description, duration);
                    episode.setEpisodeNum(episodeNum);
                    episodes.add(episode);
                }
            }
            episodesBySeason.put(season, episodes);
        }
    }

    /**
     * Fills the info panel from the series info object and reads activity.seasons for the season
     * count, so seasons must be set before this call. Any exception is logged, and the panel is
     * then not made visible.
     */
    public static void populateSeriesInfo(SeasonActivity activity, JSONObject info) {
        try {
            String posterUrl = info.optString("cover", "");
            if (posterUrl.isEmpty()) {
                // With no "cover" in the response, the poster falls back to the cover URL passed
                // in the intent; if both are empty, no image load is started.
                posterUrl = activity.coverUrl;
            }
            if (posterUrl != null && !posterUrl.isEmpty()) {
                ImageRequest posterRequest = ImageLoader.instance.with(activity).load(posterUrl);
                posterRequest.placeholderDrawable = CacheStore.getThemeDrawable(activity, R.attr.loading_poster_thumbnail);
                posterRequest.errorDrawable = CacheStore.getThemeDrawable(activity, R.attr.no_poster_thumbnail);
                // The poster loads at 400x600, with a 30% thumbnail shown first and the theme's
                // loading and missing drawables as placeholder and error images.
                posterRequest.override(400, 600);
                posterRequest.diskCacheStrategy = CacheStrategy.RESULT;
                posterRequest.thumbnail(0.3f);
                posterRequest.into(activity.seriesPoster);
            }

            // first usable text of plot, description, overview
            String[] plotCandidates = {info.optString("plot", ""), info.optString("description", ""),
                    info.optString("overview", "")};
            String plot = "";
            for (String candidate : plotCandidates) {
                // The literal text "null" in any case counts as missing, so a field holding "null"
                // passes the turn to the next candidate rather than being shown.
                if (candidate != null && !candidate.isEmpty() && !candidate.equalsIgnoreCase("null")) {
                    plot = candidate;
                    break;
                }
            }
            if (activity.heroPlotText != null) {
                if (!plot.isEmpty()) {
                    activity.heroPlotText.setText(plot);
                    activity.heroPlotText.setVisibility(View.VISIBLE);
                } else {
                    activity.heroPlotText.setVisibility(View.GONE);
                }
            }

            // prefer the 5-based rating, else halve the 10-based one
            String rating = info.optString("rating", "");
            String rating5 = info.optString("rating_5based", "");
            float stars;
            // A rating_5based of "4.2" gives 4.2 stars; with that absent or "0", a rating of "8.4"
            // is halved to 4.2. An unparsable value gives -1, and only a result above 0 shows the
            // bar.
            if (!rating5.isEmpty() && !rating5.equals("0") && !rating5.equals("null")) {
                try {
                    stars = Float.parseFloat(rating5);
                } catch (NumberFormatException e) {
                    stars = -1f;
                }
            } else if (!rating.isEmpty() && !rating.equals("0") && !rating.equals("null")) {
                try {
                    stars = Float.parseFloat(rating) / 2f;
                } catch (NumberFormatException e) {
                    stars = -1f;
                }
            } else {
                stars = -1f;
            }
            if (stars > 0f) {
                activity.ratingBar.setRating(stars);
                activity.ratingBar.setVisibility(View.VISIBLE);
            } else {
                activity.ratingBar.setVisibility(View.GONE);
            }

            String genre = info.optString("genre", "");
            String releaseDate = info.optString("releaseDate", "");
            // releaseDate is tried first and release_date only when the first is empty or the text
            // "null".
            if (releaseDate.isEmpty() || releaseDate.equals("null")) {
                releaseDate = info.optString("release_date", "");
            }
            StringBuilder meta = new StringBuilder();
            String year = "";
            if (releaseDate != null && !releaseDate.isEmpty() && !releaseDate.equalsIgnoreCase("null")) {
                // The year is the first run of four digits, so "2019-05-03" gives "2019"; a date
                // without such a run adds no year.
                Matcher matcher = Pattern.compile("(\\d{4})").matcher(releaseDate);
                if (matcher.find()) {
                    year = matcher.group(1);
                }
            }
            if (year != null && !year.isEmpty()) {
                meta.append(year);
            }
            if (genre != null && !genre.isEmpty() && !genre.equals("null")) {
                // Parts are joined with the separator only between present parts, e.g. year, genre
                // and a count of 3 seasons give year, separator, genre, separator, seasons text; a
                // missing part leaves no stray separator.
                if (meta.length() > 0) {
                    meta.append(activity.getString(R.string.series_meta_separator));
                }
                meta.append(genre);
            }
            int seasonCount = activity.seasons != null ? activity.seasons.size() : 0;
            if (seasonCount > 0) {
                if (meta.length() > 0) {
                    meta.append(activity.getString(R.string.series_meta_separator));
                }
                meta.append(activity.getString(R.string.series_meta_seasons_format, seasonCount));
            }
            if (activity.heroMetaText != null) {
                if (meta.length() > 0) {
                    activity.heroMetaText.setText(meta.toString());
                    activity.heroMetaText.setVisibility(View.VISIBLE);
                } else {
                    activity.heroMetaText.setVisibility(View.GONE);
                }
            }
            // Genre and release date always go into the meta line, so their own views are hidden
            // even when those values exist.
            if (activity.genreText != null) {
                activity.genreText.setVisibility(View.GONE);
            }
            if (activity.releaseDateText != null) {
                activity.releaseDateText.setVisibility(View.GONE);
            }

            String director = info.optString("director", "");
            if (!director.isEmpty() && !director.equals("null")) {
                SpannableStringBuilder directorLine = new SpannableStringBuilder();
                directorLine.append("Director: ");
                // Span 0 to 10 covers exactly "Director: ", so only the label is bold; the name
                // appended after it stays plain because the span is exclusive at both ends.
                directorLine.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 10,
                        android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                directorLine.append(director);
                activity.directorText.setText(directorLine);
                // Director and cast views are only ever shown here, never hidden, so with no value
                // they keep the visibility set in the layout.
                activity.directorText.setVisibility(View.VISIBLE);
            }
            String cast = info.optString("cast", "");
            if (!cast.isEmpty() && !cast.equals("null")) {
                SpannableStringBuilder castLine = new SpannableStringBuilder();
                castLine.append("Cast: ");
                // Span 0 to 6 matches the length of "Cast: ", keeping the cast names in regular
                // weight.
                castLine.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 6,
                        android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                castLine.append(cast);
                activity.castText.setText(castLine);
                activity.castText.setVisibility(View.VISIBLE);
            }
            activity.seriesInfoPanel.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ConfigHelper.logError(e, new StringBuilder("Error populating series info: "), "SeasonActivity");
        }
    }

    /**
     * Opens a confirmation dialog sized to 95% of the screen in both directions. It cannot be
     * cancelled by back or an outside touch, so it closes only through its yes or no buttons.
     */
    public static void showDownloadLimitDialog(SeasonActivity activity, String streamUrl, EpisodeGetterSetter2 episode) {
        // The storage choice is read from LPTV_PREF with "phone" as the default and passed with
        // the URL and episode to the confirm listener.
        String path = activity.getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("path", "phone");
        activity.downloadLimitDialog = new Dialog(activity, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        activity.downloadLimitDialog.setContentView(R.layout.alert_download_limit);
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.95);
        int height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.95);
        activity.downloadLimitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        activity.downloadLimitDialog.getWindow().setLayout(width, height);
        activity.downloadLimitDialog.setCancelable(false);
        Button btnYes = (Button) activity.downloadLimitDialog.findViewById(R.id.btn_yes);
        Button btnNo = (Button) activity.downloadLimitDialog.findViewById(R.id.btn_no);
        // The dialog is shown before the listeners are attached; this works because its views
        // exist once setContentView has run.
        activity.downloadLimitDialog.show();
        btnYes.setOnClickListener(new DownloadConfirmListener(activity, path, streamUrl, episode));
        btnNo.setOnClickListener(new ActivityClickListener(activity, 7));
    }

    /**
     * Posts a delayed action on the hero scroll view only when no episode has been started. An
     * empty episode map counts as unwatched, so the post still happens before episodes are parsed.
     */
    public static void postScrollIfUnwatched(SeasonActivity activity) {
        if (activity.heroScroll != null && activity.seasonRecycler != null) {
            LinkedHashMap<Integer, List<EpisodeGetterSetter2>> episodesBySeason = activity.episodesBySeason;
            if (!episodesBySeason.isEmpty()) {
                WatchProgressTracker tracker = WatchProgressTracker.getInstance();
                for (List<EpisodeGetterSetter2> episodes : episodesBySeason.values()) {
                    for (EpisodeGetterSetter2 episode : episodes) {
                        // some episode was already started
                        if (tracker.getProgress(episode.getEpisodeID(), "series") > 0.01f) {
                            return;
                        }
                    }
                }
            }
            // Both views must be non-null to reach this point; the action runs 250 ms later on the
            // scroll view's message queue.
            activity.heroScroll.postDelayed(new DispatchRunnable(29, activity), 250L);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events on TV devices are handled here; key-up events and every event on
        // phones go straight to the default dispatch.
        if (AppState.isTv && event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();

            if (keyCode == KeyEvent.KEYCODE_ENTER ||
                    keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER ||
                    keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {

                // Get the focused view directly from the hierarchy
                android.view.View focusedView = getCurrentFocus();

                if (focusedView != null) {
                    // Don't prevent typing in EditText
                    if (focusedView instanceof android.widget.EditText) {
                        // Let EditText handle ENTER normally
                        return super.dispatchKeyEvent(event);
                    }

                    // For everything else (ImageView, TextView, etc.), trigger click
                    focusedView.performClick();
                    return true;
                }
            }
        }
        // Also reached when nothing has focus, so a confirm press with no focused view is handled
        // by the framework as usual.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_series_season);
        Analytics analytics = new Analytics(SeasonActivity.this);

        AppState.fragmentManager = getSupportFragmentManager();
        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(ColorUtil.getColor(SeasonActivity.this,R.color.colorPrimaryDark));

        //adding background
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        // AppState.backgroundImage holds a file path or the marker "default"; only a path is
        // decoded into the background.
        if (!AppState.backgroundImage.equals("default")) {
            Drawable d = Drawable.createFromPath(AppState.backgroundImage);
            mainLayout.setBackground(d);
        }

        if(!AppState.isTv) { //showing blur background for phone
            try {
                topBlurView = findViewById(R.id.top);
                Drawable defaultDecorDrawable = this.getWindow().getDecorView().getBackground();
                // On Android S and later RenderScriptBlurAlgorithm is built with 4, on older
                // versions LegacyBlurAlgorithm; either way a failure while wiring the blur is
                // printed and the screen continues without it.
                final BlurAlgorithm a = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new RenderScriptBlurAlgorithm(4) : new LegacyBlurAlgorithm(this);
                final BlurViewBuilder builder = topBlurView.setupWith(mainLayout, a);
                // The window's decor background is used to clear each blurred frame, with the blur
                // radius taken from AppState.
                builder.frameClearDrawable = defaultDecorDrawable;
                builder.blurRadius = AppState.blurRadius;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        backButton = findViewById(R.id.backButton);
        rootBgImage = findViewById(R.id.rootBgImage);
        ConfigProvider provider = SettingsPrefs.provider;
        SettingsPrefs appPref = provider.settingsFor(getApplicationContext());
        
        String themeBg = appPref.getThemeBackground();
        if (!themeBg.isEmpty()) {
            ImageLoader.instance.with(this)
                    .load(themeBg)
                    .into(rootBgImage);
        }

        backButton.setOnClickListener(new ActivityClickListener(this, 3));

        coverImage = (ImageView) findViewById(R.id.coverImage);
        ImageView coverImageShadow = (ImageView) findViewById(R.id.coverImageShadow);

        channelRecycler = (RecyclerView) findViewById(R.id.channel_rcv);
        seasonRecycler = (RecyclerView) findViewById(R.id.series_season_recycler_view);

        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        channelRecycler.setLayoutManager(llm);
        channelRecycler.setNestedScrollingEnabled(false);
        // On phones the recyclers are made non-focusable so touch scrolling does not jump focus;
        // on TV they stay focusable for D-pad navigation.
        if (!AppState.isTv) channelRecycler.setFocusable(false);


        // Season tabs scroll horizontally, while the episode list is vertical and has nested
        // scrolling off so the outer scroll view moves it.
        LinearLayoutManager seasonLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        seasonRecycler.setLayoutManager(seasonLayoutManager);
        seasonRecycler.setNestedScrollingEnabled(false);
        if (!AppState.isTv) seasonRecycler.setFocusable(false);


        AccessChecker.check(SeasonActivity.this);

        //getting username and password from shared preferences
        prefs = AppPrefs.get(this).prefs;
        username = prefs.getString("username", "");
        password = prefs.getString("password", "");

        SettingsPrefs settingsPrefs = provider.settingsFor(this);
        // serverUrl forms the base of both series-info request URLs in this class.
        serverUrl = settingsPrefs.getBaseUrl();

        //getting cat id and series id from intent
        seriesId = getIntent().getIntExtra("seriesID", 0);
        catId = getIntent().getIntExtra("catId", 0);
        seriesName = getIntent().getStringExtra("name");
        coverUrl = getIntent().getStringExtra("cover");

        if (!coverUrl.isEmpty()) {
            ImageRequest coverRequest = ImageLoader.instance.with(this).load(coverUrl);
            coverRequest.placeholderDrawable = CacheStore.getThemeDrawable(this, R.attr.loading_poster_backdrop);
            coverRequest.errorDrawable = CacheStore.getThemeDrawable(this, R.attr.no_poster_backdrop);
            coverRequest.override(800, 450);
            coverRequest.diskCacheStrategy = CacheStrategy.RESULT;
            coverRequest.thumbnail(0.3f);
            coverRequest.into(coverImage);
        } else {
            coverImage.setImageDrawable(CacheStore.getThemeDrawable(this, R.attr.no_poster_backdrop));
        }

        loader = (ProgressBar) findViewById(R.id.pb_loader);

        seriesInfoPanel = (LinearLayout) findViewById(R.id.seriesInfoPanel);
        seriesPoster = (ImageView) findViewById(R.id.seriesPoster);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        genreText = (TextView) findViewById(R.id.tvGenre);
        releaseDateText = (TextView) findViewById(R.id.tvReleaseDate);
        directorText = (TextView) findViewById(R.id.tvDirector);
        castText = (TextView) findViewById(R.id.tvCast);
        heroMetaText = (TextView) findViewById(R.id.tvHeroMeta);
        heroPlotText = (TextView) findViewById(R.id.tvHeroPlot);
        heroPlayButton = findViewById(R.id.btnHeroPlay);
        heroPlayLabel = (TextView) findViewById(R.id.tvHeroPlayLabel);
        topBarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        heroScroll = (NestedScrollView) findViewById(R.id.heroScroll);
        RelativeLayout layout_app = (RelativeLayout) findViewById(R.id.layout_app);

        TextView tv_settings = (TextView) findViewById(R.id.tv_settings);
        tv_settings.setText(seriesName);
        if (topBarTitle != null) {
            topBarTitle.setText(seriesName);
        }

        // Left panel cards
        homeCard = (CardView) findViewById(R.id.itemHome);
        refreshAllCard = (CardView) findViewById(R.id.itemRefreshAll);
        downloadsCard = (CardView) findViewById(R.id.itemDownloads);
        // When downloads are not allowed, the downloads card is hidden and the D-pad links between
        // home and refresh are set so focus skips the gap.
        if (!appPref.isDownloadsAllowed()) {
            downloadsCard.setVisibility(View.GONE);
            homeCard.setNextFocusRightId(R.id.itemRefreshAll);
            refreshAllCard.setNextFocusLeftId(R.id.itemHome);
        }
        settingsCard = (CardView) findViewById(R.id.itemSettings);
        logoutCard = (CardView) findViewById(R.id.itemLogout);
        favoriteButton = findViewById(R.id.btnFavorite);
        favoriteHeart = (ImageView) findViewById(R.id.ivFavoriteHeart);
        favoriteLabel = (TextView) findViewById(R.id.tvFavoriteLabel);

        seriesStreams = AppCache.seriesStreams;
        if (seriesStreams != null) {
            // Finds the first cached stream with this series id; the loop stops there so
            // favoriteIndex holds the earliest match.
            for (int i = 0; i < seriesStreams.size(); i++) {
                SeriesStreamsGetterSetter ss = (SeriesStreamsGetterSetter) seriesStreams.get(i);
                if (ss.getSeries_id() == seriesId) {
                    favoriteIndex = i;
                    break;
                }
            }
        }
        // Called once here with the cache index known, and again in each onResume so the heart
        // reflects changes made on other screens.
        updateFavoriteButton();

        loader.setVisibility(View.VISIBLE);

        // The request carries the credentials and series id in the query, plus whatever
        // AppState.authSuffix adds for this context.
        String url = serverUrl + "/player_api.php?username=" + username + "&password=" + password + "&action=get_series_info&series_id=" + seriesId + AppState.authSuffix(this);

        SeriesInfoResponseListener infoListener = new SeriesInfoResponseListener(this, seriesId, username, password);
        SeriesInfoErrorListener infoError = new SeriesInfoErrorListener(this);

        ApiStringRequest seriesInfoRequest = new ApiStringRequest(com.android.volley.Request.Method.GET, url, infoListener, infoError);
        // 30 000 ms timeout, one retry and a backoff multiplier of 1, so the retry waits the same
        // 30 seconds.
        seriesInfoRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        RequestHolder.getInstance(getApplicationContext()).addRequest(seriesInfoRequest);

        homeCard.setOnClickListener(new ActivityClickListener(this, 10));
        refreshAllCard.setOnClickListener(new ActivityClickListener(this, 11));
        downloadsCard.setOnClickListener(new ActivityClickListener(this, 12));
        settingsCard.setOnClickListener(new ActivityClickListener(this, 0));
        logoutCard.setOnClickListener(new ActivityClickListener(this, 1));

        if (favoriteButton != null) {
            favoriteButton.setOnClickListener(new ActivityClickListener(this, 2));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        findViewById(R.id.main_layout).setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | (AppState.isTv ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_IMMERSIVE)
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);

        // A null fetch instance means global app state is not set up, so this block rebuilds the
        // fragment manager, device type, download client, night mode and background.
        if (AppState.fetch == null) {
            AppState.fragmentManager = getSupportFragmentManager();
            AppState.isTv = AppState.isTvDevice(this);
            //fetch code
            FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(this)
                    .enableLogging(true)
                    .setDownloadConcurrentLimit(3)
                    .build();
            AppState.fetch = Fetch.Impl.getInstance(fetchConfiguration);

            // A theme mode of 1 turns night mode on and reads the darkImage key; any other value
            // turns it off and reads lightImage, both defaulting to "default".
            if (SettingsPrefs.provider.settingsFor(this).getThemeMode() == 1) {
                // 2 : dark - 1 : light
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                AppState.backgroundImage = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("darkImage", "default");
            } else {
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                AppState.backgroundImage = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("lightImage", "default");
            }

            if (!AppState.backgroundImage.equals("default")) {
                Drawable d = Drawable.createFromPath(AppState.backgroundImage);
                mainLayout.setBackground(d);
            }
        }

        // "Normal" keeps the server order, "A-Z" and "Z-A" sort seasons in place first. Any other
        // saved value, including the empty default, builds no adapter here, leaving seasonAdapter
        // as it was and possibly null.
        if (AppPreferences.getInstance(SeasonActivity.this).prefs.getString("seasonSort", "").equals("Normal")) {
            seasonAdapter = new SeasonAdapter(SeasonActivity.this, seasons, this);
            seasonRecycler.setAdapter(seasonAdapter);
            seasonAdapter.notifyDataSetChanged();
        } else if (AppPreferences.getInstance(SeasonActivity.this).prefs.getString("seasonSort", "").equals("A-Z")) {
            Collections.sort(seasons, new SortComparatorFactory(10));
            seasonAdapter = new SeasonAdapter(SeasonActivity.this, seasons, this);
            seasonRecycler.setAdapter(seasonAdapter);
            seasonAdapter.notifyDataSetChanged();
        } else if (AppPreferences.getInstance(SeasonActivity.this).prefs.getString("seasonSort", "").equals("Z-A")) {
            Collections.sort(seasons, new SortComparatorFactory(11));
            seasonAdapter = new SeasonAdapter(SeasonActivity.this, seasons, this);
            seasonRecycler.setAdapter(seasonAdapter);
            seasonAdapter.notifyDataSetChanged();
        }

        // Runs after the adapter is rebuilt so the highlight lands on the new adapter; with no
        // adapter it returns at once.
        selectCurrentSeason();

        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(ColorUtil.getColor(SeasonActivity.this,R.color.colorPrimaryDark));

        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }

        // updateHeroPlay is skipped until episodes are parsed, since with an empty map it would
        // find no target.
        if (!episodesBySeason.isEmpty()) {
            updateHeroPlay();
        }

        updateFavoriteButton();
    }

    /**
     * Chooses the episode for the hero button from saved watch progress and sets its label.
     * Progress above 0.01 means started and at least 0.95 means finished.
     */
    public final void updateHeroPlay() {
        WatchProgressTracker tracker = WatchProgressTracker.getInstance();
        EpisodeGetterSetter2 firstEpisodeInSeries = null;
        EpisodeGetterSetter2 furthestStartedEpisode = null;
        float furthestStartedProgress = 0f;

        for (List<EpisodeGetterSetter2> episodeGetterSetter2s : episodesBySeason.values()) {
            for (EpisodeGetterSetter2 episode : episodeGetterSetter2s) {
                // The strict comparison swaps in any earlier episode, so this ends up holding the
                // earliest episode: lowest season, then lowest episode number. On a tie, the first
                // one seen is kept.
                if (firstEpisodeInSeries == null || isAfter(firstEpisodeInSeries, episode)) {
                    firstEpisodeInSeries = episode;
                }

                float progress = tracker.getProgress(episode.getEpisodeID(),"series");
                if (progress > 0.01f) {
                    // The later started episode by season and number wins, not the one with the
                    // highest progress: S2E1 at 0.5 beats S1E5 at 0.9.
                    if (furthestStartedEpisode == null || isAfter(episode, furthestStartedEpisode)) {
                        furthestStartedEpisode = episode;
                        furthestStartedProgress = progress;
                    }
                }
            }
        }

        EpisodeGetterSetter2 targetEpisode;
        if (furthestStartedEpisode == null) {
            // Nothing watched yet, start from the very beginning (first episode of first season)
            targetEpisode = firstEpisodeInSeries;
        } else if (furthestStartedProgress < 0.95f) {
            // Current episode not finished, resume it
            targetEpisode = furthestStartedEpisode;
        } else {
            // Current episode finished, find the next one
            EpisodeGetterSetter2 nextOne = null;
            for (List<EpisodeGetterSetter2> episodeGetterSetter2s : episodesBySeason.values()) {
                for (EpisodeGetterSetter2 episode : episodeGetterSetter2s) {
                    if (isAfter(episode, furthestStartedEpisode) && (nextOne == null || isAfter(nextOne, episode))) {
                        nextOne = episode;
                    }
                }
            }
            if (nextOne != null) {
                targetEpisode = nextOne;
            } else {
                // If no next one, fallback to last watched
                targetEpisode = furthestStartedEpisode;
            }
        }

        nextEpisode = targetEpisode;

        if (nextEpisode != null && heroPlayButton != null) {
            heroPlayButton.setVisibility(View.VISIBLE);
            boolean isResuming = false;
            // Progress is read again for the chosen target, so a finished fallback or a fresh next
            // episode gets the play label and only a part-watched one gets resume.
            try {
                float progress = WatchProgressTracker.getInstance().getProgress(nextEpisode.getEpisodeID(),"series");
                if (progress > 0.01f && progress < 0.95f) {
                    isResuming = true;
                }
            } catch (Exception e) {
                // Ignore
            }

            if (heroPlayLabel != null) {
                if (isResuming) {
                    heroPlayLabel.setText(getString(R.string.series_resume_episode_format, nextEpisode.getSeason(), nextEpisode.getEpisodeNum()));
                } else {
                    heroPlayLabel.setText(getString(R.string.series_play_episode_format, nextEpisode.getSeason(), nextEpisode.getEpisodeNum()));
                }
            }
            heroPlayButton.setOnClickListener(new BackClickListener(13, this));
        } else if (heroPlayButton != null) {
            heroPlayButton.setVisibility(View.GONE);
        }
    }

    /**
     * True only when e1 comes strictly later, by season and then episode number; equal pairs give
     * false both ways. S2E1 is after S1E9, and S1E4 is after S1E3.
     */
    public static boolean isAfter(EpisodeGetterSetter2 e1, EpisodeGetterSetter2 e2) {
        if (e1.getSeason() != e2.getSeason()) {
            return e1.getSeason() > e2.getSeason();
        }
        return e1.getEpisodeNum() > e2.getEpisodeNum();
    }

    /**
     * Builds the same get_series_info URL as onCreate but sends it with the refresh request and
     * listener types, and shows the loader until those listeners handle the reply.
     */
    public final void fetchSeriesInfo(int seriesId, String username, String password) {
        loader.setVisibility(View.VISIBLE);

        String url = serverUrl + "/player_api.php?username=" + username + "&password=" + password + "&action=get_series_info&series_id=" + seriesId + AppState.authSuffix(this);

        SeriesRefreshResponseListener listener = new SeriesRefreshResponseListener(this, seriesId);
        SeriesRefreshErrorListener error = new SeriesRefreshErrorListener(this);

        SeriesRefreshRequest seriesInfoRequest = new SeriesRefreshRequest(com.android.volley.Request.Method.GET, url, listener, error);
        seriesInfoRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        RequestHolder.getInstance(getApplicationContext()).addRequest(seriesInfoRequest);
    }

    /**
     * Returns early when the favourite views are missing, and hides the button when the series is
     * not in the stream cache, since favourites are matched by series id.
     */
    public final void updateFavoriteButton() {
        if (favoriteButton == null || favoriteHeart == null || favoriteLabel == null) {
            return;
        }
        if (favoriteIndex < 0 || seriesStreams == null) {
            favoriteButton.setVisibility(View.GONE);
            return;
        }
        favoriteButton.setVisibility(View.VISIBLE);
        isFavorite = false;
        Analytics an = new Analytics(this);
        // Favourites are loaded for the current username on every call, so the state is always
        // re-read rather than kept between calls.
        ArrayList favouriteData = an.getFavourites(username);

        for (int j = 0; j < favouriteData.size(); j++) {
            SeriesStreamsGetterSetter sgs = (SeriesStreamsGetterSetter) favouriteData.get(j);
            if (sgs.getSeries_id() == seriesId) {
                isFavorite = true;
                break;
            }
        }

        if (isFavorite) {
            // Yellow tint with the remove label marks a favourite, white with the add label marks
            // a non-favourite.
            favoriteHeart.setColorFilter(ColorUtil.getColor(this, R.color.yellow));
            favoriteLabel.setText(R.string.remove_from_favourite);
        } else {
            favoriteHeart.setColorFilter(ColorUtil.getColor(this, R.color.white));
            favoriteLabel.setText(R.string.add_to_favourite);
        }
    }


    @Override
    public final void onFeedbackReasonSelected(FeedbackReason reason) {
        selectedReason = reason.getValue();
        TextView txtReason = reasonDialog.findViewById(R.id.txtReason);
        txtReason.setText(reason.getTitle());
        // Only the "other" value shows the free-text query field and its label, and the field is
        // cleared on every selection so no old text carries over.
        if (reason.getValue().equals("other")) {
            reasonDialog.findViewById(R.id.edtQuery).setVisibility(View.VISIBLE);
            reasonDialog.findViewById(R.id.txtQuery).setVisibility(View.VISIBLE);
        } else {
            reasonDialog.findViewById(R.id.edtQuery).setVisibility(View.GONE);
            reasonDialog.findViewById(R.id.txtQuery).setVisibility(View.GONE);
        }
        EditText edtQuery = reasonDialog.findViewById(R.id.edtQuery);
        edtQuery.setText("");
        feedbackDialog.dismiss();
    }

    /**
     * Highlights the first tab whose season number equals selectedSeason. Both the old and new
     * positions are redrawn so the previous highlight is removed; if no season matches, the
     * highlight stays as it was.
     */
    public final void selectCurrentSeason() {
        if (seasonAdapter == null || seasons == null) return;
        for (int i = 0; i < seasons.size(); i++) {
            SeasonGetterSetter s = (SeasonGetterSetter) seasons.get(i);
            if (s.getSeason() == selectedSeason) {
                int oldPos = seasonAdapter.selectedPosition;
                seasonAdapter.selectedPosition = i;
                if (oldPos != -1) seasonAdapter.notifyItemChanged(oldPos);
                if (i != -1) seasonAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * A season tab was chosen: it becomes the selected season and its episodes fill the list.
     */
    @Override
    public final void onSeasonSelected(int position) {
        // Out-of-range positions are ignored, so a stale callback after the list shrinks changes
        // nothing.
        if (position < 0 || position >= seasons.size()) return;
        selectedSeason = ((SeasonGetterSetter) seasons.get(position)).getSeason();
        selectCurrentSeason();
        items.clear();
        // A season without an entry in episodesBySeason leaves the list empty rather than showing
        // the previous season.
        List<EpisodeGetterSetter2> seasonEpisodes = episodesBySeason.get(selectedSeason);
        if (seasonEpisodes != null) items.addAll(seasonEpisodes);
        if (listAdapter != null) listAdapter.notifyDataSetChanged();
    }

    /**
     * An episode was chosen: it plays with its season's episodes as the player's list, the same
     * way the episode grid plays them.
     */
    @Override
    public final void onEpisodeClick(EpisodeGetterSetter2 episode) {
        // The clicked episode's position in the playlist is found by episode ID; if the ID is not
        // found index stays 0, and if it appears twice the last match wins.
        ArrayList<EpisodeGetterSetter> playList = new ArrayList<>();
        int index = 0;
        List<EpisodeGetterSetter2> seasonEpisodes = episodesBySeason.get(episode.getSeason());
        // When the season has no parsed list, the playlist is just the clicked episode, so the
        // player still opens at index 0.
        if (seasonEpisodes == null) {
            seasonEpisodes = new ArrayList<>();
            seasonEpisodes.add(episode);
        }
        for (EpisodeGetterSetter2 e : seasonEpisodes) {
            if (e.getEpisodeID() == episode.getEpisodeID()) index = playList.size();
            // Description and duration are not passed to the player's entries; the episode number
            // is set separately because the constructor does not take it.
            EpisodeGetterSetter item = new EpisodeGetterSetter(e.getID(), e.getEpisodeID(), e.getTitle(), e.getKinopoisk_url(),
                    e.getTmdb_id(), e.getCover_big(), e.getMovie_image(), e.getSeason(), e.getSeriesID(), e.getContainer_extension());
            item.setEpisodeNum(e.getEpisodeNum());
            playList.add(item);
        }
        // The adapter is built only as the carrier for openEpisodePlayer, with this activity, the
        // playlist and two null arguments.
        SeriesEpisodeAdapter.openEpisodePlayer(new SeriesEpisodeAdapter(this, playList, null, null), index);
    }

}
