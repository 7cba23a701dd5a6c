/*
 * Shows a catch-up screen that lists only streams whose tv_archive flag is "1". The category list
 * starts with three fixed entries, ALL (-1), FAVOURITES (-2) and RECENTLY WATCHED (-3), followed
 * by the real categories that hold at least one archive stream. onCreate reads the saved
 * credentials, builds that list and shows the first real category; the FilterCallback method
 * filterStreams then swaps the streams field and calls refreshStreamList to rebind the
 * StreamAdapter. fetchStreamDataTable (StreamDataCallback) requests one stream's programme table,
 * and playCatchup (PlayCallback) opens VideoViewActivity with a timeshift URL. With per-category
 * loading enabled, fetchLiveStreams asks the server for a category that has no cached streams.
 */
package com.valvanor.player.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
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
import com.valvanor.player.GetterSetter.LiveCategoryGetterSetter;
import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;
import com.valvanor.player.GetterSetter.StreamDetailsGetterSetter;
import com.valvanor.player.R;
import com.valvanor.player.fetch.fetch2.Fetch;
import com.valvanor.player.fetch.fetch2.FetchConfiguration;
import com.valvanor.player.utility.BaseActivity;
import com.valvanor.player.utility.CLinearLayoutManager;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import unnamed.AppPrefs;
import unnamed.AppPreferences;
import unnamed.ViewClickListener;
import unnamed.ItemClickListener;
import unnamed.SearchTextWatcher;
import unnamed.LegacyBlurAlgorithm;
import unnamed.ScrollListener;
import unnamed.LiveStreamsSuccessListener;
import unnamed.LiveStreamsErrorListener;
import unnamed.TableSuccessListener;
import unnamed.TableErrorListener;
import unnamed.ApiTableRequest;
import unnamed.BlurAlgorithm;
import unnamed.ApiStringRequest;
import unnamed.PlayCallback;
import unnamed.SettingsPrefs;
import unnamed.DetailsAdapter;
import unnamed.RenderScriptBlurAlgorithm;
import unnamed.SplineFactory;
import unnamed.WatchHistory;
import unnamed.ConfigHelper;
import unnamed.RequestHolder;
import unnamed.ColorUtil;
import unnamed.AppState;
import unnamed.CacheWriter;
import unnamed.ImageLoader;
import unnamed.FocusClickListener;
import unnamed.StreamDataCallback;
import unnamed.Analytics;
import unnamed.CategoryAdapter;
import unnamed.FilterCallback;
import unnamed.StreamAdapter;
import unnamed.ThemeHelper;
import unnamed.SetUtils;
import unnamed.CollectionUtils;
import unnamed.AccessChecker;
import unnamed.BlurViewBuilder;

/**
 * The adapters receive this activity as their callback, which is how category, stream and
 * programme selections reach the three interface methods below.
 */
public class CatchUpActivity extends BaseActivity implements StreamDataCallback, FilterCallback, PlayCallback {

    public static final int DEFAULT_INDEX = 0;

    public RecyclerView catsRecycler, streamsRecycler, streamDetailsRecycler;

    public ProgressBar loader, pb_loader2;
    public TextView tv_noStream, tv_no_record_found;


    public SharedPreferences prefs;
    public String username, password, APIurl;

    // Categories, streams and stream details lists
    public ArrayList<LiveCategoryGetterSetter> categories = new ArrayList<>();
    /**
     * In the shown code this list is reassigned rather than edited in place, so the adapter only
     * sees a new list after refreshStreamList hands it the current reference.
     */
    public ArrayList<LiveStreamGetterSetter> streams = new ArrayList<>();
    public ArrayList<StreamDetailsGetterSetter> details = new ArrayList<>();

    public StreamAdapter liveStreamsAdapter;
    public CategoryAdapter liveCategoryAdapter;
    public DetailsAdapter detailsAdapter;
    public EditText search_view_streams;
    public EditText search_view_cats;
    public String filterWord = "";
    public ImageView logo, rootBgImage;
    public SharedPreferences.Editor editor=null;

