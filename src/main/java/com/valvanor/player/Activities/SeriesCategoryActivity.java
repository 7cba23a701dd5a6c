/*
 * Shows series for one category at a time: a vertical category list on one side and a grid of
 * series on the other, with search, genre or actor filters, sorting and TV remote focus handling.
 * onCreate builds the category list from four pseudo categories (ids -1 to -4) followed by the
 * server categories, selects the first unlocked server category and calls loadSeries; later picks
 * arrive through onCategorySelected, which also calls loadSeries. loadSeries reads the shared
 * AppState.allData cache, retries every 500 ms while streams are not loaded, and requests a
 * category from the server when the cache holds none of its series. Lock flags keyed by category
 * id and the "isSeriesAllLoaded" flag are read from the "LPTV_PREF" shared preferences throughout.
 */
package com.valvanor.player.Activities;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.valvanor.player.R;
import com.valvanor.player.GetterSetter.FilterItem;
import com.valvanor.player.GetterSetter.SeriesCategoryGetterSetter;
import com.valvanor.player.GetterSetter.SeriesStreamsGetterSetter;
import com.valvanor.player.fetch.fetch2.Fetch;
import com.valvanor.player.fetch.fetch2.FetchConfiguration;
import com.valvanor.player.utility.BaseActivity;
import com.valvanor.player.utility.CLinearLayoutManager;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityClickListener;
import unnamed.SearchTextWatcher;
import unnamed.ListScrollListener;
import unnamed.AppPrefs;
import unnamed.DelayedLoader;
import unnamed.AppPreferences;
import unnamed.FocusListener;
import unnamed.SeriesResponseListener;
import unnamed.SeriesErrorListener;
import unnamed.LegacyBlurAlgorithm;
import unnamed.BackKeyListener;
import unnamed.CategoryAdapter;
import unnamed.FilterSelectionListener;
import unnamed.BlurAlgorithm;
import unnamed.ApiStringRequest;
import unnamed.ViewHolderRef;
import unnamed.SettingsPrefs;
import unnamed.RenderScriptBlurAlgorithm;
import unnamed.SplineFactory;
import unnamed.ConfigHelper;
import unnamed.RequestHolder;
import unnamed.ColorUtil;
import unnamed.ScrollRunnable;
import unnamed.ConfigStrings;
import unnamed.AppState;
import unnamed.CacheWriter;
import unnamed.DialogHelper;
import unnamed.ImageLoader;
import unnamed.Analytics;
import unnamed.SplashDelayedRunnable;
import unnamed.ThemeHelper;
import unnamed.SortComparatorFactory;
import unnamed.ScrollToPositionRunnable;
import unnamed.AppCache;
import unnamed.BlurViewBuilder;
import unnamed.ViewClickListener;

public class SeriesCategoryActivity extends BaseActivity implements FilterSelectionListener {

    public EditText searchCategoryEdit;
    public EditText searchMoviesEdit;
    public CategoryAdapter categoryAdapter;
    /**
     * Adapter of the series grid (channelRecycler), built over displayedSeries; loadSeries later
     * hands it each new list through applyList.
     */
    public AppCache seriesAdapter;
    /**
     * Grid of series, despite the name; its column count is computed in onCreate.
     */
    public RecyclerView channelRecycler;
    /**
     * Vertical list of categories, despite the name; categoryAdapter backs it.
     */
    public RecyclerView seriesRecycler;
    public ImageView logoImage;
    public TextView noStreamText;
    public ProgressBar loadingProgress;
    public TextView loadingText;
    /**
     * Created lazily by loadSeries to post DelayedLoader retries; onDestroy drops its pending
     * callbacks and clears it.
     */
    public Handler delayHandler;
    public Dialog confirmDialog;

    /**
     * Static so it outlives this instance; onResume consumes it once and resets it, and -1 means
     * there is nothing to restore.
     */
    public static int pendingScrollPosition = -1;

    public TextView actorsFilterText;
    public TextView genresFilterText;
    public TextView resetFilterText;

    public LinearLayout filterLayout;
    public LinearLayout searchLayout;

    public CardView searchLayoutCard;
    public CardView searchItemCard;
    public CardView filterCard;
    public CardView homeCard;
    public CardView refreshAllCard;
    public CardView downloadsCard;
    public CardView sortCard;
    public CardView settingsCard;
    public CardView logoutCard;

    /**
     * Set when "ALL" is opened in load-each mode and cleared, together with searchResults,
     * whenever loadSeries runs for any other category.
     */
    public boolean searchMode = false;
    public final ArrayList<SeriesStreamsGetterSetter> searchResults = new ArrayList<>();
    public int searchIndex = 0;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copied from the load-each setting; when false, loadSeries waits until
     * AppState.seriesStreamsLoaded before showing anything.
     */
    public boolean dataReady = false;
    public boolean searchActive = false;

    public Analytics dbHelper = null;
    public String username, password;
    public String baseUrl;

    public String searchQuery = "";
    public final String appPackage = "com.valvanor.player";

