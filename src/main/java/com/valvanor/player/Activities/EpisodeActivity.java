/*
 * Lists the episodes of one series in a five-column grid, with a menu bar, a search field and a
 * feedback-reason picker. onCreate reads "key" and "name" from the intent. When the key is "main",
 * episodes come from PlayerAppLoader; otherwise it reads "season" and "seriesID" and sends a
 * get_series_info request to the server's player_api.php using the saved credentials, handled by
 * SeriesInfoListener and SeriesErrorListener. onResume sorts episodes by the saved "episodeSort"
 * value and rebuilds the adapter each time. On TV, confirm keys become clicks on the focused view.
 */
package com.valvanor.player.Activities;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.valvanor.player.GetterSetter.FeedbackReason;
import com.valvanor.player.R;
import com.valvanor.player.fetch.fetch2.Fetch;
import com.valvanor.player.fetch.fetch2.FetchConfiguration;
import com.valvanor.player.utility.BaseActivity;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.AppPrefs;
import unnamed.AppPreferences;
import unnamed.AppState;
import unnamed.BackClickListener;
import unnamed.BlurViewBuilder;
import unnamed.ColorUtil;
import unnamed.FeedbackPresenter;
import unnamed.ImageLoader;
import unnamed.ItemClickListener;
import unnamed.LegacyBlurAlgorithm;
import unnamed.MenuClickListener;
import unnamed.PlayerAppLoader;
import unnamed.ScrollListener;
import unnamed.RenderScriptBlurAlgorithm;
import unnamed.RequestHolder;
import unnamed.SearchTextWatcher;
import unnamed.SeriesDataProvider;
import unnamed.SeriesEpisodeAdapter;
import unnamed.SeriesErrorListener;
import unnamed.SeriesInfoListener;
import unnamed.SeriesInfoRequest;
import unnamed.SettingsPrefs;
import unnamed.SortComparatorFactory;
import unnamed.StringFormatter;
import unnamed.ThemeHelper;
import unnamed.IndexComparator;

/**
 * The activity itself is passed to SeriesEpisodeAdapter twice, as its FeedbackPresenter and its
 * SeriesDataProvider.
 */
public class EpisodeActivity extends BaseActivity implements FeedbackPresenter, SeriesDataProvider {
    /**
     * Used as the fallback when the "season" or "seriesID" intent extra is missing.
     */
    public static final int DEFAULT_POSITION = 0;
    public RecyclerView episodesRecycler;
    /**
     * Replaced in onCreate only for the "main" key. onResume sorts it in place before wrapping it
     * in a new adapter.
     */
    public ArrayList episodes = new ArrayList<>();
    public String username;
    public String password;
    public String searchQuery = "";
    public String categoryKey = "";
    public RelativeLayout mainLayout;
    public BlurView headerBlurView;
    public TextView titleText;
    public ImageView logoImage;
    public ProgressBar loaderProgress;
    public SharedPreferences prefs;
    public CardView searchCard, searchLayoutCard, homeCard, refreshAllCard, downloadsCard, sortCard, settingsCard, logoutCard;

    /**
     * Stays empty until a reason is picked, then holds that reason's value rather than its title.
     */
    public String selectedReason = "";
    // Custom root background
    public ImageView rootBackgroundImage;
    public Dialog downloadDialog;
    public Dialog sortDialog;
    public Dialog reasonDialog;
    public Dialog feedbackDialog;
    public SeriesEpisodeAdapter episodeAdapter;
    public EditText episodeSearchView;
    public String serverUrl;
    public String seriesName = "";
    public int seasonNumber;
    public boolean isLoaded = false;

    @Override
    public final void onFeedbackReasonSelected(FeedbackReason item) {
        selectedReason = item.getValue();
        TextView txtReason = reasonDialog.findViewById(R.id.txtReason);
        txtReason.setText(item.getTitle());
        if (item.getValue().equals("other")) {
            reasonDialog.findViewById(R.id.edtQuery).setVisibility(View.VISIBLE);
            reasonDialog.findViewById(R.id.txtQuery).setVisibility(View.VISIBLE);
        } else {
            reasonDialog.findViewById(R.id.edtQuery).setVisibility(View.GONE);
            reasonDialog.findViewById(R.id.txtQuery).setVisibility(View.GONE);
        }
        ((EditText) reasonDialog.findViewById(R.id.edtQuery)).setText("");
        this.feedbackDialog.dismiss();
    }