    public LinearLayout llSearchStreams, llSearchCats;
    public CardView itemSearch, itemRefreshAll, itemRefreshTvGuide, itemHome, itemLogout, itemSettings, itemSort;
    public Button btn_reload_epg;
    public boolean isDataLoaded = false;
    public boolean isGetData = false;
    /**
     * Read from settings in onCreate and again on every onResume. When true, a real category with
     * nothing cached is requested from the server instead of being shown empty.
     */
    public boolean isLoadEachCategory=false;

    public RelativeLayout main_layout;
    public BlurView settingsBlurView;
    public Dialog dialogBlocked,alertDialog;
    /**
     * Created lazily on the first favourites or recently-watched request and reused after that.
     */
    public Analytics database = null;

    @Override
    public final void fetchStreamDataTable(LiveStreamGetterSetter livestreamsModel, int parentIndex, int position, String name, boolean fromSearch) {
        // Puts the programme panel into a loading state before the request goes out. The listeners
        // below receive this activity, so they can reach these views once the response arrives.
        btn_reload_epg.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);
        tv_no_record_found.setVisibility(View.GONE);
        StringBuilder sb = new StringBuilder();
        // Builds
        // <base>/player_api.php?username=..&password=..&action=get_simple_data_table&stream_id=<position>,
        // then the AppState auth suffix. For example, position 42 gives ...&stream_id=42.
        ConfigHelper.appendAll(sb, APIurl, "/player_api.php?username=", username, "&password=");
        sb.append(password);
        sb.append("&action=get_simple_data_table");
        sb.append("&stream_id=");
        sb.append(position);
        sb.append(AppState.authSuffix(this));
        ApiTableRequest apiTableRequest = new ApiTableRequest(Request.Method.GET, sb.toString(), new TableSuccessListener(this, position), new TableErrorListener(this));
        // 80000 ms timeout with one retry and backoff multiplier 1.0. Volley adds timeout ×
        // multiplier before the retry, so the second attempt allows 160000 ms.
        apiTableRequest.setRetryPolicy(new DefaultRetryPolicy(80000, 1, 1.0f));
        // Queued on the RequestHolder obtained with the application context. TableSuccessListener
        // gets the same position that was sent as stream_id.
        RequestHolder.getInstance(getApplicationContext()).addRequest(apiTableRequest);
    }


    @Override
    public final void filterStreams(int index, int catId) {
        // refreshStreamList hides this spinner again. On the fetchLiveStreams path the method
        // returns before that call, so the spinner stays visible while the request runs.
        pb_loader2.setVisibility(View.VISIBLE);
        // Moves the focus links between the two recyclers to the selected category row before the
        // list changes.
        ColorUtil.updateFocusChain(catsRecycler, streamsRecycler, index);

        // Negative ids are the fixed entries added in onCreate. -2 and -3 read the current user's
        // favourites or history from Analytics, and the tv_archive filter used for the other ids
        // is not applied to them.
        if (catId == -2) {
            if (database==null) {
                database = new Analytics(CatchUpActivity.this);
            }
            streams = database.getFavourites(username);
            refreshStreamList();
        } else if (catId == -3) {
            if (database==null) {
                database = new Analytics(CatchUpActivity.this);
            }
            streams = database.getRecentlyWatched(username);
            refreshStreamList();
        } else {
            streams = new ArrayList<>();
            ArrayList<LiveStreamGetterSetter> allStream = CacheWriter.copyAll(AppState.allData.getLiveStreamGetterSetters());
            // Walks backwards so that removing index i does not shift entries not yet visited. For
            // example, with three items where only index 1 is archived, index 2 and then index 0
            // are removed and index 1 stays.
            for (int i = allStream.size() - 1; i >= 0; i--) {
                if (!AccessChecker.isEqual(allStream.get(i).getTv_archive(), "1")) allStream.remove(i); // archive channels only, as at start
            }
            // The emptiness check runs on the full stream cache, archive and non-archive alike. If
            // the category has nothing cached, a network load is started and the old list stays on
            // screen.
            if (catId != -1 && isLoadEachCategory) {
                ArrayList<LiveStreamGetterSetter> finalList = CacheWriter.getStreamsFromCategory(catId, AppState.allData.getLiveStreamGetterSetters());
                if (finalList.isEmpty()) {
                    fetchLiveStreams(catId);
                    return;
                }
            }
            // -1 is the ALL entry and shows every archive stream. Any other id keeps only the
            // archive streams with that category id.
            if (catId == -1) {
                streams = allStream;
            } else {
                streams = CacheWriter.getStreamsFromCategory(catId, allStream);
            }

            refreshStreamList();
        }


    }

    @Override
    public final void playCatchup(StreamDetailsGetterSetter streamDetailsGetterSetter) {
        // The file suffix comes from the CatchupFormat preference and defaults to .m3u8.
        SharedPreferences preferences = AppPreferences.getInstance(this).prefs;
        String suffix = preferences.getString("CatchupFormat", ".m3u8");
        Intent intent = new Intent(CatchUpActivity.this, VideoViewActivity.class);
        intent.putExtra("title", streamDetailsGetterSetter.getTitle());
        // Produces <base>/timeshift/<user>/<pass>/<duration>/<start>/<stream_id><suffix>. For
        // example, duration 60 and stream id 7 end in /60/<start>/7.m3u8.
        intent.putExtra("url", APIurl + "/timeshift/" + username + "/" + password + "/" + streamDetailsGetterSetter.getDuration() + "/" + streamDetailsGetterSetter.getStart() + "/" + streamDetailsGetterSetter.getStream_id() + suffix);
        startActivity(intent);
    }


    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // On TV, key-downs of ENTER, DPAD_CENTER and NUMPAD_ENTER click the focused view and
        // consume the event. An EditText is left out so it keeps its own enter handling, and all
        // other events go to the default dispatch.
        if (AppState.isTv && event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_ENTER ||
                    keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                    keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                View focused = getCurrentFocus();
                if (focused != null && !(focused instanceof EditText)) {
                    focused.performClick();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_catch_up);

        search_view_streams = findViewById(R.id.search_view_streams);
        search_view_cats = findViewById(R.id.search_view_cats);
        if (search_view_cats != null)
            search_view_cats.setOnFocusChangeListener(new FocusClickListener(0));
        if (search_view_streams != null)
            search_view_streams.setOnFocusChangeListener(new FocusClickListener(0));

        logo = findViewById(R.id.logo);
        rootBgImage = findViewById(R.id.rootBgImage);

        SettingsPrefs settingsPrefs = SettingsPrefs.provider.settingsFor(getApplicationContext());
        // Remote images load only when a URL is configured. An empty logo URL falls back to the
        // bundled drawable, while an empty background URL leaves rootBgImage as laid out.
        if(!settingsPrefs.getThemeBackground().isEmpty()) {
            ImageLoader.instance.with(CatchUpActivity.this)
                    .load(settingsPrefs.getThemeBackground())
                    .into(rootBgImage);
        }
        if(!settingsPrefs.getLogoUrl().isEmpty()) {
            ImageLoader.instance.with(CatchUpActivity.this)
                    .load(settingsPrefs.getLogoUrl())
                    .into(logo);
        }else{
            logo.setImageResource(R.drawable.logo);
        }

        isLoadEachCategory = settingsPrefs.isLoadEachEnabled();

        Window window = this.getWindow();

        // Clearing translucent status and enabling system bar backgrounds is what allows
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ColorUtil.getColor(this, R.color.colorPrimaryDark));

        main_layout = findViewById(R.id.main_layout);

        // The string "default" means no custom image. Any other value is treated as a file path
        // and decoded into the layout background.
        if (!AppState.backgroundImage.equals("default")) {
            Drawable d = Drawable.createFromPath(AppState.backgroundImage);
            main_layout.setBackground(d);
        }

        // Blur is set up only off TV, and any exception is printed so the screen still opens
        // without blur. Android S and later use RenderScriptBlurAlgorithm; older versions use
        // LegacyBlurAlgorithm.
        if (!AppState.isTv) {
            try {
                settingsBlurView = findViewById(R.id.rl_settings);
                Drawable windowBackground = getWindow().getDecorView().getBackground();
                BlurAlgorithm algorithm;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    algorithm = new RenderScriptBlurAlgorithm(4);
                } else {
                    algorithm = new LegacyBlurAlgorithm(this);
                }
                // Configure blur view
                BlurViewBuilder blurBuilder = settingsBlurView.setupWith(main_layout, algorithm);
                // The window background is drawn beneath the blurred snapshot, and the radius
                // comes from the shared AppState value.
                blurBuilder.frameClearDrawable = windowBackground;
                blurBuilder.blurRadius = AppState.blurRadius;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Read once here and reused by every request URL and by the timeshift URL. If nothing is
        // saved, both values are empty strings.
        prefs = AppPrefs.get(this).prefs;
        username = prefs.getString("username", "");
        password = prefs.getString("password", "");
        APIurl = SettingsPrefs.provider.settingsFor(this).getBaseUrl();

        ((RelativeLayout) findViewById(R.id.main_layout)).setSystemUiVisibility(AppState.isTv ? 4871 : 2823);
        ((RelativeLayout) findViewById(R.id.main_layout)).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

        tv_noStream = findViewById(R.id.tv_noStream);
        tv_no_record_found = findViewById(R.id.tv_no_record_found);
        loader = findViewById(R.id.pb_loader);
        pb_loader2 = findViewById(R.id.pb_loader2);

        //TV Guide
        streamDetailsRecycler = findViewById(R.id.streamsDetailsRecycler);
        streamsRecycler = findViewById(R.id.streams_rcv);
        catsRecycler = findViewById(R.id.cats_rcv);

        SplineFactory.setupSearchNavigation(search_view_cats, search_view_streams, catsRecycler, streamsRecycler, false);

        RelativeLayout layout_app = findViewById(R.id.layout_app);

        llSearchStreams = findViewById(R.id.searchLayout1);
        llSearchCats = findViewById(R.id.searchLayout0);
        itemSearch = findViewById(R.id.itemSearch);
        itemHome = findViewById(R.id.itemHome);
        itemRefreshAll = findViewById(R.id.itemRefreshAll);
        itemRefreshTvGuide = findViewById(R.id.itemRefreshTvGuide);
        itemSort = findViewById(R.id.itemSort);
        itemSettings = findViewById(R.id.itemSettings);
        itemLogout = findViewById(R.id.itemLogout);

        btn_reload_epg = findViewById(R.id.btn_reload_epg);
        btn_reload_epg.setOnClickListener(new ViewClickListener(this, 0));

        LinearLayout dateTimeLayout = findViewById(R.id.dateTimeLayout);
        dateTimeLayout.setOnClickListener(new ViewClickListener(this, 1));

        // Filter out Archive Streams
        ArrayList<LiveStreamGetterSetter> archiveStreams = new ArrayList<>();
        // Only streams whose tv_archive equals "1" count as catch-up streams. This list drives
        // both the category filter and the default category below.
        for (LiveStreamGetterSetter item : AppState.allData.getLiveStreamGetterSetters()) {
            if (AccessChecker.isEqual(item.getTv_archive(), "1")) {
                archiveStreams.add(item);
            }
        }

        // Create Categories list

        categories = new ArrayList<>();
        // The fixed entries take indexes 0 to 2 with ids -1, -2 and -3, which filterStreams tests
        // for, so real categories start at index 3.
        categories.add(new LiveCategoryGetterSetter(-1, "ALL", 0, 0, ""));
        categories.add(new LiveCategoryGetterSetter(-2, "FAVOURITES", 0, 0, ""));
        categories.add(new LiveCategoryGetterSetter(-3, "RECENTLY WATCHED", 0, 0, ""));

        List<LiveCategoryGetterSetter> allCategories = AppState.allData.getLiveCategoryGetterSetters(this);
        ArrayList<Integer> catIds = new ArrayList<>(CollectionUtils.sizeOrDefault(archiveStreams));
        for (LiveStreamGetterSetter item : archiveStreams) {
            catIds.add(item.getCategory_id());
        }

        // Collapses duplicate ids. For example, archive streams in categories 5, 5 and 9 give {5,
        // 9}, and the loop below keeps the matching categories in the server's order.
        Set<Integer> validCatIds = SetUtils.toSet(catIds);
        // Keep only categories that contain archive streams
        ArrayList<LiveCategoryGetterSetter> archiveCategories = new ArrayList<>();
        for (LiveCategoryGetterSetter item : allCategories) {
            if (validCatIds.contains(item.getCategory_id())) {
                archiveCategories.add(item);
            }
        }
        categories.addAll(archiveCategories);

        liveCategoryAdapter = new CategoryAdapter(this, categories, this);
        catsRecycler.setAdapter(liveCategoryAdapter);
        CLinearLayoutManager layoutManager = new CLinearLayoutManager(1);
        catsRecycler.setLayoutManager(layoutManager);
        catsRecycler.setNestedScrollingEnabled(false);


        // Off TV the category recycler itself does not take focus.
        if (!AppState.isTv)
            catsRecycler.setFocusable(false);

        // Scroll listener
        catsRecycler.addOnScrollListener(new ScrollListener(this, 0));

        // Set adapters
        liveStreamsAdapter = new StreamAdapter(this, streams, this);
        // The adapter starts on the streams list as it is at this point. refreshStreamList below
        // repoints it once the default category has been chosen.
        streamsRecycler.setAdapter(liveStreamsAdapter);
        streamsRecycler.addOnScrollListener(new ScrollListener(this, 1));

        // The label lets the fetch path break out and skip local filtering. The block runs only
        // when at least one real category exists (size > 3); otherwise the stream list stays as
        // constructed.
        loadDefaultCategory:
        if (categories != null && categories.size() > 3) {
            streams = new ArrayList<>();
            // Index 3 is the first real category after the three fixed entries.
            int DefLiveCategoryId = categories.get(3).getCategory_id();
            if (isLoadEachCategory) {
                // Check if streams are already loaded for this category
                ArrayList<LiveStreamGetterSetter> existingStreams = new ArrayList<>();
                for (LiveStreamGetterSetter stream : AppState.allData.getLiveStreamGetterSetters()) {
                    // Unlike filterStreams, this check counts only archive streams in the
                    // category. A category that holds only non-archive streams in the cache
                    // therefore still triggers a fetch.
                    if (stream.getCategory_id() == DefLiveCategoryId && AccessChecker.isEqual(stream.getTv_archive(), "1")) {
                        existingStreams.add(stream);
                    }
                }

                // Only fetch if streams are empty/missing
                if (existingStreams.isEmpty()) {
                    fetchLiveStreams(DefLiveCategoryId);
                    break loadDefaultCategory; // Skip local filtering
                }
            }
            ArrayList<LiveStreamGetterSetter> defaultStreams = new ArrayList<>();
            for (LiveStreamGetterSetter item : archiveStreams) {
                if (item.getCategory_id() == DefLiveCategoryId && AccessChecker.isEqual(item.getTv_archive(), "1")) {
                    defaultStreams.add(item);
                }
            }
            streams = defaultStreams;
            refreshStreamList();
        }

        // The programme-table recycler is bound after the stream list, with this activity as its
        // play callback.
        detailsAdapter = new DetailsAdapter(this, details, this);
        streamDetailsRecycler.setAdapter(detailsAdapter);
        liveCategoryAdapter.notifyDataSetChanged();


        itemSearch.setOnClickListener(new ItemClickListener(this, 5));
        itemHome.setOnClickListener(new ItemClickListener(this, 6));
        itemRefreshAll.setOnClickListener(new ItemClickListener(this, 7));
        itemRefreshTvGuide.setOnClickListener(new ItemClickListener(this, 8));
        itemSort.setOnClickListener(new ItemClickListener(this, 9));
        itemSettings.setOnClickListener(new ItemClickListener(this, 10));
        itemLogout.setOnClickListener(new ItemClickListener(this, 11));
        logo.setOnClickListener(new ItemClickListener(this, 0));

        // Search box listener
        search_view_streams.addTextChangedListener(new SearchTextWatcher(this, 0));

        search_view_cats.addTextChangedListener(new SearchTextWatcher(this, 1));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs only while AppState.fetch is null. It re-detects TV, builds the download manager
        // with logging on and at most three concurrent downloads, then applies the theme. Once
        // fetch is set, later resumes skip it.
        if (AppState.fetch == null) {
            AppState.isTv = AppState.isTvDevice(this);
            FetchConfiguration fetchConfiguration = ConfigHelper.buildConfiguration(new FetchConfiguration.Builder(this)
                    .enableLogging(true)
                    .setDownloadConcurrentLimit(3), 1000L);
            AppState.fetch = Fetch.Impl.getInstance(fetchConfiguration);
            // Theme mode 1 selects night mode and the darkImage preference. Any other mode selects
            // day mode and lightImage; both default to "default".
            if (SettingsPrefs.provider.settingsFor(this).getThemeMode() == 1) {
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                AppState.backgroundImage = getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).getString("darkImage", "default");
            } else {
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                AppState.backgroundImage = getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).getString("lightImage", "default");
            }
            // Repeated here because the path may have just changed, while onCreate applied the
            // earlier value.
            if (!AppState.backgroundImage.equals("default")) {
                Drawable d = Drawable.createFromPath(AppState.backgroundImage);
                main_layout.setBackground(d);
            }
        }

        Window window = this.getWindow();


        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(ColorUtil.getColor(this, R.color.colorPrimaryDark));

        findViewById(R.id.main_layout).setSystemUiVisibility(AppState.isTv ? 4871 : 2823);




        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

        int month = calendar.get(Calendar.MONTH); // Note: zero based!
        int day = calendar.get(Calendar.DAY_OF_MONTH);


        String timeShiftValue = AppPreferences.getInstance(this).prefs.getString("setTimeShiftEPG", "+0");

        // Re-read on every resume so a changed setting applies when the user comes back to this
        // screen.
        isLoadEachCategory = SettingsPrefs.provider.settingsFor(this).isLoadEachEnabled();

        WatchHistory.from(this).getItems().isEmpty();


    }


    /**
     * Requests one category's live streams and passes the response to LiveStreamsSuccessListener
     * with this activity. It uses a 120000 ms timeout, one retry and multiplier 1.0, and an
     * exception while enqueueing is swallowed.
     */
    public final void fetchLiveStreams(int catId) {
        ApiStringRequest req = new ApiStringRequest(Request.Method.GET, APIurl + "/player_api.php?username=" + username + "&password=" + password + "&action=" + "get_live_streams" + "&category_id=" + catId + AppState.authSuffix(this),
                new LiveStreamsSuccessListener(this),
                new LiveStreamsErrorListener(this));

        // Set retry policy
        ConfigHelper.setRetry(120000, 1, 1.0f, req);

        // Add the request to the RequestHolder
        try {
            RequestHolder instance = RequestHolder.getInstance(getApplicationContext());
            instance.addRequest(req);
        } catch (Exception ignored) {
        }
    }

    /**
     * Rebinds the adapter to the current streams list and clears its selection and search state.
     * An empty list shows the no-catch-up-channel message, and a non-empty one hides it.
     */
    public final void refreshStreamList() {
        pb_loader2.setVisibility(View.VISIBLE);
        StreamAdapter adapter = liveStreamsAdapter;
        ArrayList<LiveStreamGetterSetter> list = streams;
        // Reset the adapter to show the new list unfiltered
        StreamAdapter.sourceList = list;
        adapter.items = list;
        adapter.selectedPosition = -1;
        adapter.isFiltered = false;
        StreamAdapter.currentFilter = null;
        adapter.notifyDataSetChanged();
        pb_loader2.setVisibility(View.GONE);

        if (streams.size() > 0)
            tv_noStream.setVisibility(View.GONE);
        else {
            tv_noStream.setText(R.string.no_catchup_channel_in_category);
            tv_noStream.setVisibility(View.VISIBLE);
        }
    }

}
