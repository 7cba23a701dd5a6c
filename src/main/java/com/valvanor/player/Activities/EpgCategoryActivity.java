/*
 * Shows a three-pane EPG browser: a category list, the channels of the chosen category that have
 * an EPG channel id, and the programme list of the chosen channel. onCreate binds views and
 * listeners, then calls populateLists. populateLists retries every 500 ms until stream data is
 * loaded or per-category loading is on, puts three pseudo-categories ahead of the real ones, and
 * fills the channel pane from the first real category. Category picks arrive at
 * onCategorySelected, which filters cached streams or calls fetchStreamsByCategory; its cached
 * branches end in refreshStreamList. Channel picks arrive at loadEpg, which reads a stored
 * assignment through loadEpgForChannel when EPG sources exist, and otherwise asks the server or
 * formats cached programmes.
 */
package com.valvanor.player.Activities;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.valvanor.player.GetterSetter.EpgSource;
import com.valvanor.player.GetterSetter.LiveCategoryGetterSetter;
import com.valvanor.player.GetterSetter.LiveEpg;
import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;
import com.valvanor.player.GetterSetter.StreamDetailsGetterSetter;
import com.valvanor.player.R;
import com.valvanor.player.fetch.fetch2.Fetch;
import com.valvanor.player.fetch.fetch2.FetchConfiguration;
import com.valvanor.player.utility.BaseActivity;
import com.valvanor.player.utility.CLinearLayoutManager;

import eightbitlab.com.blurview.BlurView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.stream.Collectors;

import unnamed.ActivityClickListener;
import unnamed.Analytics;
import unnamed.ApiStringRequest;
import unnamed.AppPreferences;
import unnamed.AppPrefs;
import unnamed.AppState;
import unnamed.BlurViewBuilder;
import unnamed.CacheWriter;
import unnamed.CategorySelectionListener;
import unnamed.CategoryStreamsErrorListener;
import unnamed.CategoryStreamsListener;
import unnamed.ColorUtil;
import unnamed.ConfigHelper;
import unnamed.EpgActivityClickListener;
import unnamed.EpgCategoryAdapter;
import unnamed.EpgDataErrorListener;
import unnamed.EpgDataListener;
import unnamed.EpgDataRequest;
import unnamed.EpgSourceManager;
import unnamed.BackgroundTask;
import unnamed.EpgRecyclerListener;
import unnamed.EpgSearchTextWatcher;
import unnamed.EpgStreamAdapter;
import unnamed.ImageLoader;
import unnamed.LegacyBlurAlgorithm;
import unnamed.BlurAlgorithm;
import unnamed.RenderScriptBlurAlgorithm;
import unnamed.RequestHolder;
import unnamed.SearchFocusListener;
import unnamed.SettingsPrefs;
import unnamed.SplineFactory;
import unnamed.StreamComparator;
import unnamed.StreamDetailClickListener;
import unnamed.StreamDetailsAdapter;
import unnamed.StreamSelectionListener;
import unnamed.ThemeHelper;

/**
 * onCategorySelected, loadEpg and onDetailClicked override methods of the implemented listener
 * interfaces, so the adapters that are given this activity as listener call back into them.
 */
public class EpgCategoryActivity extends BaseActivity implements CategorySelectionListener, StreamSelectionListener, StreamDetailClickListener {

    public ProgressBar loader;
    public ProgressBar loaderFrag2;
    public ImageView logoImg;
    public ImageView bgImageView;
    public RecyclerView catsRcv;
    public RecyclerView streamsRcv;
    public RecyclerView streamsDetailsRecycler;
    /**
     * Built in populateLists over the categories list, whose first three entries are always the
     * pseudo-categories -1, -2 and -3.
     */
    public EpgCategoryAdapter categoryAdapter;

    /**
     * refreshStreamList dereferences this adapter, so populateLists must reach its loaded branch
     * before any stream list is shown.
     */
    public EpgStreamAdapter streamListAdapter;

