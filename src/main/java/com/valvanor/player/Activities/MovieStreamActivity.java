/*
 * Runs the movie browsing screen: a vertical category list beside a grid of movie streams, with
 * search, genre and actor filters, a saved sort order and a toolbar. onCreate builds the category
 * list from four fixed pseudo-categories (ids -1 to -4) followed by the stored categories, selects
 * the first stored category not flagged in LPTV_PREF, and loads it. loadCategory picks a path from
 * the category id and the hasPremium flag: a delayed retry while streams are not loaded, a
 * search-only mode for ALL, a server fetch for a category with no local rows, the favourites or
 * recent lists, or a MovieQuery handed to the stream adapter. Filter dialogs, feedback reasons and
 * server responses come back through onFilterSelected, onFeedbackReasonSelected and the listener
 * objects created here, all of which read and write the public fields. On TV, dispatchKeyEvent
 * turns Enter into clicks and sends D-pad left from the grid back to the selected category.
 */
package com.valvanor.player.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.FocusFinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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
import com.valvanor.player.GetterSetter.FeedbackReason;
import com.valvanor.player.GetterSetter.FilterItem;
import com.valvanor.player.GetterSetter.MovieCategoryGetterSetter;
import com.valvanor.player.GetterSetter.MovieQuery;
import com.valvanor.player.GetterSetter.MovieStreamsGetterSetter;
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

import unnamed.StreamsSuccessListener;
import unnamed.AppPrefs;
import unnamed.StreamsErrorListener;
import unnamed.AppPreferences;
import unnamed.FocusChangeListener;
import unnamed.FeedbackPresenter;
import unnamed.LegacyBlurAlgorithm;
import unnamed.FilterSelectionListener;
import unnamed.BlurAlgorithm;
import unnamed.ApiStringRequest;
import unnamed.ViewHolderRef;
import unnamed.DispatchRunnable;
import unnamed.BufferReloadTask;
import unnamed.SettingsPrefs;
import unnamed.RenderScriptBlurAlgorithm;
import unnamed.SplineFactory;
import unnamed.ConfigHelper;
import unnamed.RequestHolder;
import unnamed.MovieStreamParser;
import unnamed.ColorUtil;
import unnamed.ScrollRunnable;
import unnamed.ConfigStrings;
import unnamed.AppState;
import unnamed.DelayedLoadRunnable;
import unnamed.CategoryAdapter;
import unnamed.TextDecoder;
import unnamed.ImageLoader;
import unnamed.SortComparator;
import unnamed.Analytics;
import unnamed.SplashDelayedRunnable;
import unnamed.ThemeHelper;
import unnamed.StreamAdapter;
import com.valvanor.player.Activities.ScreenButtonClickListener;
import unnamed.ConfigProvider;
import unnamed.MenuClickListener;
import unnamed.SearchTextWatcher;
import unnamed.AccessChecker;
import unnamed.PositionRunnable;
import unnamed.ScrollListener;
import unnamed.BlurViewBuilder;
import unnamed.DialogKeyListener;

/**
 * Implements FilterSelectionListener for the genre and actor picker, and FeedbackPresenter for the
 * feedback reason picker; many helper listeners get this activity and reach its public fields
 * directly.
 */
public class MovieStreamActivity extends BaseActivity implements FilterSelectionListener, FeedbackPresenter {

    /**
     * Static list shared by every instance of this screen. It is shown only in the ALL search
     * mode, where a copy of it is handed to the adapter. It is cleared whenever a category other
     * than -1 is loaded and when the activity is destroyed.
     */
    public static final ArrayList cachedMovies = new ArrayList<>();

    // Row of the stream grid to scroll to once on the next resume; -1 when none.
    public static int    pendingScrollPosition = -1;
    public static boolean isFirstLaunch = false;
    public static boolean isDbReady = false;


    /**
     * Its selectedPosition is the row that D-pad left jumps back to and the row passed to the
     * focus-chain update in selectCategory.
     */
    public CategoryAdapter categoryAdapter;
    public RecyclerView categoryList, channelList;
    public StreamAdapter streamAdapter;
    public ProgressBar loadingBar;
    public TextView emptyText;
    /**
     * Indexes 0 to 3 always hold the pseudo-categories ALL (-1), FAVOURITES (-2), RECENTLY WATCHED
     * (-3) and RECENTLY ADDED (-4); stored categories start at index 4.
     */
    public ArrayList categories = new ArrayList<>();
    public ArrayList streamsBuffer = new ArrayList<>();
    public String username;
    public String password;
    public String baseUrl;
    /**
     * Created lazily by the deferred-load path of loadCategory; onDestroy drops its callbacks and
     * sets it back to null.
     */
    public Handler delayHandler;
    public TextView loadingText;
    public EditText searchCategoryInput, searchMoviesInput;
    /**
     * Read by buildQuery; every non-deferred loadCategory call resets it to an empty string.
     */
    public String searchText = "";
    /**
     * Only one of selectedActor and selectedGenre is set at a time, because onFilterSelected
     * clears the other one.
     */
    public String selectedActor = null;
    public String selectedGenre = null;
    /**
     * Main-looper handler that pendingLoad and pendingUpdate are posted on; onDestroy removes both
     * from it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public DispatchRunnable pendingLoad;
    public SplashDelayedRunnable pendingUpdate;
    public ImageView logoImage;
    public CardView searchButton, filterButton, homeButton, refreshButton, sortButton, settingsButton, logoutButton,downloadsButton;
    public TextView genresFilterText, actorsFilterText, resetFilterText;
    public boolean showingAllMovies = false; // true when displaying cross-category search results
    public int pageIndex = 0;
    public Dialog playerDialog, sortDialog, optionsDialog, reasonDialog, feedbackDialog;
    public ViewHolderRef playerAdapter;
    /**
     * Copied from the settings' isLoadEachEnabled flag. When true, loadCategory fetches each
     * category from the server on demand, and ALL opens in search-only mode.
     */
    public boolean hasPremium = false;
    public ArrayList playerOptions = new ArrayList<>();
    public final String packageName = "com.valvanor.player";
    /**
     * Set by the selection loop in onCreate: the id and list index of the first category to open.
     */
    public int categoryId = 0, categoryIndex = 0;
    public ArrayList genres = new ArrayList();
    public ArrayList actors = new ArrayList();
    /**
     * Chooses how onFilterSelected reads a pick: 0 applies a genre and 1 applies an actor. Any
     * other value only dismisses the dialog.
     */
    public int filterMode = -1;
    /**
     * The category whose rows are showing. Filters reload against it, and onResume reloads it when
     * it is -3.
     */
    public int currentCategory = 0;
    public BlurView headerBlurView;