    /**
     * -1 ALL, -2 favourites, -3 recently watched, -4 recently added, any other value is a server
     * category id; stays -1 if onCreate finds no unlocked server category.
     */
    public int selectedCategoryId = -1;
    /**
     * Read by onFilterSelected: 0 applies a genre filter, 1 an actor filter.
     */
    public int filterType = -1;
    public Dialog infoDialog;
    public ArrayList<SeriesCategoryGetterSetter> categories = new ArrayList<>();
    public Dialog playerDialog;
    public ViewHolderRef playersAdapter;
    /**
     * Replaced by a new list on every loadSeries call, so code holding an older reference sees
     * stale contents.
     */
    public ArrayList<SeriesStreamsGetterSetter> displayedSeries = new ArrayList<>();
    public ArrayList<FilterItem> genreItems = new ArrayList<>();
    public ArrayList genres = new ArrayList<>();
    public ArrayList actors = new ArrayList<>();
    public SharedPreferences.Editor prefsEditor = null;
    public SplashDelayedRunnable splashRunnable;
    public AppPreferences settings;

    public RelativeLayout mainLayout;
    public ImageView rootBgImage;
    public BlurView headerBlur;
    public static boolean isTvMode;
    public static boolean wasDarkTheme;

    /**
     * Creates the editor on first call and caches it on the activity, so every caller shares one
     * editor and must apply or commit its own changes.
     */
    public static SharedPreferences.Editor getPrefsEditor(SeriesCategoryActivity activity) {
        SharedPreferences.Editor editor = activity.prefsEditor;
        if (editor == null) {
            editor = activity.getSharedPreferences("LPTV_PREF", MODE_PRIVATE).edit();
            activity.prefsEditor = editor;
        }
        return editor;
    }