    public StreamDetailsAdapter streamDetailsAdapter;
    /**
     * Index 3 is the first real category once populateLists has run, because ALL, FAVOURITES and
     * RECENTLY WATCHED are added first.
     */
    public ArrayList<LiveCategoryGetterSetter> categories = new ArrayList<>();
    /**
     * Replaced by a new list on each category pick; refreshStreamList then sorts it in place and
     * hands the same list object to the adapter.
     */
    public ArrayList<LiveStreamGetterSetter> streams = new ArrayList<>();
    /**
     * Programme rows of the selected channel; loadEpg and loadEpgForChannel replace it with a new
     * list before filling it.
     */
    public ArrayList<StreamDetailsGetterSetter> details = new ArrayList<>();

    public static final int defaultIdx = 0;
    public TextView tvNoStream, tvNoRecord;
    /**
     * Read from settings in onCreate and again in onResume; when true, every server category is
     * listed and a category with no cached streams is fetched from the server.
     */
    public boolean isLoadEach = false;

    public CardView itemSearch, itemLiveTv, itemRefresh, itemAll, itemDate, itemSettings, itemLogout;
    public EditText stream_query;
    public EditText category_query;


    public String filterQuery = "";

    /**
     * Read in onCreate and placed into the query strings of the stream and EPG request URLs.
     */
    public String userUsername, userPassword, userServerUrl;
    public SharedPreferences sp;

    /**
     * Created on the first pick of FAVOURITES or RECENTLY WATCHED and reused afterwards.
     */
    public Analytics mDbHelper = null;
    public Dialog dialog, dialog_ref;
    public BlurView blurView;
    public RelativeLayout relativeLayout;
    public LinearLayout streamSearchLayout;
    public LinearLayout categorySearchLayout;


    /**
     * Set in onResume from the default time zone; month is 1-based because Calendar.MONTH counts
     * January as 0.
     */
    public int day = 0, month = 0;


    public boolean refreshingData = false;
    public boolean refresh = false;