    public LinearLayout searchBar, filterLayout;
    public CardView searchBarCard;
    public ImageView rootBgImage;
    public RelativeLayout mainLayout;
    /**
     * Created on first use by getStreamRepo and kept for the activity's lifetime.
     */
    public Analytics streamRepo = null;
    public final Analytics getStreamRepo() {
        if (streamRepo == null) streamRepo = new Analytics(this);
        return streamRepo;
    }

    @Override
    public final void onFeedbackReasonSelected(FeedbackReason feedbackReason) {
        // Keeps the reason's value for the submit step and shows its title. The free-text query
        // field and its label appear only for the value "other", and the field is emptied on every
        // pick so old text never carries over. Both feedbackDialog and reasonDialog must already
        // exist.
        selectedReason2 = feedbackReason.getValue();
        ((TextView) feedbackDialog.findViewById(R.id.txtReason)).setText(feedbackReason.getTitle());
        if (feedbackReason.getValue().equals("other")){
            feedbackDialog.findViewById(R.id.edtQuery).setVisibility(View.VISIBLE);
            feedbackDialog.findViewById(R.id.txtQuery).setVisibility(View.VISIBLE);
        }else{
            feedbackDialog.findViewById(R.id.edtQuery).setVisibility(View.GONE);
            feedbackDialog.findViewById(R.id.txtQuery).setVisibility(View.GONE);
        }
        ((EditText) feedbackDialog.findViewById(R.id.edtQuery)).setText("");
        reasonDialog.dismiss();
    }
    /**
     * selectedReason2 holds the value of the last picked feedback reason.
     */
    public String selectedReason="", selectedReason2="";