    /**
     * On TV, treats OK/Enter/D-pad center as a click on the focused view,
     * except when a text field has focus.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down is intercepted; the matching key-up still goes through normal dispatch.
        if (AppState.isTv && event.getAction() == KeyEvent.ACTION_DOWN) {
            int code = event.getKeyCode();
            if (code == KeyEvent.KEYCODE_ENTER || code == KeyEvent.KEYCODE_NUMPAD_ENTER
                    || code == KeyEvent.KEYCODE_DPAD_CENTER) {
                View current = getCurrentFocus();
                // Focused text fields are excluded so Enter still reaches the field's own
                // handling. Returning true consumes the key-down once the click has been
                // performed.
                if (current != null && !(current instanceof EditText)) {
                    current.performClick();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Stored globally before the layout is set, so code that reads AppState.fragmentManager
        // sees this activity's manager.
        AppState.fragmentManager = super.getSupportFragmentManager();
        setContentView(R.layout.activity_episode_detail);
        episodeSearchView = findViewById(R.id.search_view_episodes);
        Window window = getWindow();
        window.clearFlags(67108864);
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(ColorUtil.getColor(this, R.color.colorPrimaryDark));
        logoImage = findViewById(R.id.logo);
        rootBackgroundImage = findViewById(R.id.rootBgImage);
        SettingsPrefs config = SettingsPrefs.provider.settingsFor(getApplicationContext());
        if (!config.getThemeBackground().isEmpty()) {
            ImageLoader.instance.with(this)
                    .load(config.getThemeBackground())
                    .into(rootBackgroundImage);
        }
        // An empty logo URL falls back to the bundled logo drawable.
        if (config.getLogoUrl().isEmpty()) {
            logoImage.setImageResource(R.drawable.logo);
        } else {
            ImageLoader.instance.with(this)
                    .load(config.getLogoUrl())
                    .into(logoImage);
        }
        logoImage.setOnClickListener(new BackClickListener(5, this));
        mainLayout = findViewById(R.id.main_layout);
        if (!AppState.backgroundImage.equals("default")) {
            mainLayout.setBackground(Drawable.createFromPath(AppState.backgroundImage));
        }
        // Blur is skipped on TV; exceptions are printed and ignored so the screen still loads.
        if (!AppState.isTv) {
            try {
                headerBlurView = findViewById(R.id.header);
                Drawable windowBackground = getWindow().getDecorView().getBackground();
                BlurViewBuilder blurBuilder = headerBlurView.setupWith(mainLayout, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new RenderScriptBlurAlgorithm(4) : new LegacyBlurAlgorithm(this));
                blurBuilder.frameClearDrawable = windowBackground;
                blurBuilder.overlayColor = AppState.blurOverlayColor;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // equals is called on this value below, so callers must supply the "key" extra.
        categoryKey = getIntent().getStringExtra("key");
        seriesName = getIntent().getStringExtra("name");
        // Both credentials default to empty strings when nothing is saved; they are used only to
        // build the request URL.
        prefs = AppPrefs.get(this).prefs;
        username = prefs.getString("username", "");
        password = prefs.getString("password", "");
        serverUrl = SettingsPrefs.provider.settingsFor(this).getBaseUrl();

        episodesRecycler = findViewById(R.id.my_recycler_view);
        episodesRecycler.addOnScrollListener(new ScrollListener(3, this));
        RelativeLayout footerLayout = findViewById(R.id.layout_app);
        titleText = findViewById(R.id.tv_settings);
        loaderProgress = findViewById(R.id.pb_loader);
        titleText.setText(seriesName);
        searchCard = findViewById(R.id.itemSearch);
        searchLayoutCard = findViewById(R.id.searchLayout1);
        homeCard = findViewById(R.id.itemHome);
        refreshAllCard = findViewById(R.id.itemRefreshAll);
        downloadsCard = findViewById(R.id.itemDownloads);
        sortCard = findViewById(R.id.itemSort);
        // When downloads are hidden, D-pad focus is rewired so it moves directly between search
        // and sort, skipping the gone card.
        if (!config.isDownloadsAllowed()) {
            downloadsCard.setVisibility(View.GONE);
            searchCard.setNextFocusRightId(R.id.itemSort);
            sortCard.setNextFocusLeftId(R.id.itemSearch);
        }
        settingsCard = findViewById(R.id.itemSettings);
        logoutCard = findViewById(R.id.itemLogout);
        // The "main" key loads episodes from local storage, so no request is sent and the loader
        // is hidden at once.
        if (categoryKey.equals("main")) {
            episodes = new PlayerAppLoader(this).loadEpisodes(username);
            episodeAdapter = new SeriesEpisodeAdapter(
                    EpisodeActivity.this,
                    episodes, this, this);
            GridLayoutManager mLayoutManager = new GridLayoutManager(this, 5);
            episodesRecycler.setLayoutManager(mLayoutManager);
            episodesRecycler.setAdapter(episodeAdapter);
            episodesRecycler.setNestedScrollingEnabled(false);
            // Outside TV, the grid itself does not take focus.
            if (!AppState.isTv) {
                episodesRecycler.setFocusable(false);
            }
            episodeAdapter.notifyDataSetChanged();
            loaderProgress.setVisibility(View.GONE);
        } else {
            seasonNumber = getIntent().getIntExtra("season", DEFAULT_POSITION);
            int seriesId = getIntent().getIntExtra("seriesID", DEFAULT_POSITION);
            loaderProgress.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            // The URL is built as serverUrl, then "/player_api.php?username=", the username,
            // "&password=", the password, the get_series_info action with the series id, and
            // finally AppState.authSuffix.
            StringFormatter.appendAll(builder, serverUrl, "/player_api.php?username=", username, "&password=");
            String url = builder
                    .append(password)
                    .append("&action=get_series_info&series_id=")
                    .append(seriesId)
                    .append(AppState.authSuffix(this))
                    .toString();
            SeriesInfoListener homeDataListener = new SeriesInfoListener(this, seriesId);
            SeriesErrorListener errorListener = new SeriesErrorListener(this);

            SeriesInfoRequest req = new SeriesInfoRequest(Request.Method.GET, url, homeDataListener, errorListener);
            // Volley's DefaultRetryPolicy with these values allows one retry. With a multiplier of
            // 1.0, the timeout grows from 30 s to 60 s for that retry.
            req.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            // Queued on the shared RequestHolder with the application context, not directly with
            // the activity.
            RequestHolder.getInstance(getApplicationContext()).addRequest(req);
        }
        searchCard.setOnClickListener(new MenuClickListener(this, 7));
        homeCard.setOnClickListener(new MenuClickListener(this, 8));
        refreshAllCard.setOnClickListener(new MenuClickListener(this, 9));
        downloadsCard.setOnClickListener(new MenuClickListener(this, 10));
        sortCard.setOnClickListener(new MenuClickListener(this, 11));
        settingsCard.setOnClickListener(new MenuClickListener(this, 12));
        logoutCard.setOnClickListener(new MenuClickListener(this, 13));
        episodeSearchView.addTextChangedListener(new SearchTextWatcher(1, this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The same shared setup is guarded by AppState.fetch. Here the theme comes from
        // SettingsPrefs: mode 1 is dark, and any other value is light.
        if (AppState.fetch == null) {
            AppState.fragmentManager = super.getSupportFragmentManager();
            AppState.isTv = AppState.isTvDevice(this);
            FetchConfiguration fetchConfiguration = StringFormatter.buildConfiguration(new FetchConfiguration.Builder(this)
            .enableLogging(true).setDownloadConcurrentLimit(3), 1000);
            AppState.fetch = Fetch.Impl.getInstance(fetchConfiguration);
            boolean isDarkTheme = SettingsPrefs.provider.settingsFor(this).getThemeMode() == 1;
            if (isDarkTheme) {
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                AppState.backgroundImage = this.getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("darkImage", "default");
            } else {
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                AppState.backgroundImage = this.getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("lightImage", "default");
            }
            if (!AppState.backgroundImage.equals("default")) {
                mainLayout.setBackground(Drawable.createFromPath(AppState.backgroundImage));
            }
        }
        RelativeLayout themedLayout = findViewById(R.id.main_layout);
        themedLayout.setSystemUiVisibility(AppState.isTv ? 4871 : 2823);
        // "Normal", "A-Z" and "Z-A" each select a comparator. Any other value, including the empty
        // default, keeps the current order.
        if (AppPreferences.getInstance(this).prefs.getString("episodeSort", "").equals("Normal")) {
            Collections.sort(episodes, new IndexComparator(29));
        } else if (AppPreferences.getInstance(this).prefs.getString("episodeSort", "").equals("A-Z")) {
            Collections.sort(episodes, new SortComparatorFactory(0));
        } else if (AppPreferences.getInstance(this).prefs.getString("episodeSort", "").equals("Z-A")) {
            Collections.sort(episodes, new SortComparatorFactory(1));
        }
        // A new adapter is built on every resume over the sorted list; in the "main" case it
        // replaces the one created in onCreate.
        episodeAdapter = new SeriesEpisodeAdapter(
                EpisodeActivity.this,
                episodes, this, this);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 5);

        episodesRecycler.setLayoutManager(mLayoutManager);
        episodesRecycler.setAdapter(episodeAdapter);
        episodesRecycler.setNestedScrollingEnabled(false);
        if (!AppState.isTv) {
            episodesRecycler.setFocusable(false);
        }
        episodeAdapter.notifyDataSetChanged();
    }
}