    // EPG assignment state
    public boolean hasEpgSources = false;
    /**
     * Holds the source and channel of the last stored assignment found by loadEpg; reset to null,
     * -1 and null when none is found or no EPG sources exist.
     */
    public String currentEpgSourceId = null;
    /**
     * Holds the streamPos value that loadEpg uses both as the stream id and inside the preference
     * keys.
     */
    public int currentStreamId = -1;
    public String currentTvgId = null;
    public SharedPreferences.Editor assignmentEditor = null;
    /**
     * Hidden at the start of every loadEpg call.
     */
    public Button btnReloadEpg;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView, because the window refuses feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_epg_categories_new_flow);


        stream_query = findViewById(R.id.search_view_streams);
        category_query = findViewById(R.id.search_view_cats);
        logoImg = findViewById(R.id.logo);
        bgImageView = findViewById(R.id.rootBgImage);

        // These settings drive the background image, the logo and the per-category loading flag;
        // an empty URL keeps the layout background or the bundled logo.
        SettingsPrefs data = SettingsPrefs.provider.settingsFor(getApplicationContext());

        if (!data.getThemeBackground().isEmpty()) {
            ImageLoader.instance.with(this).load(data.getThemeBackground()).into(bgImageView);
        }

        if (!data.getLogoUrl().isEmpty()) {
            ImageLoader.instance.with(this).load(data.getLogoUrl()).into(logoImg);
        } else {
            logoImg.setImageResource(R.drawable.logo);
        }

        isLoadEach = data.isLoadEachEnabled();

        // Status bar colouring needs API 21 or later, so older devices keep the theme's default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorUtil.getColor(this, R.color.colorPrimaryDark));
        }

        relativeLayout = findViewById(R.id.main_layout);

        // AppState.backgroundImage holds either a file path or the value "default"; onResume can
        // refresh it when it rebuilds the shared Fetch instance.
        if (!AppState.backgroundImage.equals("default")) {
            relativeLayout.setBackground(Drawable.createFromPath(AppState.backgroundImage));
        }

        // The blur is set up only on non-TV devices, and any exception is printed so the screen
        // still opens without blur.
        if (!AppState.isTv) {
            try {

                blurView = findViewById(R.id.rl_settings);
                final Drawable windowBackground = getWindow().getDecorView().getBackground();

                BlurAlgorithm algorithm;

                // API 31 and later use RenderScriptBlurAlgorithm; older versions use
                // LegacyBlurAlgorithm.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    algorithm = new RenderScriptBlurAlgorithm(4);
                } else {
                    algorithm = new LegacyBlurAlgorithm(this);
                }

                BlurViewBuilder blurBuilder = blurView.setupWith(relativeLayout, algorithm);
                blurBuilder.frameClearDrawable = windowBackground;
                blurBuilder.blurRadius = AppState.blurRadius;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (category_query != null) {
            category_query.setOnFocusChangeListener(new SearchFocusListener(0));
        }
        if (stream_query != null) {
            stream_query.setOnFocusChangeListener(new SearchFocusListener(0));
        }

        // Credentials default to empty strings when absent; the server base URL comes from the
        // settings rather than from these preferences.
        sp = AppPrefs.get(EpgCategoryActivity.this).prefs;
        userUsername = sp.getString("username", "");
        userPassword = sp.getString("password", "");
        SettingsPrefs s = SettingsPrefs.provider.settingsFor(this);
        userServerUrl = s.getBaseUrl();


        // TV gets the sticky immersive flag, so bars hidden by a swipe hide again by themselves;
        // other devices use the plain immersive flag.
        findViewById(R.id.main_layout).setSystemUiVisibility(
                (AppState.isTv ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_IMMERSIVE)
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);

        tvNoStream = findViewById(R.id.tv_noStream);
        tvNoRecord = findViewById(R.id.tv_no_record_found);
        loader = findViewById(R.id.pb_loader);
        loaderFrag2 = findViewById(R.id.pb_loader2);
        streamsDetailsRecycler = findViewById(R.id.streamsDetailsRecycler);
        streamsRcv = findViewById(R.id.streams_rcv);
        catsRcv = findViewById(R.id.cats_rcv);
        SplineFactory.setupSearchNavigation(category_query, stream_query, catsRcv, streamsRcv, false);
        RelativeLayout mainLayout = findViewById(R.id.layout_app);
        streamSearchLayout = findViewById(R.id.searchLayout1);
        categorySearchLayout = findViewById(R.id.searchLayout0);
        itemSearch = findViewById(R.id.itemSearch);
        itemLiveTv = findViewById(R.id.itemHome);
        itemRefresh = findViewById(R.id.itemRefreshAll);
        itemAll = findViewById(R.id.itemRefreshTvGuide);
        itemDate = findViewById(R.id.itemSort);
        itemSettings = findViewById(R.id.itemSettings);
        itemLogout = findViewById(R.id.itemLogout);

        btnReloadEpg = findViewById(R.id.btn_reload_epg);
        btnReloadEpg.setOnClickListener(new ActivityClickListener(3, this));


        // Must follow the findViewById calls above, since populateLists uses catsRcv, streamsRcv,
        // loaderFrag2 and tvNoStream straight away.
        populateLists();

        // Each menu card gets its own EpgActivityClickListener, told apart by the integer passed
        // with the activity.
        itemSearch.setOnClickListener(new EpgActivityClickListener(this, 5));

        itemLiveTv.setOnClickListener(new EpgActivityClickListener(this, 6));


        itemRefresh.setOnClickListener(new EpgActivityClickListener(this, 7));

        itemAll.setOnClickListener(new EpgActivityClickListener(this, 8));

        itemDate.setOnClickListener(new EpgActivityClickListener(this, 9));


        itemSettings.setOnClickListener(new EpgActivityClickListener(this, 10));


        itemLogout.setOnClickListener(new EpgActivityClickListener(this, 11));


        logoImg.setOnClickListener(new EpgActivityClickListener(this, 0));


        // The stream search and the category search share one watcher class, told apart by 0 and
        // 1.
        stream_query.addTextChangedListener(new EpgSearchTextWatcher(this, 0));


        category_query.addTextChangedListener(new EpgSearchTextWatcher(this, 1));

    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (AppState.isTv) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        View view = getCurrentFocus();
                        if (view != null && !(view instanceof EditText)) {
                            view.performClick();
                            return true;
                        }
                        break;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onCategorySelected(int pos, int categoryId) {
        // The cached branches hide this loader again in refreshStreamList; the fetch branch leaves
        // it showing here.
        loaderFrag2.setVisibility(View.VISIBLE);

        ColorUtil.updateFocusChain(catsRcv, streamsRcv, pos);

        if (categoryId == -2) {
            if (mDbHelper == null) {
                mDbHelper = new Analytics(EpgCategoryActivity.this);
            }
            // Favourites and recently watched come from the helper as they are, without the EPG-id
            // filter used by the other branches.
            streams = mDbHelper.getFavourites(userUsername);
            refreshStreamList();
        } else if (categoryId == -3) {
            if (mDbHelper == null) {
                mDbHelper = new Analytics(EpgCategoryActivity.this);
            }
            streams = mDbHelper.getRecentlyWatched(userUsername);
            refreshStreamList();
        } else {

            streams = new ArrayList<>();
            // removeIf works on the list returned by CacheWriter.copyAll, not on the list held in
            // AppState.allData.
            ArrayList<LiveStreamGetterSetter> all_streams = CacheWriter.copyAll(AppState.allData.getLiveStreamGetterSetters());
            all_streams.removeIf(ls -> ls.getEpg_channel_id() == null || ls.getEpg_channel_id().isEmpty() || ls.getEpg_channel_id().equals("null")); // channels with an EPG id only, as at start

            // A specific category with nothing cached yet is fetched from the server when loading per category
            if (categoryId != -1 && isLoadEach && CacheWriter.getStreamsFromCategory(categoryId, AppState.allData.getLiveStreamGetterSetters()).isEmpty()) {
                fetchStreamsByCategory(categoryId);
            } else {
                // Data exists in cache: filter and show
                if (categoryId == -1) {
                    streams = all_streams;
                } else {
                    streams = CacheWriter.getStreamsFromCategory(categoryId, all_streams);
                }
                refreshStreamList();
            }
        }
    }

    // Fetches the streams of a single category on demand
    public final void fetchStreamsByCategory(int catId) {
        // Credentials and the category id go into the query string, with the AppState auth suffix
        // appended last.
        String url = userServerUrl + "/player_api.php?username=" + userUsername + "&password=" + userPassword + "&action=get_live_streams&category_id=" + catId + AppState.authSuffix(this);

        ApiStringRequest request = new ApiStringRequest(Request.Method.GET, url, new CategoryStreamsListener(this), new CategoryStreamsErrorListener(this));

        ConfigHelper.setRetry(120000, 1, 1.0f, request);

        // If queuing the request throws, the exception is dropped, so the loader set by the caller
        // stays visible with no message.
        try {
            RequestHolder.getInstance(getApplicationContext()).addRequest(request);
        } catch (Exception ignore) {
        }
    }

    @Override
    public final void onDetailClicked(StreamDetailsGetterSetter streamData) {

    }

    /**
     * Only populateLists' retry path assigns this, and each retry replaces it with a new Handler.
     */
    public Handler handler;

    @Override
    public final void onDestroy() {
        // Removes the pending 500 ms retry so populateLists does not run after the activity is
        // gone; only the newest handler can have one pending, since earlier ones have already
        // fired.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // When the shared Fetch instance is null, this branch detects TV again, rebuilds Fetch
        // with logging and at most 3 concurrent downloads, and picks the dark or light background
        // from "LPTV_PREF" by theme mode.
        if (AppState.fetch == null) {
            AppState.isTv = AppState.isTvDevice(this);
            FetchConfiguration fetchConfiguration = ConfigHelper.buildConfiguration(new FetchConfiguration.Builder(this)
                    .enableLogging(true)
                    .setDownloadConcurrentLimit(3), 1000L);
            AppState.fetch = Fetch.Impl.getInstance(fetchConfiguration);
            SettingsPrefs data = SettingsPrefs.provider.settingsFor(this);
            if (data.getThemeMode() == 1) {
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                SharedPreferences mPrefs = getSharedPreferences("LPTV_PREF", MODE_PRIVATE);
                AppState.backgroundImage = mPrefs.getString("darkImage", "default");
            } else {
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                SharedPreferences mPrefs = getSharedPreferences("LPTV_PREF", MODE_PRIVATE);
                AppState.backgroundImage = mPrefs.getString("lightImage", "default");
            }

            // relativeLayout is already bound here because onCreate runs before onResume.
            if (!AppState.backgroundImage.equals("default")) {
                relativeLayout.setBackground(Drawable.createFromPath(AppState.backgroundImage));
            }
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorUtil.getColor(this, R.color.colorPrimaryDark));
        }

        findViewById(R.id.main_layout).setSystemUiVisibility(
                (AppState.isTv ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_IMMERSIVE)
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);


        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);

        AppPreferences mPreferences = AppPreferences.getInstance(this);
        String selectedTimeShift = mPreferences.prefs.getString("setTimeShiftEPG", "+0");

        SettingsPrefs data = SettingsPrefs.provider.settingsFor(this);

        isLoadEach = data.isLoadEachEnabled();

        EpgSourceManager dbHandler = EpgSourceManager.getInstance(this);
        // Recomputed on every resume, so EPG sources changed on another screen take effect on
        // return; loadEpg branches on this flag.
        hasEpgSources = !dbHandler.getSources().isEmpty();

    }


    /**
     * Needs the views bound in onCreate. When data is not ready it shows a wait message, hides the
     * channel list and calls itself again after 500 ms, repeating until isLoadEach or
     * AppState.liveStreamsLoaded holds.
     */
    public final void populateLists() {
        // Build the lists when loading per category or once the data is loaded; otherwise retry shortly
        if (isLoadEach || AppState.liveStreamsLoaded) {

            List<LiveStreamGetterSetter> allLiveStreamsRaw = AppState.allData.getLiveStreamGetterSetters();
            // Keep only streams that have an EPG channel id
            List<LiveStreamGetterSetter> allLiveStreams = allLiveStreamsRaw.stream().filter(ls -> ls.getEpg_channel_id() != null && !ls.getEpg_channel_id().isEmpty() && !ls.getEpg_channel_id().equals("null")).collect(Collectors.toList());

            // Create default categories
            categories = new ArrayList<>();
            categories.add(new LiveCategoryGetterSetter(-1, "ALL", 0, 0, ""));
            categories.add(new LiveCategoryGetterSetter(-2, "FAVOURITES", 0, 0, ""));
            categories.add(new LiveCategoryGetterSetter(-3, "RECENTLY WATCHED", 0, 0, ""));

            if (isLoadEach) {
                // In per-category mode all server categories are listed, since their streams may
                // not be cached yet.
                categories.addAll(AppState.allData.getLiveCategoryGetterSetters(this));
            } else {
                // Only add categories that contain streams with an EPG channel id
                categories.addAll(
                        AppState.allData.getLiveCategoryGetterSetters(this).stream()
                                .filter(
                                        category -> allLiveStreams.stream()
                                                .map(LiveStreamGetterSetter::getCategory_id)
                                                .collect(Collectors.toSet())
                                                .contains(category.getCategory_id())
                                )
                                .collect(Collectors.toList())
                );
            }

            // Initialize Adapter
            categoryAdapter = new EpgCategoryAdapter(this, categories, this);
            RecyclerView.LayoutManager mLayoutManager = new CLinearLayoutManager(1);
            catsRcv.setLayoutManager(mLayoutManager);
            catsRcv.setAdapter(categoryAdapter);
            catsRcv.setNestedScrollingEnabled(false);
            if (!AppState.isTv) {
                catsRcv.setFocusable(false);
            }
            catsRcv.addOnScrollListener(new EpgRecyclerListener(this, 0));

            // Starts on the current streams list; refreshStreamList later points the adapter at
            // each new list.
            streamListAdapter = new EpgStreamAdapter(this, streams, this);
            streamsRcv.setAdapter(streamListAdapter);
            streamsRcv.addOnScrollListener(new EpgRecyclerListener(this, 1));

            // Initially show the streams of the first real category (after ALL/FAVOURITES/RECENTLY WATCHED)
            if (categories != null && !categories.isEmpty() && categories.size() > 3) {
                streams = new ArrayList<>();

                int firstCategoryId = categories.get(3).getCategory_id();

                if (isLoadEach) {
                    // Cached streams are checked before the EPG filter; if some exist, the shown
                    // list is the EPG-filtered subset of them, which may be empty.
                    List<LiveStreamGetterSetter> freshStreams = AppState.allData.getLiveStreamGetterSetters()
                            .stream()
                            .filter(stream -> stream.getCategory_id() == firstCategoryId)
                            .collect(Collectors.toList());

                    if (freshStreams.isEmpty()) {
                        fetchStreamsByCategory(firstCategoryId);
                    } else {
                        streams = allLiveStreams.stream()
                                .filter(ls -> ls.getCategory_id() == firstCategoryId)
                                .collect(Collectors.toCollection(ArrayList::new));
                        refreshStreamList();
                    }
                } else {
                    streams = allLiveStreams.stream()
                            .filter(ls -> ls.getCategory_id() == firstCategoryId)
                            .collect(Collectors.toCollection(ArrayList::new));
                    refreshStreamList();
                }
            }

            // Created last; loadEpg and loadEpgForChannel call setItems on it, so channel picks
            // need this done first.
            streamDetailsAdapter = new StreamDetailsAdapter(this, details, this);
            streamsDetailsRecycler.setAdapter(streamDetailsAdapter);

        } else {
            // The wait branch hides the channel list; the loaded branch above does not make it
            // visible again.
            loaderFrag2.setVisibility(View.VISIBLE);
            tvNoStream.setVisibility(View.VISIBLE);
            tvNoStream.setText(getString(R.string.msg_content_loading_please_wait));
            streamsRcv.setVisibility(View.GONE);
            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                populateLists();
            }, 500);
        }
    }

    @Override
    public final void loadEpg(LiveStreamGetterSetter liveStreamObj, int catPos, int streamPos, String key, boolean boolCheck) {
        btnReloadEpg.setVisibility(View.GONE);
        // When any EPG source exists this branch always returns, so the server and cache paths
        // below are never used.
        if (hasEpgSources) {
            SharedPreferences epgPrefs = getSharedPreferences("EPG_ASSIGNMENTS", MODE_PRIVATE);
            String epgSource = epgPrefs.getString("epg_" + streamPos + "_source", null);
            String tvgId = epgPrefs.getString("epg_" + streamPos + "_channel", null);

            if (epgSource != null && !epgSource.isEmpty() && tvgId != null && !tvgId.isEmpty()) {
                currentEpgSourceId = epgSource;
                currentStreamId = streamPos;
                currentTvgId = tvgId;
                loadEpgForChannel(epgSource, tvgId);
            } else {
                // A missing or partial assignment clears the state and the programme pane and
                // shows the no-record message.
                currentEpgSourceId = null;
                currentStreamId = -1;
                currentTvgId = null;
                loader.setVisibility(View.GONE);
                tvNoRecord.setVisibility(View.VISIBLE);
                details = new ArrayList<>();
                streamDetailsAdapter.setItems(details);
                // On TV, focus goes back to the selected channel row so D-pad navigation stays in
                // the channel list.
                if (AppState.isTv) {
                    if (EpgStreamAdapter.selectedView != null) {
                        EpgStreamAdapter.selectedView.setFocusableInTouchMode(true);
                        EpgStreamAdapter.selectedView.requestFocus();
                    }
                }
            }
            return;
        }

        // No EPG sources: clear the assignment state
        currentEpgSourceId = null;
        currentStreamId = -1;
        currentTvgId = null;

        // Taken once before the loop, so every programme row is compared with the same instant.
        Date currentTime = Calendar.getInstance().getTime();
        loader.setVisibility(View.VISIBLE);
        tvNoRecord.setVisibility(View.GONE);

        // In per-category mode the programme table is requested from the server and the listeners
        // handle the reply; the loader stays visible here.
        if (isLoadEach) {
            String url = userServerUrl + "/player_api.php?username=" + userUsername + "&password=" + userPassword + "&action=get_simple_data_table&stream_id=" + streamPos + AppState.authSuffix(this);
            EpgDataListener parsee = new EpgDataListener(this);
            EpgDataErrorListener failed = new EpgDataErrorListener(this);
            EpgDataRequest request = new EpgDataRequest(Request.Method.GET, url, parsee, failed);
            // Volley's DefaultRetryPolicy with an 80 000 ms timeout, one retry and a backoff
            // multiplier of 1.0, so the retry also waits 80 seconds.
            request.setRetryPolicy(new DefaultRetryPolicy(80000, 1, 1.0f));
            RequestHolder.getInstance(getApplicationContext()).addRequest(request);
        } else {
            details = new ArrayList<>();

            // Both "null" and "NULL" count as missing here, unlike the filters elsewhere, which
            // test only "null".
            if (liveStreamObj.getEpg_channel_id() != null && !liveStreamObj.getEpg_channel_id().isEmpty() && !liveStreamObj.getEpg_channel_id().equals("null") && !liveStreamObj.getEpg_channel_id().equals("NULL")) {
                List<LiveEpg> entry = AppState.allData.getLiveEpgGetterSetters(liveStreamObj.getEpg_channel_id());
                if (!entry.isEmpty()) {
                    for (int i = 0; i < entry.size(); i++) {
                        String xmlTitles = "";
                        String xmlTimeTemp = "";
                        String nextTitles = "0";

                        try {
                            TimeZone selectedTimeZone = AppPreferences.getTimeZone(EpgCategoryActivity.this);
                            // Start and stop are parsed as 14 digits of date and time, a space and
                            // a numeric zone offset; output uses the chosen time zone, e.g. "08:30
                            // PM - 09:00 PM" with a "MMM dd" day title.
                            SimpleDateFormat spf = new SimpleDateFormat("yyyyMMddHHmmss Z");
                            Date newDate = spf.parse(entry.get(i).getStart());
                            Date newDateStop = spf.parse(entry.get(i).getStop());
                            spf = new SimpleDateFormat("hh:mm a");
                            spf.setTimeZone(selectedTimeZone);

                            SimpleDateFormat spfGmt = new SimpleDateFormat("MMM dd");
                            spfGmt.setTimeZone(selectedTimeZone);
                            xmlTitles = spfGmt.format(newDate);
                            xmlTimeTemp = spf.format(newDate) + " - " + spf.format(newDateStop);
                            // A row is marked playing ("1") only when now lies strictly between
                            // start and stop; at the exact start or stop instant it stays "0".
                            if (currentTime.after(newDate) && currentTime.before(newDateStop)) {
                                nextTitles = "1";
                            } else {
                                nextTitles = "0";
                            }

                        } catch (Exception e) {
                            // A parse failure is logged and the row is still added, with empty day
                            // and time and status "0".
                            ConfigHelper.logError(e, new StringBuilder("Exception: "), "call");
                        }
                        details.add(new StreamDetailsGetterSetter(0, // streamId
                                entry.get(i).getTitle(), // name o StreamDescription
                                entry.get(i).getDesc(), // Description txt
                                xmlTitles, // Day Title
                                xmlTimeTemp, // Time
                                String.valueOf(nextTitles), // Playing status
                                "", // user Name
                                "" // server Url
                        ));
                    }
                    // The no-record message hides only when the channel has at least one cached
                    // programme.
                    tvNoRecord.setVisibility(View.GONE);
                } else {
                    tvNoRecord.setVisibility(View.VISIBLE);
                }
            } else {
                tvNoRecord.setVisibility(View.VISIBLE);
            }
            streamDetailsAdapter.setItems(details);
            loader.setVisibility(View.GONE);
            if (AppState.isTv) {
                if (EpgStreamAdapter.selectedView != null) {
                    EpgStreamAdapter.selectedView.setFocusableInTouchMode(true);
                    EpgStreamAdapter.selectedView.requestFocus();
                }
            }
        }
    }

    // True when the named EPG source has no valid last update time or was updated 24 or more hours ago
    public final boolean needsEpgUpdate(String sourceName) {
        Iterator iterator = EpgSourceManager.getInstance(this).getSources().iterator();
        while (iterator.hasNext()) {
            EpgSource source = (EpgSource) iterator.next();
            if (!source.getName().equals(sourceName)) {
                continue;
            }
            String lastUpdated = source.getLastUpdated();
            if (lastUpdated != null && !lastUpdated.isEmpty()) {
                try {
                    // Timestamps are expected as "dd/MM/yyyy HH:mm", parsed in the default locale
                    // and time zone.
                    Date date = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).parse(lastUpdated);
                    if (date != null) {
                        return (System.currentTimeMillis() - date.getTime()) / 3600000L >= 24L;
                    }
                    return false;
                } catch (ParseException e) {
                    Log.e("EpgCategoryActivity", "Error parsing lastUpdated: " + e.getMessage());
                }
            }
            return true;
        }
        return false;
    }


    /**
     * Needs streamListAdapter from populateLists. Each call numbers the list, sorts it by the
     * stored "epgSort" choice, points the adapter at it and clears selection and search.
     */
    public final void refreshStreamList() {
        loaderFrag2.setVisibility(View.VISIBLE);

        // Assign API order positions so "From API" sort works correctly
        if (streams != null) {
            // Numbering before sorting records the incoming order, so the default sort keeps it: a
            // list C, A, B gets 0, 1, 2 and stays C, A, B.
            for (int i = 0; i < streams.size(); i++) {
                streams.get(i).setApiOrder(i);
            }
        }

        if (streams != null && !streams.isEmpty()) {
            // An unset preference gives "", which falls to the default branch.
            String sortType = AppPreferences.getInstance(EpgCategoryActivity.this).prefs.getString("epgSort", "");
            if ("A-Z".equals(sortType)) {
                Collections.sort(streams, new StreamComparator(8));
            } else if ("Z-A".equals(sortType)) {
                Collections.sort(streams, new StreamComparator(9));
            } else {
                // "From API" or default - sort by original API order
                Collections.sort(streams, new StreamComparator(10));
            }
        }

        EpgStreamAdapter adapter = streamListAdapter;
        // The static allStreams, the adapter and this activity share one list object, so a later
        // in-place change is seen by all three.
        EpgStreamAdapter.allStreams = streams;
        adapter.streams = streams;
        adapter.selectedPosition = -1;
        adapter.searchActive = false;
        // Clearing the static selected view keeps loadEpg's TV focus step from reaching a row of
        // the previous list.
        EpgStreamAdapter.selectedView = null;
        adapter.notifyDataSetChanged();
        loaderFrag2.setVisibility(View.GONE);
        // An empty list shows the no-EPG-channel message instead of a blank pane.
        if (streams.isEmpty()) {
            tvNoStream.setText(R.string.no_epg_channel_in_category);
            tvNoStream.setVisibility(View.VISIBLE);
        } else {
            tvNoStream.setVisibility(View.GONE);
        }
    }


    // Loads the programmes assigned to a channel from an EPG source
    public final void loadEpgForChannel(String epgSourceId, String tvgId) {
        // Shows the loader and resets details before checking the channel id, so an invalid id
        // ends with an empty pane and the no-record message.
        loader.setVisibility(View.VISIBLE);
        tvNoRecord.setVisibility(View.GONE);
        details = new ArrayList<>();

        // "null" and "NULL" count as missing alongside null and the empty string.
        if (tvgId == null || tvgId.isEmpty() || tvgId.equals("null") || tvgId.equals("NULL")) {
            loader.setVisibility(View.GONE);
            tvNoRecord.setVisibility(View.VISIBLE);
            streamDetailsAdapter.setItems(details);
            return;
        }

        EpgSourceManager dbHelper = EpgSourceManager.getInstance(this);

        // Programmes are read off the main thread
        new Thread(new BackgroundTask(this, dbHelper, epgSourceId, tvgId, 2)).start();
    }
}