    /**
     * Turns a JSON array of series objects into items; a null or empty string gives an empty list,
     * while malformed JSON throws JSONException to the caller.
     */
    public static ArrayList<SeriesStreamsGetterSetter> parseSeriesStreams(SeriesCategoryActivity activity, String jsonData) throws JSONException {
        ArrayList<SeriesStreamsGetterSetter> streams = new ArrayList<>();
        if (jsonData == null || jsonData.isEmpty()) return streams;

        JSONArray array = new JSONArray(jsonData);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            // Entries without series_id are skipped, so the result can be shorter than the array.
            if (!obj.has("series_id")) continue;
            // The opt getters turn missing fields into 0 or the empty string instead of throwing.
            int num = obj.optInt("num");
            String name = obj.optString("name");
            int series_id = obj.optInt("series_id");
            String cover = obj.optString("cover");
            String plot = obj.optString("plot");
            String cast = obj.optString("cast");
            String director = obj.optString("director");
            String genre = obj.optString("genre");
            String releaseDate = obj.optString("releaseDate");
            String last_modified = obj.optString("last_modified");
            String rating = obj.optString("rating");
            String rating_5based = obj.optString("rating_5based");
            String backdrop_path = "";
            // backdrop_path may arrive as an array or a string; an array is stored as its JSON
            // text, for example ["a.jpg"] becomes the string ["a.jpg"] with quotes kept, and any
            // failure falls back to the plain string value.
            try {
                JSONArray arr = obj.optJSONArray("backdrop_path");
                if (arr != null) backdrop_path = arr.toString();
                else backdrop_path = obj.optString("backdrop_path", "");
            } catch (Exception e) {
                backdrop_path = obj.optString("backdrop_path", "");
            }
            String youtube_trailer = obj.optString("youtube_trailer");
            String episode_run_time = obj.optString("episode_run_time");
            // Defaults to 0 when absent, so such series only show under category 0 or in ALL.
            int category_id = obj.optInt("category_id", 0);

            // Apostrophes are removed from names, so "Tom's Story" is stored as "Toms Story".
            if (name.contains("'")) name = name.replaceAll("'", "");

            SeriesStreamsGetterSetter item = new SeriesStreamsGetterSetter(num, name, series_id, cover, plot, cast,
                    director, genre, releaseDate, last_modified, rating, rating_5based,
                    backdrop_path, youtube_trailer, episode_run_time, category_id);
            streams.add(item);
        }
        return streams;
    }

    /**
     * Builds the genre or actor picker over activity.genreItems, so that list must be filled
     * before this is called; the dialog is kept in playerDialog so onFilterSelected can dismiss
     * it.
     */
    public static void showFilterDialog(SeriesCategoryActivity activity, int filterType) {
        activity.playerDialog = new Dialog(activity, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        activity.playerDialog.setContentView(R.layout.selector_player);

        // Dialog width is 45% of the screen width, for example 1920 px gives 864 px.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.45);
        activity.playerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        activity.playerDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        activity.playerDialog.setOnKeyListener(new BackKeyListener(10, activity));

        activity.playersAdapter = new ViewHolderRef(activity, activity.genreItems, activity);
        RecyclerView recyclerView = activity.playerDialog.findViewById(R.id.playersRecycler);
        recyclerView.setAdapter(activity.playersAdapter);

        TextView dialogTitle = activity.playerDialog.findViewById(R.id.dialog_title);
        TextView dialogEyebrow = activity.playerDialog.findViewById(R.id.dialog_eyebrow);
        // Title follows the filterType argument: 0 shows the genre prompt, any other value the
        // actor prompt.
        if (dialogTitle != null)
            dialogTitle.setText(filterType == 0 ? activity.getString(R.string.select_genre) : activity.getString(R.string.select_actor));
        if (dialogEyebrow != null) dialogEyebrow.setText("FILTER");

        View btnClose = activity.playerDialog.findViewById(R.id.btn_close_modal);
        if (btnClose != null)
            btnClose.setOnClickListener(new ViewClickListener(activity, 2));

        activity.playerDialog.setCanceledOnTouchOutside(true);
        activity.playerDialog.show();
    }

    /**
     * Applies one filter at a time: choosing a genre resets the actor label and passes an empty
     * actor, and the reverse for actors; with any other filterType the dialog is only dismissed.
     */
    @Override
    public final void onFilterSelected(FilterItem item) {
        switch (filterType) {
            case 0:
                actorsFilterText.setText(getString(R.string.select_actor));
                genresFilterText.setText(item.getName());
                seriesAdapter.applyFilter(item.getName(), "");
                break;
            case 1:
                genresFilterText.setText(getString(R.string.select_genre));
                actorsFilterText.setText(item.getName());
                seriesAdapter.applyFilter("", item.getName());
                break;
        }
        playerDialog.dismiss();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Remote handling runs only on TV devices and only on key down, so each press is handled
        // once.
        if (AppState.isTv && event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER
                    || keyCode == KeyEvent.KEYCODE_ENTER) {
                View currentFocused = getCurrentFocus();
                // EditText is excluded so the confirm key still reaches text fields, for example
                // to open the keyboard; any other focused view is clicked and the event consumed.
                if (currentFocused != null && !(currentFocused instanceof EditText)) {
                    currentFocused.performClick();
                    return true;
                }
            }
            // Pressing left inside the series grid is checked before default focus search to
            // decide whether focus would leave the grid.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && channelRecycler != null
                    && seriesRecycler != null && categoryAdapter != null) {
                View focused = getCurrentFocus();
                if (focused != null && channelRecycler != null) {
                    boolean isInChannel = false;
                    android.view.ViewParent parent = focused.getParent();
                    // Walks up the parents because the focused view is usually a child inside a
                    // grid item, not the item itself.
                    while (parent != null) {
                        if (parent == channelRecycler) {
                            isInChannel = true;
                            break;
                        }
                        parent = parent.getParent();
                    }
                    if (isInChannel) {
                        View next = android.view.FocusFinder.getInstance()
                                .findNextFocus((android.view.ViewGroup) getWindow().getDecorView(),
                                        focused, View.FOCUS_LEFT);
                        // Finds where default focus would go; if that target is still inside the
                        // grid, the event falls through to normal handling.
                        boolean jumpingToSidebar = false;
                        if (next != null && channelRecycler != null) {
                            android.view.ViewParent p = next.getParent();
                            while (p != null) {
                                if (p == channelRecycler) {
                                    jumpingToSidebar = true;
                                    break;
                                }
                                p = p.getParent();
                            }
                        }
                        // focus leaves the grid: move it to the selected category instead
                        if (!jumpingToSidebar) {
                            int pos = categoryAdapter.selectedPosition;
                            // With no selected category (-1) the default left move is kept;
                            // otherwise the list is scrolled first so the row exists before the
                            // posted ScrollRunnable runs.
                            if (pos >= 0) {
                                seriesRecycler.scrollToPosition(pos);
                                seriesRecycler.post(new ScrollRunnable(pos, 7, this));
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_series_activty_new_flow);

        searchCategoryEdit = findViewById(R.id.search_view_cat);
        searchMoviesEdit = findViewById(R.id.search_view_movies);
        noStreamText = findViewById(R.id.tv_noStream);
        loadingProgress = findViewById(R.id.pb_loader);

        settings = AppPreferences.getInstance(this);

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ColorUtil.getColor(this, R.color.colorPrimaryDark));

        // Fallback label kept when reading the application label throws.
        String appName = "abc";
        try {
            android.content.pm.ApplicationInfo appInfo = getApplicationInfo();
            final int labelRes = appInfo.labelRes;
            appName = (labelRes != 0) ? getString(labelRes) : appInfo.nonLocalizedLabel.toString();
        } catch (Exception ignored) {
        }
        String configPackage = ConfigStrings.packageId;
        String expectedName = DialogHelper.decode("gkWjVV0nyWMWHv3Df9J97sEjlAusX135yIAbsP4=");
        // flag the install when neither the package nor the app name is the expected one
        if (!DialogHelper.decode("okanHlA/gFYUC/eIffwxaQmQ8+z1ryBydLvV48GRbiFkRA==").equals(appPackage) &&
                !expectedName.equals(appName)) {
            getSharedPreferences("LPTV_PREF", MODE_PRIVATE).edit().putInt("ID", 1).apply();
        }
        mainLayout = findViewById(R.id.main_layout);
        // "default" means keep the layout's own background; any other value is used as a file path
        // for a drawable.
        if (!AppState.backgroundImage.equals("default")) {
            mainLayout.setBackground(Drawable.createFromPath(AppState.backgroundImage));
        }

        // The header blur is set up only on non-TV devices; any exception is logged so the screen
        // still opens without blur.
        if (!AppState.isTv) {
            try {
                headerBlur = findViewById(R.id.header);
                Drawable windowBackground = getWindow().getDecorView().getBackground();

                // Android 12 (API 31) and newer use RenderScriptBlurAlgorithm with radius argument
                // 4, older versions LegacyBlurAlgorithm.
                BlurAlgorithm algorithm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ? new RenderScriptBlurAlgorithm(4)
                        : new LegacyBlurAlgorithm(SeriesCategoryActivity.this);

                BlurViewBuilder blurBuilder = headerBlur.setupWith(mainLayout, algorithm);
                blurBuilder.frameClearDrawable = windowBackground;
                blurBuilder.overlayColor = AppState.blurOverlayColor;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        logoImage = findViewById(R.id.logo);
        rootBgImage = findViewById(R.id.rootBgImage);
        SettingsPrefs controller = SettingsPrefs.provider.settingsFor(getApplicationContext());
        if (!controller.getThemeBackground().isEmpty())
            ImageLoader.instance.with(this).load(controller.getThemeBackground()).into(rootBgImage);
        if (!controller.getLogoUrl().isEmpty())
            ImageLoader.instance.with(this).load(controller.getLogoUrl()).into(logoImage);
        else
            logoImage.setImageResource(R.drawable.logo);

        dataReady = controller.isLoadEachEnabled();
        baseUrl = controller.getBaseUrl();

        logoImage.setOnClickListener(new ActivityClickListener(this, 4));

        channelRecycler = findViewById(R.id.channel_rcv);
        channelRecycler.setItemViewCacheSize(20);
        // Phones (smallest width below 600 dp) use the long screen side in dp divided by 65,
        // clamped to 3..6: 480 px at density 1.5 gives 320 dp, 320 / 65 = 4 columns, while 2400 px
        // at density 3 gives 800 dp, 12, clamped to 6. Larger screens use 7 on TV or TV boxes and
        // 6 otherwise.
        int cols;
        if (getResources().getConfiguration().smallestScreenWidthDp < 600) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            float w = Math.max(dm.widthPixels, dm.heightPixels);
            int computed = (int) (w / dm.density) / 65;
            cols = Math.max(3, Math.min(6, computed));
        } else {
            cols = (AppState.isTv || getResources().getBoolean(R.bool.tv_box)) ? 7 : 6;
        }
        channelRecycler.setLayoutManager(new GridLayoutManager(this, cols));
        seriesRecycler = findViewById(R.id.series_category_recycler_view);

        SplineFactory.setupSearchNavigation(searchCategoryEdit,searchMoviesEdit,  seriesRecycler, channelRecycler,false);

        seriesAdapter = new AppCache(this, displayedSeries, this);
        channelRecycler.setAdapter(seriesAdapter);
        channelRecycler.addOnScrollListener(new ListScrollListener(this, 0));

        searchLayout = findViewById(R.id.searchLayout1);
        searchLayoutCard = findViewById(R.id.searchLayout2);
        filterLayout = findViewById(R.id.filterLayout);
        genresFilterText = findViewById(R.id.genresFilter);
        actorsFilterText = findViewById(R.id.actorsFilter);
        resetFilterText = findViewById(R.id.resetFilter);

        searchItemCard = findViewById(R.id.itemSearch);
        filterCard = findViewById(R.id.itemFilter);
        homeCard = findViewById(R.id.itemHome);
        refreshAllCard = findViewById(R.id.itemRefreshAll);
        downloadsCard = findViewById(R.id.itemDownloads);
        sortCard = findViewById(R.id.itemSort);
        // Hiding the downloads card changes which toolbar cards are neighbours, so focus links are
        // rebuilt right away.
        if (!controller.isDownloadsAllowed()) {
            downloadsCard.setVisibility(View.GONE);
            updateFocusLinks();
        }
        settingsCard = findViewById(R.id.itemSettings);
        logoutCard = findViewById(R.id.itemLogout);
        getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getInt("ID", 0);
        username = AppPrefs.get(SeriesCategoryActivity.this).prefs.getString("username", "");
        password = AppPrefs.get(SeriesCategoryActivity.this).prefs.getString("password", "");


        // The four pseudo categories always sit at indices 0 to 3, which is why the search for a
        // default starts at index 4.
        categories = new ArrayList<>();
        categories.add(new SeriesCategoryGetterSetter(-1, "ALL", 0, 0, ""));
        categories.add(new SeriesCategoryGetterSetter(-2, "FAVOURITES", 0, 0, ""));
        categories.add(new SeriesCategoryGetterSetter(-3, "RECENTLY WATCHED", 0, 0, ""));
        categories.add(new SeriesCategoryGetterSetter(-4, "RECENTLY ADDED", 0, 0, ""));
        categories.addAll(AppState.allData.getSeriesCategoryGetterSetters(this));

        int defaultIndex = 0;
        // Picks the first server category whose lock flag is not set; for [ALL, FAV, RW, RA, 12
        // locked, 15] it selects index 5 and id 15. If every server category is locked, index 0
        // (ALL) and id -1 remain.
        for (int i = 4; i < categories.size(); i++) {
            String cid = String.valueOf(categories.get(i).getCategory_id());
            if (!getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getBoolean(cid, false)) {
                defaultIndex = i;
                selectedCategoryId = Integer.parseInt(cid);
                break;
            }
        }

        // Fields are set directly; filteredCategories shares the same list object as categories,
        // and selectedPosition ends at defaultIndex.
        CategoryAdapter adapter = new CategoryAdapter();
        adapter.selectedPosition = -1;
        adapter.context = this;
        adapter.categories = categories;
        adapter.filteredCategories = categories;
        adapter.username = AppPrefs.get(SeriesCategoryActivity.this).prefs.getString("username", "");
        adapter.categoryListener = this;
        adapter.selectedPosition = defaultIndex;
        adapter.settings = SettingsPrefs.provider.settingsFor(this);
        categoryAdapter = adapter;
        CLinearLayoutManager leftLayoutManager = new CLinearLayoutManager(1); // vertical
        seriesRecycler.setLayoutManager(leftLayoutManager);
        seriesRecycler.setAdapter(categoryAdapter);
        seriesRecycler.setNestedScrollingEnabled(true);
        // On touch devices the category list itself takes no focus, leaving it to its items.
        if (!AppState.isTv) seriesRecycler.setFocusable(false);
        categoryAdapter.notifyDataSetChanged();

        seriesRecycler.addOnScrollListener(new ListScrollListener(this, 1));

        // The first load uses the stored "isSeriesAllLoaded" flag, which decides whether ALL
        // behaves as a search page in load-each mode.
        boolean allLoaded = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getBoolean("isSeriesAllLoaded", false);
        loadSeries(selectedCategoryId, allLoaded);

        genresFilterText.setOnClickListener(new ActivityClickListener(this, 5));
        actorsFilterText.setOnClickListener(new ActivityClickListener(this, 6));
        resetFilterText.setOnClickListener(new ActivityClickListener(this, 7));

        searchItemCard.setOnClickListener(new ActivityClickListener(this, 9));
        filterCard.setOnClickListener(new ActivityClickListener(this, 10));
        homeCard.setOnClickListener(new ActivityClickListener(this, 11));
        TextView tabLive = findViewById(R.id.tabLive);
        TextView tabMovies = findViewById(R.id.tabMovies);
        TextView tabSeries = findViewById(R.id.tabSeries);
        if (tabLive != null) {
            tabLive.setOnClickListener(new ViewClickListener(this, 0));
        }
        if (tabMovies != null) {
            tabMovies.setOnClickListener(new ViewClickListener(this, 1));
        }
        refreshAllCard.setOnClickListener(new ActivityClickListener(this, 12));
        downloadsCard.setOnClickListener(new ActivityClickListener(this, 13));
        sortCard.setOnClickListener(new ActivityClickListener(this, 14));
        settingsCard.setOnClickListener(new ActivityClickListener(this, 15));
        logoutCard.setOnClickListener(new ActivityClickListener(this, 0));

        searchCategoryEdit.setOnFocusChangeListener(new FocusListener(4));
        searchMoviesEdit.setOnFocusChangeListener(new FocusListener(5));

        searchCategoryEdit.addTextChangedListener(new SearchTextWatcher(this, 0));
        searchMoviesEdit.addTextChangedListener(new SearchTextWatcher(this, 1));
    }

    @Override
    public final void onDestroy() {
        // Drops pending DelayedLoader retries so loadSeries is not called on a destroyed activity.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The position is reset before posting so it is restored only once; posting lets the grid
        // lay out before scrolling.
        if (pendingScrollPosition >= 0) {
            int posToRestore = pendingScrollPosition;
            pendingScrollPosition = -1;
            if (channelRecycler != null && posToRestore >= 0) {
                channelRecycler.post(new ScrollToPositionRunnable(channelRecycler, posToRestore, 0));
            }
        }

        // When the shared download client is unset, shared state is rebuilt here: TV detection, a
        // download client limited to 3 concurrent downloads, night mode, the theme background path
        // and dataReady.
        if (AppState.fetch == null) {
            AppState.isTv = AppState.isTvDevice(this);

            FetchConfiguration fetchConfiguration = ConfigHelper.buildConfiguration(
                    new FetchConfiguration
                            .Builder(SeriesCategoryActivity.this)
                            .enableLogging(true)
                            .setDownloadConcurrentLimit(3),
                    1000L);

            AppState.fetch = Fetch.Impl.getInstance(fetchConfiguration);
            SettingsPrefs configSettings = SettingsPrefs.provider.settingsFor(this);
            // Theme mode 1 selects night mode and the "darkImage" background; any other mode
            // selects day mode and "lightImage", both defaulting to "default".
            if (configSettings.getThemeMode() == 1) {
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                AppState.backgroundImage = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("darkImage", "default");
            } else {
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                AppState.backgroundImage = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("lightImage", "default");
            }
            if (!AppState.backgroundImage.equals("default")) {
                mainLayout.setBackground(Drawable.createFromPath(AppState.backgroundImage));
            }
            dataReady = SettingsPrefs.provider.settingsFor(this).isLoadEachEnabled();
        }

        View root = findViewById(R.id.main_layout);
        // TV uses sticky immersive mode, other devices plain immersive mode, both hiding the
        // status and navigation bars.
        if (AppState.isTv)
            root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        else {
            root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }

        if ( categoryAdapter != null) categoryAdapter.notifyDataSetChanged();

        // Recently watched is rebuilt from the database on each resume so episodes watched while
        // away appear; other categories are only redrawn.
        if (selectedCategoryId == -3 && seriesAdapter != null) {
            loadSeries(-3, getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getBoolean("isSeriesAllLoaded", false));
        } else if ( seriesAdapter != null) {
            seriesAdapter.notifyDataSetChanged();
        }
    }

    public final void fetchSeriesByCategory(final int categoryId) {
        // Builds the player_api get_series URL for one category with the stored credentials and an
        // extra suffix from AppState; the response goes to SeriesResponseListener, which receives
        // the category id.
        String url = baseUrl + "/player_api.php?username=" + username + "&password=" + password + "&action=get_series&category_id=" + categoryId + AppState.authSuffix(this);
        ApiStringRequest request = new ApiStringRequest(Request.Method.GET, url, new SeriesResponseListener(this, categoryId), new SeriesErrorListener(this));
        // Allows 120000 ms per attempt with 1 retry and a backoff multiplier of 1.
        ConfigHelper.setRetry(120000, 1, 1f, request);
        try {
            // Any exception while queuing is dropped, so no response or error callback follows in
            // that case.
            RequestHolder.getInstance(getApplicationContext()).addRequest(request);
        } catch (Exception ignored) {
        }
    }

    /**
     * Updates the first cached stream with a matching series_id, then redraws the category list;
     * with no match only the redraw happens, and nothing happens before onCreate has set
     * categoryAdapter.
     */
    public final void setSeriesFavourite(int series_id, boolean fav) {
        if (categoryAdapter == null) return;

        List<SeriesStreamsGetterSetter> streams = AppState.allData.getSeriesStreamsGetterSetters();
        SeriesStreamsGetterSetter streamToUpdate = null;
        for (SeriesStreamsGetterSetter item : streams) {
            if (item.getSeries_id() == series_id) {
                streamToUpdate = item;
                break;
            }
        }
        if (streamToUpdate != null) streamToUpdate.setFave(fav);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads when the category changes, on every pick of recently watched (-3), and on ALL in
     * load-each mode while not everything is loaded; picking the same server category twice does
     * nothing the second time.
     */
    public final void onCategorySelected(int categoryId) {
        boolean isVodAllLoaded = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getBoolean("isSeriesAllLoaded", false);
        if (categoryId != selectedCategoryId || categoryId == -3 || ( categoryId == -1 && dataReady && !isVodAllLoaded)) {
            selectedCategoryId = categoryId;
            // Clears the grid's search text so a query from the previous category does not apply
            // to the new list.
            if (searchMoviesEdit != null && searchMoviesEdit.getText().length() > 0)
                searchMoviesEdit.setText("");
            loadSeries(categoryId, isVodAllLoaded);
            // Rebuilds focus links between the category list and the grid for the current
            // selection, or -1 when there is no adapter.
            ColorUtil.updateFocusChain(seriesRecycler, channelRecycler, categoryAdapter != null ? categoryAdapter.selectedPosition : -1);
        }
    }

    /**
     * Fills the grid for one category; isVodAllLoaded is the "isSeriesAllLoaded" flag read by the
     * caller.
     */
    public final void loadSeries(int categoryId, boolean isVodAllLoaded) {

        // Without load-each mode and before the shared streams are loaded, a spinner and message
        // are shown and this method is retried through DelayedLoader after 500 ms until loading
        // finishes.
        if (!dataReady && !AppState.seriesStreamsLoaded) {
            loadingProgress.setVisibility(View.VISIBLE);
            // The message view is created only once and attached only when the spinner's parent is
            // a ConstraintLayout, placed 8 dp below the spinner's top.
            if (loadingText == null) {
                loadingText = new TextView(this);
                loadingText.setId(View.generateViewId());
                loadingText.setText(getString(R.string.msg_content_loading_please_wait));
                loadingText.setTextColor(0xFFFFFFFF);
                loadingText.setGravity(Gravity.CENTER);
                loadingText.setTextSize(14);
                ViewGroup parent = (ViewGroup) loadingProgress.getParent();
                if (parent instanceof ConstraintLayout) {
                    ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.topToTop = loadingProgress.getId();
                    lp.startToStart = 0; // parent
                    lp.endToEnd = 0; // parent
                    lp.topMargin = (int) (8 * getResources().getDisplayMetrics().density);
                    parent.addView(loadingText, lp);
                }
            }
            loadingText.setVisibility(View.VISIBLE);

            if (delayHandler == null) delayHandler = new Handler(Looper.getMainLooper());
            delayHandler.postDelayed(new DelayedLoader(this, categoryId, isVodAllLoaded), 500);
            return;
        }
        if (loadingText != null) loadingText.setVisibility(View.GONE);
        displayedSeries = new ArrayList<>();
        // Leaving ALL ends search mode and forgets its results.
        if (categoryId != -1) {
            searchMode = false;
            searchResults.clear();
        }

        loadingProgress.setVisibility(View.VISIBLE);
        boolean contentLoaded = true;
        // In load-each mode, ALL becomes a search page instead of a full list: previous results
        // are shown again, or a search hint when there are none, and the method returns before
        // filters and sorting.
        if (dataReady && categoryId == -1 && !isVodAllLoaded) {
            loadingProgress.setVisibility(View.GONE);
            searchMode = true;
            loadingProgress.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            searchLayoutCard.setVisibility(View.VISIBLE);
            searchActive = true;
            if (searchResults != null && !searchResults.isEmpty()) {
                displayedSeries = new ArrayList<>(searchResults);
                seriesAdapter.applyList(displayedSeries, false);
                noStreamText.setVisibility(View.GONE);
            } else {
                displayedSeries = new ArrayList<>();
                seriesAdapter.applyList(displayedSeries, false);
                noStreamText.setText(getString(R.string.search_series_hint));
                noStreamText.setVisibility(View.VISIBLE);
            }
            searchMoviesEdit.requestFocus();
            return;
        } else if (dataReady && categoryId != -1 && categoryId != -2 && categoryId != -3 && categoryId != -4) {

            List<SeriesStreamsGetterSetter> dataList = AppState.allData.getSeriesStreamsGetterSetters();

            List<SeriesStreamsGetterSetter> matches = new ArrayList<>();

            for (SeriesStreamsGetterSetter m : dataList) {
                if (m.getCategory_id() == categoryId) {
                    matches.add(m);
                }
            }

            if (matches.isEmpty()) {
                fetchSeriesByCategory(categoryId);
                return;
            }
        }

        // Lists are built when the cache holds series, or for favourites and recently watched,
        // which come from the database; otherwise the grid gets an empty list.
        if (AppState.allData.getSeriesStreamsGetterSetters().size() > 0 || categoryId == -2 || categoryId == -3) {
            // ALL skips series whose category carries a lock flag.
            if (categoryId == -1) {
                ArrayList<SeriesStreamsGetterSetter> list = (ArrayList<SeriesStreamsGetterSetter>) AppState.allData.getSeriesStreamsGetterSetters();
                for (int i = 0; i < list.size(); i++) {
                    SeriesStreamsGetterSetter category = list.get(i);
                    String id = String.valueOf(category.getCategory_id());
                    boolean isLocked = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getBoolean(id, false);
                    if (!isLocked) {
                        displayedSeries.add(category);
                    }
                }
                contentLoaded = false;
            } else if (categoryId == -2) {
                // Favourites come from the database for the current username and are all marked as
                // favourite; this is the only branch that leaves contentLoaded true.
                if (dbHelper == null) dbHelper = new Analytics(SeriesCategoryActivity.this);
                displayedSeries = dbHelper.getFavourites(username);
                for (int i = 0; i < displayedSeries.size(); i++) {
                    displayedSeries.get(i).setFave(true);
                }
            } else if (categoryId == -3) {
                if (dbHelper == null) dbHelper = new Analytics(SeriesCategoryActivity.this);
                // Recently watched episodes are turned into series items with the episode id as
                // num, the big cover if present else the episode image, and category id -3.
                ArrayList<com.valvanor.player.GetterSetter.EpisodeGetterSetter> recent = dbHelper.getRecentlyWatched(username);
                for (com.valvanor.player.GetterSetter.EpisodeGetterSetter ep : recent) {
                    String coverImg = (ep.getCover_big() != null && !ep.getCover_big().isEmpty()) ? ep.getCover_big() : ep.getMovie_image();
                    SeriesStreamsGetterSetter item = new SeriesStreamsGetterSetter(
                            ep.getEpisodeID(), ep.getTitle(), ep.getSeriesID(),
                            coverImg, "", "", "", "", "", "", "", "", "", "", "", -3
                    );
                    displayedSeries.add(item);
                }
                contentLoaded = false;
            } else if (categoryId == -4) {
                displayedSeries = (ArrayList<SeriesStreamsGetterSetter>) AppState.allData.getLatestSeriesStreamsGetterSetters();
                contentLoaded = false;
            } else {
                List<SeriesStreamsGetterSetter> dataList = AppState.allData.getSeriesStreamsGetterSetters();

                for (SeriesStreamsGetterSetter m : dataList) {
                    if (m.getCategory_id() == categoryId) {
                        displayedSeries.add(m);
                    }
                }
                contentLoaded = false;
            }
            genresFilterText.setText(getString(R.string.select_genre));
            actorsFilterText.setText(getString(R.string.select_actor));

            // Filters are offered only outside ALL: the whole filter bar is hidden when the list
            // has neither genres nor actors, otherwise only the empty side is hidden.
            if (categoryId != -1) {
                genres = CacheWriter.extractGenres(displayedSeries);
                actors = CacheWriter.extractActors(displayedSeries);

                if (genres.isEmpty() && actors.isEmpty()) {
                    filterLayout.setVisibility(View.GONE);
                    filterCard.setVisibility(View.GONE);
                } else {
                    if (genres.isEmpty()) {
                        genresFilterText.setVisibility(View.GONE);
                    } else {
                        genresFilterText.setVisibility(View.VISIBLE);
                    }

                    if (actors.isEmpty()) {
                        actorsFilterText.setVisibility(View.GONE);
                    } else {
                        actorsFilterText.setVisibility(View.VISIBLE);
                    }
                    filterCard.setVisibility(View.VISIBLE);
                }
            } else {
                filterLayout.setVisibility(View.GONE);
                filterCard.setVisibility(View.GONE);
            }
            // Filter card visibility may have changed, so toolbar focus links are rebuilt.
            updateFocusLinks();
        } else {
            contentLoaded = false;
        }
        seriesAdapter.applyList(displayedSeries, contentLoaded);
        if (displayedSeries.size() > 0) channelRecycler.scrollToPosition(0);

        loadingProgress.setVisibility(View.GONE);

        // Each item keeps its position from before sorting, so the source order stays recorded on
        // the items.
        for (int i = 0; i < displayedSeries.size(); i++) {
            displayedSeries.get(i).setApiOrder(i);
        }

        // The "seriesSort" preference defaults to "Server"; any value other than the four names
        // leaves the list unsorted.
        if (settings.prefs.getString("seriesSort", "Server").equals("A-Z")) {
            Collections.sort(displayedSeries, new SortComparatorFactory(16));
        } else if (settings.prefs.getString("seriesSort", "Server").equals("Normal")) {
            Collections.sort(displayedSeries, new SortComparatorFactory(17));
        } else if (settings.prefs.getString("seriesSort", "Server").equals("Z-A")) {
            Collections.sort(displayedSeries, new SortComparatorFactory(18));
        } else if (settings.prefs.getString("seriesSort", "Server").equals("Server")) {
            Collections.sort(displayedSeries, new SortComparatorFactory(19));
        }

        // Sorting happens after applyList, so the adapter is told to redraw again.
        seriesAdapter.notifyDataSetChanged();

        if (displayedSeries.size() != 0) {
            noStreamText.setVisibility(View.GONE);
        } else {
            // An empty recently watched list shows the no-record message, any other empty category
            // the no-series message.
            int n = categoryId == -3 ? R.string.no_record_found : R.string.no_series_found;
            noStreamText.setText(getString(n));
            noStreamText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Links the toolbar cards in the order search, filter, downloads, sort, skipping hidden ones.
     * With filter hidden and downloads shown, search moves right to downloads, downloads moves
     * left to search, and sort moves left to downloads.
     */
    public final void updateFocusLinks() {
        boolean hasFilter = filterCard.getVisibility() == View.VISIBLE;
        boolean hasDownloads = downloadsCard.getVisibility() == View.VISIBLE;

        if (hasFilter) {
            searchItemCard.setNextFocusRightId(R.id.itemFilter);
        } else if (hasDownloads) {
            searchItemCard.setNextFocusRightId(R.id.itemDownloads);
        } else {
            searchItemCard.setNextFocusRightId(R.id.itemSort);
        }

        if (hasFilter) {
            filterCard.setNextFocusRightId(hasDownloads ? R.id.itemDownloads : R.id.itemSort);
        }

        if (hasDownloads) {
            downloadsCard.setNextFocusLeftId(hasFilter ? R.id.itemFilter : R.id.itemSearch);
        }

        if (hasDownloads) {
            sortCard.setNextFocusLeftId(R.id.itemDownloads);
        } else if (hasFilter) {
            sortCard.setNextFocusLeftId(R.id.itemFilter);
        } else {
            sortCard.setNextFocusLeftId(R.id.itemSearch);
        }
    }

}