    @Override
    public final void onBackPressed() {
        // finish() after the default handling makes sure the screen closes even if the base class
        // handles back in another way.
        super.onBackPressed();
        finish();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events on TV devices are intercepted; every other event goes straight to
        // the default dispatch.
        if (AppState.isTv && event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            // Enter / D-pad center clicks the focused view, except in text fields
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER
                    || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                View currentFocus = getCurrentFocus();
                // EditText is excluded so Enter keeps its normal meaning in the search fields
                // instead of being turned into a click.
                if (currentFocus != null && !(currentFocus instanceof EditText)) {
                    currentFocus.performClick();
                    return true;
                }
            }
            // D-pad left from the stream grid, when nothing else in the grid is to the left,
            // jumps back to the selected category
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && channelList != null && categoryList != null && categoryAdapter != null) {
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    // Walks up the focused view's parents to find out whether focus is inside the
                    // stream grid. If it is not, nothing is changed and the default dispatch runs.
                    RecyclerView streamsList = channelList;
                    if (streamsList != null) {
                        outer:
                        for (ViewParent parent = currentFocus.getParent(); parent != null; parent = parent.getParent()) {
                            if (parent == streamsList) {
                                // Asks the framework which view would get focus on a left move. If
                                // that view is also inside the grid, the labelled break leaves
                                // both loops and normal focus movement takes over.
                                View nextFocus = FocusFinder.getInstance()
                                        .findNextFocus((ViewGroup) getWindow().getDecorView(), currentFocus, View.FOCUS_LEFT);
                                if (nextFocus != null) {
                                    RecyclerView streamsList2 = channelList;
                                    if (streamsList2 != null) {
                                        for (ViewParent nextParent = nextFocus.getParent(); nextParent != null; nextParent = nextParent.getParent()) {
                                            if (nextParent == streamsList2) {
                                                break outer;
                                            }
                                        }
                                    }
                                }
                                // No grid cell is to the left, so focus moves to the selected
                                // category row. A negative position means nothing is selected; the
                                // plain break ends the parent walk and the event falls through to
                                // the default dispatch.
                                int position = categoryAdapter.selectedPosition;
                                if (position < 0) {
                                    break;
                                }
                                // Scrolls first so the row's view exists, then posts the
                                // ScrollRunnable so it runs after the scroll request has been
                                // handled on a later pass of the main loop.
                                categoryList.scrollToPosition(position);
                                categoryList.post(new ScrollRunnable(position, 4, this));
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
        // Stays at this placeholder if reading the app label below throws.
        String appLabel = "abc";
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_movie_streams);
        searchCategoryInput = (EditText) findViewById(R.id.search_view_cat);
        searchMoviesInput = (EditText) findViewById(R.id.search_view_movies);
        Window window = this.getWindow();
        // A status bar colour only shows when the window draws the system bar background and is
        // not translucent, so the flags are set before the colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ColorUtil.getColor(this, R.color.colorPrimaryDark));
        String appName = "abc";
        try {
            ApplicationInfo applicationInfo = getApplicationInfo();
            int stringId = applicationInfo.labelRes;
            // Uses the label resource when there is one, otherwise the non-localized label; any
            // exception, such as a null label, leaves the placeholder in place.
            appName = stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : getString(stringId);
        } catch (Exception e) {
        }
        String configValue = ConfigStrings.value;
        String decodedAppName = AccessChecker.decode("gkWjVV0nyWMWHv3Df9J97sEjlAusX135yIAbsP4=");
        // Flag installs whose package and app label both differ from the expected values
        if (!AccessChecker.decode("okanHlA/gFYUC/eIffwxaQmQ8+z1ryBydLvV48GRbiFkRA==").equals(packageName) && !decodedAppName.equals(appName)) {
            // When both values differ, the string "1" is stored under "ID" in LPTV_PREF.
            SharedPreferences sharedPreferences = getSharedPreferences("LPTV_PREF", MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("ID", "1").apply();
        }
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        // The path "default" means no custom background; any other value is loaded from that file
        // path.
        if (!AppState.backgroundImage.equals("default")) {
            mainLayout.setBackground(Drawable.createFromPath(AppState.backgroundImage));
        }
        // The header blur is set up only on non-TV devices. Any exception during setup is printed
        // and the screen goes on without the blur.
        if(!AppState.isTv) {
            try{
                headerBlurView = (BlurView) findViewById(R.id.header);
                final Drawable windowBackground = getWindow().getDecorView().getBackground();
                // Devices on API 31 or higher get RenderScriptBlurAlgorithm with a value of 4;
                // older devices get LegacyBlurAlgorithm.
                BlurAlgorithm algorithm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ? new RenderScriptBlurAlgorithm(4) // API 31+
                        : new LegacyBlurAlgorithm(this);
                BlurViewBuilder builder = headerBlurView.setupWith(mainLayout, algorithm);
                // The window background is used as the frame-clear drawable, and the overlay
                // colour comes from the shared app state.
                builder.frameClearDrawable = windowBackground;
                builder.overlayColor = AppState.blurOverlayColor;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        logoImage = (ImageView) findViewById(R.id.logo);
        rootBgImage = (ImageView) findViewById(R.id.rootBgImage);
        ConfigProvider provider = SettingsPrefs.provider;
        SettingsPrefs settingsPrefs = provider.settingsFor(getApplicationContext());
        // The theme background and the logo are loaded from URLs in the settings. An empty logo
        // URL falls back to the bundled logo drawable.
        if (!settingsPrefs.getThemeBackground().isEmpty()) {
            ImageLoader.instance.with(this)
                    .load(settingsPrefs.getThemeBackground())
                    .into(rootBgImage);
        }
        if (!settingsPrefs.getLogoUrl().isEmpty()) {
            ImageLoader.instance.with(this)
                    .load(settingsPrefs.getLogoUrl())
                    .into(logoImage);
        } else {
            logoImage.setImageResource(R.drawable.logo);
        }
        baseUrl = settingsPrefs.getBaseUrl();
        hasPremium = settingsPrefs.isLoadEachEnabled();
        logoImage.setOnClickListener(new MenuClickListener(this, 4));
        categoryList = (RecyclerView) findViewById(R.id.category_rcv);
        channelList = (RecyclerView) findViewById(R.id.channel_rcv);
        SplineFactory.setupSearchNavigation(searchCategoryInput,searchMoviesInput,categoryList,channelList,false);
        channelList.setItemViewCacheSize(20);
        int columns;
        // Screens under 600 dp at their smallest width use the longer side in dp divided by 65,
        // clamped to 3..6 columns. For example, an 800 dp side gives 800/65 = 12, capped to 6, and
        // a 180 dp side gives 2, raised to 3. Larger screens get 7 columns on TV or tv_box
        // devices, otherwise 6.
        if (getResources().getConfiguration().smallestScreenWidthDp < 600) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            float widthDp = dm.widthPixels / dm.density;
            float heightDp = dm.heightPixels / dm.density;
            columns = Math.max(3, Math.min(6, (int)(Math.max(widthDp, heightDp)) / 65));
        } else {
            columns = AppState.isTv || getResources().getBoolean(R.bool.tv_box) ? 7 : 6;
        }
        channelList.setLayoutManager(new GridLayoutManager(this, columns));
        loadingBar = (ProgressBar) findViewById(R.id.pb_loader);
        emptyText = (TextView) findViewById(R.id.tv_noStream);
        MovieStreamParser streamParser = MovieStreamParser.getInstance(this);
        streamAdapter = new StreamAdapter(this,streamParser,this,this);
        channelList.setAdapter(streamAdapter);
        // The stream grid and the category list (below) each get a ScrollListener; they are told
        // apart by the second argument.
        channelList.addOnScrollListener(new ScrollListener(this, 0));
        RelativeLayout layoutApp = (RelativeLayout) findViewById(R.id.layout_app);
        searchBarCard = (CardView) findViewById(R.id.searchLayout2);
        searchBar = (LinearLayout) findViewById(R.id.searchLayout1);
        filterLayout = (LinearLayout) findViewById(R.id.filterLayout);
        genresFilterText = (TextView) findViewById(R.id.genresFilter);
        actorsFilterText = (TextView) findViewById(R.id.actorsFilter);
        resetFilterText = (TextView) findViewById(R.id.resetFilter);
        searchButton = (CardView) findViewById(R.id.itemSearch);
        filterButton = (CardView) findViewById(R.id.itemFilter);
        homeButton = (CardView) findViewById(R.id.itemHome);
        refreshButton = (CardView) findViewById(R.id.itemRefreshAll);
        downloadsButton = (CardView) findViewById(R.id.itemDownloads);
        sortButton = (CardView) findViewById(R.id.itemSort);
        // updateFocusLinks reads the search, filter, downloads and sort buttons, so it can only
        // run here, after all four are looked up, so that toolbar focus skips the hidden downloads
        // button.
        if(!settingsPrefs.isDownloadsAllowed()) {downloadsButton.setVisibility(View.GONE); updateFocusLinks();}
        settingsButton = (CardView) findViewById(R.id.itemSettings);
        logoutButton = (CardView) findViewById(R.id.itemLogout);

        // Saved credentials default to empty strings. They are later put into the fetch URL and
        // passed to the favourites and recent-list queries.
        username = AppPrefs.get(this).prefs.getString("username", "").toString();
        password = AppPrefs.get(this).prefs.getString("password", "").toString();
        getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("ID", "");
        categories = new ArrayList();
        categories.add(new MovieCategoryGetterSetter(-1, "ALL", 0, 0, ""));
        categories.add(new MovieCategoryGetterSetter(-2, "FAVOURITES", 0,0,""));
        categories.add(new MovieCategoryGetterSetter(-3, "RECENTLY WATCHED", 0, 0, ""));
        categories.add(new MovieCategoryGetterSetter(-4, "RECENTLY ADDED", 0, 0, ""));
        categories.addAll(AppState.allData.getMovieCategoryGetterSetters(this));
        // Starts at index 4, the first stored category, and stops at the first one whose id is not
        // flagged true in LPTV_PREF (buildQuery treats these flags as locked categories). With
        // stored categories at indexes 4, 5 and 6 and only the one at 4 flagged, index 5 is
        // chosen. If every one is flagged, the last one is used. With no stored categories, id and
        // index stay 0.
        for (int i = 4; i < categories.size(); i++) {
            categoryId = ((MovieCategoryGetterSetter) categories.get(i)).getCategory_id();
            categoryIndex = i;
            if (!getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getBoolean(String.valueOf(categoryId), false)) break;
        }
        ArrayList checkList = categories;
        int checkPos = categoryIndex;
        // categories and filteredCategories start as the same list. The selected position is set
        // to the index chosen above so the opening category shows as selected.
        CategoryAdapter adapter = new CategoryAdapter();
        adapter.selectedPosition = -1;
        adapter.context = this;
        adapter.categories = checkList;
        adapter.filteredCategories = checkList;
        adapter.categoryListener = this;
        adapter.actionListener = this;
        adapter.username = AppPrefs.get(this).prefs.getString("username", "");
        AppPrefs.get(this).prefs.getString("password", "");
        new Analytics(this);
        adapter.settings = provider.settingsFor(this);
        adapter.selectedPosition = checkPos;
        // Repeats the label and package comparison made earlier with TextDecoder; when both differ
        // it stores the int 1 under "ID".
        try {
            ApplicationInfo applicationInfo = getApplicationInfo();
            int stringId = applicationInfo.labelRes;
            appLabel = stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : getString(stringId);
        } catch (Exception e) {
        }
        configValue = ConfigStrings.value;
        String decodedLabel = TextDecoder.decode("gkWjVV0nyWMWHv3Df9J97sEjlAusX135yIAbsP4=");
        if (!TextDecoder.decode("okanHlA/gFYUC/eIffwxaQmQ8+z1ryBydLvV48GRbiFkRA==").equals("com.valvanor.player") && !decodedLabel.equals(appLabel)) {
            getSharedPreferences("LPTV_PREF", MODE_PRIVATE).edit().putInt("ID", 1).apply();
        }
        categoryAdapter = adapter;
        categoryList.setLayoutManager(new CLinearLayoutManager(RecyclerView.VERTICAL));
        categoryList.setAdapter(categoryAdapter);
        categoryList.setNestedScrollingEnabled(false);
        // Off TV, the category list itself is not focusable, so only its rows can take focus.
        if (!AppState.isTv) {
            categoryList.setFocusable(false);
        }
        categoryAdapter.notifyDataSetChanged();
        categoryList.addOnScrollListener(new ScrollListener(this, 1));
        // Loads the category chosen by the selection loop, which may be a deferred load if streams
        // are not ready yet.
        loadCategory(categoryId);
        genresFilterText.setOnClickListener(new MenuClickListener(this, 5));
        actorsFilterText.setOnClickListener(new MenuClickListener(this, 6));
        resetFilterText.setOnClickListener(new MenuClickListener(this, 7));
        searchButton.setOnClickListener(new MenuClickListener(this, 10));
        filterButton.setOnClickListener(new MenuClickListener(this, 13));
        homeButton.setOnClickListener(new MenuClickListener(this, 14));
        // The section tabs are null-checked so the layout can leave them out. Tab handlers use
        // ScreenButtonClickListener, and toolbar handlers use MenuClickListener with a per-button
        // code.
        View tabLive = findViewById(R.id.tabLive);
        TextView tabMovies = (TextView) findViewById(R.id.tabMovies);
        View tabSeries = findViewById(R.id.tabSeries);
        if (tabLive != null) {
            tabLive.setOnClickListener(new ScreenButtonClickListener(this, 0));
        }
        if (tabSeries != null) {
            tabSeries.setOnClickListener(new ScreenButtonClickListener(this, 1));
        }
        refreshButton.setOnClickListener(new MenuClickListener(this, 15));
        downloadsButton.setOnClickListener(new MenuClickListener(this, 16));
        sortButton.setOnClickListener(new MenuClickListener(this, 17));
        settingsButton.setOnClickListener(new MenuClickListener(this, 18));
        logoutButton.setOnClickListener(new MenuClickListener(this, 0));
        // The category and movie search fields share SearchTextWatcher and FocusChangeListener
        // classes, told apart by their integer argument.
        searchCategoryInput.addTextChangedListener(new SearchTextWatcher(this, 0));
        searchCategoryInput.setOnFocusChangeListener(new FocusChangeListener(2));
        searchMoviesInput.setOnFocusChangeListener(new FocusChangeListener(3));
        getSharedPreferences("LPTV_PREF", MODE_PRIVATE);
        searchMoviesInput.addTextChangedListener(new SearchTextWatcher(this, 1));
    }

    public static ArrayList parseStreams(MovieStreamActivity activity, String body) throws JSONException {
        ArrayList catalog = new ArrayList();
        // A null or empty body gives an empty list. A body that is not a JSON array throws
        // JSONException to the caller.
        if (body == null || body.isEmpty()) return catalog;
        JSONArray localCopy = new JSONArray(body);
        for (int k = 0; k < localCopy.length(); k++) {
            JSONObject proactive = localCopy.getJSONObject(k);
            // Entries without "stream_id" are skipped. Missing numbers become 0 and missing
            // strings become "", so a partial entry still produces an object.
            if (proactive.has("stream_id")) {
                int backup = proactive.optInt("stream_id");
                int gson_builder = proactive.optInt("category_id", 0);
                int types = proactive.optInt("num");
                String entityAdapterFactory = proactive.optString("name");
                String stateMachine = proactive.has("genre") ? proactive.optString("genre") : "";
                String menuData = proactive.has("actors") ? proactive.optString("actors") : "";
                String listModel = proactive.optString("stream_type");
                String browserState = proactive.optString("stream_icon");
                String nextStatus = proactive.optString("rating");
                String flowHelper = proactive.optString("added");
                int loadClickTime = proactive.optInt("custom_sid");
                String flowState = proactive.optString("rating_5based");
                String configString = proactive.optString("direct_source");
                String entityTypeAdapter = proactive.optString("container_extension");
                // Apostrophes are removed from names; for example, "Bob's Film" is stored as "Bobs
                // Film".
                if (entityAdapterFactory.contains("'")) entityAdapterFactory = entityAdapterFactory.replaceAll("'", "");
                MovieStreamsGetterSetter entity = new MovieStreamsGetterSetter(types, entityAdapterFactory, stateMachine, menuData, listModel, backup, browserState, nextStatus, flowState, flowHelper, gson_builder, entityTypeAdapter, loadClickTime, configString);
                catalog.add(entity);
            }
        }
        return catalog;
    }

    public static void showFilterDialog(MovieStreamActivity activity, int mode) {
        // Each call replaces playerDialog and playerAdapter. The list shows the current
        // playerOptions, so the caller must fill that list before opening the dialog.
        activity.playerDialog = new Dialog(activity, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        activity.playerDialog.setContentView(R.layout.selector_player);
        // The dialog is 45% of the screen width; on a 1920 px wide screen that is 864 px.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.45);
        activity.playerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        activity.playerDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        activity.playerDialog.setOnKeyListener(new DialogKeyListener(activity, 0));
        activity.playerAdapter = new ViewHolderRef(activity, activity.playerOptions, activity);
        ((RecyclerView) activity.playerDialog.findViewById(R.id.playersRecycler)).setAdapter(activity.playerAdapter);
        TextView title = (TextView) activity.playerDialog.findViewById(R.id.dialog_title);
        TextView eyebrow = (TextView) activity.playerDialog.findViewById(R.id.dialog_eyebrow);
        if (title != null) {
            // Mode 0 gets the genre title; every other mode gets the actor title.
            title.setText(activity.getString(mode == 0 ? R.string.select_genre : R.string.select_actor));
        }
        if (eyebrow != null) {
            eyebrow.setText("FILTER");
        }
        View closeButton = activity.playerDialog.findViewById(R.id.btn_close_modal);
        if (closeButton != null) {
            closeButton.setOnClickListener(new ScreenButtonClickListener(activity, 2));
        }
        // Touching outside the dialog, the close button or the key listener can each close it
        // without a pick, which leaves the current filter unchanged.
        activity.playerDialog.setCanceledOnTouchOutside(true);
        activity.playerDialog.show();
    }

    public static void sortStreams(ArrayList streams, String sortMode) {
        // Sorts in place by the saved sort mode. "A-Z" and "Z-A" have their own comparators; every
        // other value, including the default "Server", uses the third comparator.
        if ("A-Z".equals(sortMode)) {
            Collections.sort(streams, new SortComparator(16));
        } else if ("Z-A".equals(sortMode)) {
            Collections.sort(streams, new SortComparator(17));
        } else {
            Collections.sort(streams, new SortComparator(18));
        }
    }

    @Override
    public final void onFilterSelected(FilterItem filterItem) {
        // Picking a genre resets the actor label and value, and picking an actor resets the genre,
        // so a query never carries both. The list reloads for currentCategory with the search text
        // unchanged.
        if (filterMode != 0) {
            if (filterMode == 1) {
                genresFilterText.setText(getString(R.string.select_genre));
                actorsFilterText.setText(filterItem.getName());
                selectedGenre = null;
                selectedActor = filterItem.getName();
                streamAdapter.loadQuery(buildQuery(currentCategory));
            }
        } else {
            actorsFilterText.setText(getString(R.string.select_actor));
            genresFilterText.setText(filterItem.getName());
            selectedActor = null;
            selectedGenre = filterItem.getName();
            streamAdapter.loadQuery(buildQuery(currentCategory));
        }
        // The dialog is dismissed for every filterMode, including values that apply nothing.
        playerDialog.dismiss();
    }

    public final void setFavourite(int id, boolean isFav) {
        final List<MovieStreamsGetterSetter> streams = AppState.allData.getMovieStreamsGetterSetters();
        // Finds the first stored stream with this id by a linear scan; an unknown id changes
        // nothing. The category list is redrawn afterwards even when no stream matched.
        MovieStreamsGetterSetter stream = streams.stream().filter(it -> it.getStream_id() == id).findFirst().orElse(null);
        if (stream != null) stream.setFave(isFav);
        this.categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Set to true when the ALL search mode opens.
     */
    public boolean filterRequested = false;

    public final void selectCategory(int id) {
        // Shows the progress bar before loading; each loadCategory path decides whether to hide
        // it.
        loadingBar.setVisibility(View.VISIBLE);
        currentCategory = id;
        // The movie search is cleared only when it has text, because setText fires the
        // SearchTextWatcher attached to the field.
        if (searchMoviesInput != null && searchMoviesInput.getText().length() > 0) searchMoviesInput.setText("");
        loadCategory(id);
        // Passes the selected category row, or NO_POSITION when there is no adapter, so the focus
        // chain between the two lists matches the new selection.
        ColorUtil.updateFocusChain(categoryList, channelList, categoryAdapter == null ? RecyclerView.NO_POSITION : categoryAdapter.selectedPosition);
    }

    public final void loadCategory(int categoryId) {
        // Without premium and while online, show a loading message and defer the load.
        if (!hasPremium && !AppState.movieStreamsLoaded) {
            loadingBar.setVisibility(View.VISIBLE);
            channelList.setVisibility(View.GONE);
            // The message view is created once and reused. It is added only when the progress
            // bar's parent is a ConstraintLayout, aligned to the bar's top with an 8 dp margin and
            // centred between the parent's edges (0 is the parent id).
            if (loadingText == null) {
                loadingText = new TextView(this);
                loadingText.setId(View.generateViewId());
                loadingText.setText(getString(R.string.msg_content_loading_please_wait));
                loadingText.setTextColor(Color.WHITE);
                loadingText.setGravity(Gravity.CENTER);
                loadingText.setTextSize(14f);
                ViewGroup parent = (ViewGroup) loadingBar.getParent();
                if (parent instanceof ConstraintLayout) {
                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.topToTop = loadingBar.getId();
                    params.startToStart = 0;
                    params.endToEnd = 0;
                    params.topMargin = (int) (8 * getResources().getDisplayMetrics().density);
                    parent.addView(loadingText, params);
                }
            }
            loadingText.setVisibility(View.VISIBLE);
            // Every call posts a new 500 ms delayed load on the one handler, then returns without
            // changing currentCategory.
            if (delayHandler == null) delayHandler = new Handler(Looper.getMainLooper());
            final int targetId = categoryId;
            delayHandler.postDelayed(new DelayedLoadRunnable(targetId,5,this), 500);
            return;
        }
        // Past the deferred branch, the stream data is loaded or premium is on, so the waiting
        // message is hidden.
        if (loadingText != null) loadingText.setVisibility(View.GONE);
        currentCategory = categoryId;
        searchText = "";
        // cachedMovies is kept only while ALL is shown, so leaving ALL discards the previous
        // search results.
        if (categoryId != -1) {
            showingAllMovies = false;
            if (cachedMovies != null) cachedMovies.clear();
        }
        boolean allLoaded = getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE)
                .getBoolean("isMoviesAllLoaded", false);
        // With premium on and the all-movies flag in LPTV_PREF not set, ALL shows no full list:
        // filters are hidden and the search bar is shown. The last cached search results appear if
        // there are any, otherwise a hint asking the user to search. Focus moves to the movie
        // search field.
        if (hasPremium && categoryId == -1 && !allLoaded) {
            showingAllMovies = true;
            currentCategory = -1;
            selectedActor = null;
            selectedGenre = null;
            loadingBar.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            filterButton.setVisibility(View.GONE);
            searchBar.setVisibility(View.VISIBLE);
            searchBarCard.setVisibility(View.VISIBLE);
            filterRequested = true;
            updateFocusLinks();
            if (cachedMovies != null && !cachedMovies.isEmpty()) {
                streamAdapter.setStreams(new ArrayList<MovieStreamsGetterSetter>(cachedMovies), false, false);
                emptyText.setVisibility(View.GONE);
            } else {
                streamAdapter.setStreams(new ArrayList<MovieStreamsGetterSetter>(), false, false);
                emptyText.setText(getString(R.string.search_movies_hint));
                emptyText.setVisibility(View.VISIBLE);
            }
            searchMoviesInput.requestFocus();
            return;
        }
        // Premium: if category not cached yet, trigger fetch.
        // Special categories (-1/-2/-3/-4) are never fetched remotely.
        if (hasPremium && categoryId != -1 && categoryId != -2 && categoryId != -3 && categoryId != -4
                && MovieStreamParser.getInstance(this).countStreams(new MovieQuery(categoryId, null, null, null, "", null)) == 0) {
            fetchStreams(categoryId);
            return;
        }
        // From here on the rows come from local data, so the progress bar is hidden.
        loadingBar.setVisibility(View.GONE);
        // Favourites
        if (categoryId == -2) {
            // Favourite rows are marked as favourites before display and sorted by the saved mode.
            // This is the only setStreams call here whose second argument is true.
            ArrayList favs = getStreamRepo().getFavourites(username);
            for (MovieStreamsGetterSetter e : (ArrayList<MovieStreamsGetterSetter>) favs) {
                e.setFave(true);
            }
            String faSort = AppPreferences.getInstance(this).prefs.getString("movieSort", "Server");
            sortStreams(favs, faSort);
            streamAdapter.setStreams(favs, true, false);
            filterLayout.setVisibility(View.GONE);
            filterButton.setVisibility(View.GONE);
            updateEmptyView(categoryId, favs.size());
            updateFocusLinks();
            return;
        }
        // Recently Watched
        if (categoryId == -3) {
            
            // Recently watched rows are sorted by the saved mode. This is the only setStreams call
            // here whose third argument is true. onResume reloads this category so newly watched
            // items appear.
            ArrayList recs = getStreamRepo().getRecentlyWatched(username);
            String recSort = AppPreferences.getInstance(this).prefs.getString("movieSort", "Server");
            sortStreams(recs, recSort);
            streamAdapter.setStreams(recs, false, true);
            filterLayout.setVisibility(View.GONE);
            filterButton.setVisibility(View.GONE);
            updateEmptyView(categoryId, recs.size());
            updateFocusLinks();
            return;
        }
        // Recently Added
                if (categoryId == -4) {
                    // Recently added rows are shown as returned and not sorted. A null list counts
                    // as zero items for the empty message.
                    List<com.valvanor.player.GetterSetter.MovieStreamsGetterSetter> recentAdditions = AppState.allData.getLatestMovieStreamsGetterSetters();
                    streamAdapter.setStreams(recentAdditions, false, false);
                    filterLayout.setVisibility(View.GONE);
                    filterButton.setVisibility(View.GONE);
                    updateEmptyView(categoryId, recentAdditions != null ? recentAdditions.size() : 0);
                    updateFocusLinks();
                    return;
                }

        // Regular categories
        selectedActor = null;
        selectedGenre = null;
        genresFilterText.setText(getString(R.string.select_genre));
        actorsFilterText.setText(getString(R.string.select_actor));
        if (categoryId != -1) {
            // Each filter label is shown only if the category has values for it, and the filter
            // button is hidden when neither has any. ALL (-1) never offers filters.
            genres = MovieStreamParser.getInstance(this).getFilterValues(categoryId, "genre");
            actors = MovieStreamParser.getInstance(this).getFilterValues(categoryId, "actors");
            boolean hasGenres = !genres.isEmpty();
            boolean hasActors = !actors.isEmpty();
            genresFilterText.setVisibility(hasGenres ? View.VISIBLE : View.GONE);
            actorsFilterText.setVisibility(hasActors ? View.VISIBLE : View.GONE);
            if (!hasGenres && !hasActors) {
                filterLayout.setVisibility(View.GONE);
                filterButton.setVisibility(View.GONE);
            } else {
                filterButton.setVisibility(View.VISIBLE);
            }
        } else {
            filterLayout.setVisibility(View.GONE);
            filterButton.setVisibility(View.GONE);
        }
        updateFocusLinks();
        // The adapter loads the query, and a BufferReloadTask on a new thread gets the same query
        // and category id.
        MovieQuery query = buildQuery(categoryId);
        streamAdapter.loadQuery(query);
        new Thread(new BufferReloadTask(this, query, categoryId, 7)).start();
    }

    /** Links the left/right focus of the toolbar buttons so hidden buttons are skipped. */
    public final void updateFocusLinks() {
        // Only the filter and downloads buttons can be hidden. For example, with filter hidden and
        // downloads shown: search goes right to downloads, downloads goes left to search, and sort
        // goes left to downloads.
        boolean filterVisible   = filterButton.getVisibility()   == View.VISIBLE;
        boolean downloadsActive = downloadsButton.getVisibility() == View.VISIBLE;
        // searchBtn.right = first visible item in: filterBtn > downloadsBtn > sortBtn
        int sameRowTarget  = filterVisible   ? R.id.itemFilter
                           : downloadsActive ? R.id.itemDownloads
                           :                  R.id.itemSort;
        searchButton.setNextFocusRightId(sameRowTarget);
        if (filterVisible) {
            filterButton.setNextFocusRightId(downloadsActive ? R.id.itemDownloads : R.id.itemSort);
        }
        if (downloadsActive) {
            downloadsButton.setNextFocusLeftId(filterVisible ? R.id.itemFilter : R.id.itemSearch);
        }
        sortButton.setNextFocusLeftId(      downloadsActive ? R.id.itemDownloads : (filterVisible ? R.id.itemFilter : R.id.itemSearch));
    }

    /** Fetches the full movie stream list for a category from the live server. */
    public final void fetchStreams(int categoryId) {
        // Credentials and category id go in the query string of a GET to the player_api.php
        // endpoint, plus the suffix from AppState.authSuffix.
        ApiStringRequest request = new ApiStringRequest(Request.Method.GET, baseUrl + "/player_api.php?username=" + username
                + "&password=" + password
                + "&action=get_vod_streams&category_id=" + categoryId + AppState.authSuffix(this),
                new StreamsSuccessListener(this, categoryId), new StreamsErrorListener(this));
        // The request is configured with a 120000 ms timeout value, 1 retry and a 1.0 multiplier
        // through ConfigHelper.setRetry.
        ConfigHelper.setRetry(120000, 1, 1.0f, request);
        try {
            // Any exception while queueing the request is swallowed. In that case neither listener
            // is called.
            RequestHolder.getInstance(this.getApplicationContext()).addRequest(request);
        } catch (Exception e) {
        }
    }

    /** Builds the MovieQuery for the current filter state. Does NOT load any rows. */
    public final MovieQuery buildQuery(int catForWatchedList) {
        // The sort mode is read from preferences on each call, so a sort change applies to the
        // next query built.
        String _search = this.searchText;
        String _sortType = AppPreferences.getInstance(this).prefs.getString("movieSort", "Server");
        java.util.ArrayList<Integer> lockedCategoryIds = null;
        // Only ALL (-1) gets a list of excluded categories: the stored ids whose flag in LPTV_PREF
        // is true. For example, with categories 10 and 11 and only "11" flagged, the list is [11].
        // Every other category passes null.
        if (catForWatchedList == -1) {
            lockedCategoryIds = new java.util.ArrayList<>();
            for (MovieCategoryGetterSetter c : AppState.allData.getMovieCategoryGetterSetters(this)) {
                String name = String.valueOf(c.getCategory_id());
                if (getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getBoolean(name, false))
                    lockedCategoryIds.add(c.getCategory_id());
            }
        }
        return new MovieQuery(catForWatchedList, _search, selectedActor, selectedGenre, _sortType, lockedCategoryIds);
    }

    /** Shows/hides the "empty" text view based on whether the result set is empty. */
    public final void updateEmptyView(int catId, int itemCount) {
        if (itemCount == 0) {
            // Favourites (-2) and recently watched (-3) use the "no record" message; every other
            // category uses the "no video" message.
            emptyText.setText(getString(catId == -3 || catId == -2 ? R.string.no_record_found : R.string.no_video_found));
            emptyText.setVisibility(View.VISIBLE);
        } else emptyText.setVisibility(View.GONE);
    }

    @Override
    public final void onDestroy() {
        // Drop delayed-load / delayed-update callbacks so they don't run on a destroyed Activity.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
        // Removes pendingLoad and pendingUpdate from the main handler so neither can run after the
        // activity is gone.
        if (pendingLoad != null) mainHandler.removeCallbacks(pendingLoad);
        if (pendingUpdate != null) mainHandler.removeCallbacks(pendingUpdate);
        // cachedMovies is static and would outlive this instance, so it is emptied here.
        if (cachedMovies != null) cachedMovies.clear();
        // Stops the adapter's background executor and interrupts work still running on it.
        if (streamAdapter != null) streamAdapter.executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Restore a pending scroll position once, then reset it.
        if (pendingScrollPosition >= 0) {
            final int savedRow = pendingScrollPosition;
            pendingScrollPosition = -1;
            // The row is posted to the grid so the PositionRunnable runs after the pending layout.
            if (channelList != null && savedRow >= 0) {
                channelList.post(new PositionRunnable(channelList, savedRow, 0));
            }
        }

        // Re-create fetchInstance and theme state if they are gone.
        if (AppState.fetch == null) {
            // A null shared fetch instance means the shared app state was lost, so the TV flag,
            // the download manager (up to 3 concurrent downloads), the night mode and the
            // background image are all rebuilt.
            AppState.isTv = AppState.isTvDevice(MovieStreamActivity.this);
            FetchConfiguration fetchConfiguration = ConfigHelper.buildConfiguration(new FetchConfiguration.Builder(this)
                    .enableLogging(true)
                    .setDownloadConcurrentLimit(3), 1000L);
            AppState.fetch = Fetch.Impl.getInstance(fetchConfiguration);
            ConfigProvider provider = SettingsPrefs.provider;
            // Theme mode 1 turns night mode on and uses the "darkImage" path; any other mode uses
            // "lightImage". Both fall back to "default", which keeps the current background.
            if (provider.settingsFor(this).getThemeMode() == 1) {
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                AppState.backgroundImage = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("darkImage", "default");
            } else {
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                AppState.backgroundImage = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("lightImage", "default");
            }
            if (!AppState.backgroundImage.equals("default")) {
                mainLayout.setBackground(Drawable.createFromPath(AppState.backgroundImage));
            }
            // hasPremium is read again because the settings may have changed while the app state
            // was gone.
            hasPremium = provider.settingsFor(this).isLoadEachEnabled();
        }
        // Re-apply immersive mode on resume
        findViewById(R.id.main_layout).setSystemUiVisibility(
                (AppState.isTv ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_IMMERSIVE)
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        // Redraws the category list so changes made on other screens, such as locked categories,
        // show up.
        if (categoryAdapter != null) categoryAdapter.notifyDataSetChanged();
        // Clear any stale dpad focus highlight on streams
        if (streamAdapter != null) { streamAdapter.selectedPosition = RecyclerView.NO_POSITION; streamAdapter.notifyDataSetChanged(); }
        // Refresh recently watched list when returning from player
        if (currentCategory == -3 && streamAdapter != null) loadCategory(-3);
    }
}
