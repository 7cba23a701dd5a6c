/*
 * Runs app startup from first frame to hand-off. It blocks touches, applies the saved language,
 * theme, background and logo, and starts an in-app update check. Remote configuration is then
 * loaded from the REST endpoint, falling back to Firebase Remote Config and then to a cached base
 * URL. handleConfigResponse decrypts and parses that configuration, stores profiles and player
 * settings, and gates on VPN or blocked packages. routeAfterSplash picks login, a full reload
 * through resetCacheAndLoad and loadAllData, or a prefetch from cache. Content replies are parsed
 * by handleLoadedData into the static AppState and the "LPTV_PREF" preferences.
 */
package com.valvanor.player.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.valvanor.player.GetterSetter.AllData;
import com.valvanor.player.GetterSetter.LiveCategoryGetterSetter;
import com.valvanor.player.GetterSetter.LiveEpg;
import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;
import com.valvanor.player.GetterSetter.MovieCategoryGetterSetter;
import com.valvanor.player.GetterSetter.SeriesCategoryGetterSetter;
import com.valvanor.player.GetterSetter.SeriesStreamsGetterSetter;
import com.valvanor.player.GetterSetter.XMLTVCallback;
import com.valvanor.player.GetterSetter.XMLTVProgrammePojo;
import com.valvanor.player.R;
import com.valvanor.player.fetch.fetch2.Fetch;
import com.valvanor.player.fetch.fetch2.FetchConfiguration;
import com.valvanor.player.utility.NativeCrypto;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.core.Persister;

import unnamed.AccessChecker;
import unnamed.Analytics;
import unnamed.ApiStringRequest;
import unnamed.AppPreferences;
import unnamed.AppPrefs;
import unnamed.AppState;
import unnamed.BackClickListener;
import unnamed.BackgroundExecutor;
import unnamed.CacheStore;
import unnamed.CacheWriter;
import unnamed.CloseAppClickListener;
import unnamed.ColorUtil;
import unnamed.ConfigHelper;
import unnamed.ConfigStrings;
import unnamed.ConfigThreadRunnable;
import unnamed.ContentItemClickListener;
import unnamed.CountdownListener;
import unnamed.DeferredTask;
import unnamed.DeferredTaskImpl;
import unnamed.DispatchTask;
import unnamed.ExecutorHolder;
import unnamed.GmsErrorCodes;
import unnamed.GooglePlayServices;
import unnamed.HttpDownloader;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.LatestMoviesErrorListener;
import unnamed.LatestMoviesResponseListener;
import unnamed.LatestSeriesErrorListener;
import unnamed.LatestSeriesResponseListener;
import unnamed.LiveCategoriesLoadListener;
import unnamed.LiveChannelHolder;
import unnamed.LiveChannelsErrorListener;
import unnamed.LiveChannelsResponseListener;
import unnamed.LiveStreamsErrorListener;
import unnamed.LiveStreamsResponseListener;
import unnamed.LoadButtonClickListener;
import unnamed.LoadErrorListener;
import unnamed.MainExecutor;
import unnamed.MovieCategoriesErrorListener;
import unnamed.MovieCategoriesResponseListener;
import unnamed.MovieStreamParser;
import unnamed.MovieStreamsErrorListener;
import unnamed.MovieStreamsResponseListener;
import unnamed.MultiCallback;
import unnamed.ParallelResponseListener;
import unnamed.PlayerEngine;
import unnamed.PrefetchRunnable;
import unnamed.RequestHolder;
import unnamed.SequentialLoadRunnable;
import unnamed.SeriesCategoriesErrorListener;
import unnamed.SeriesCategoriesResponseListener;
import unnamed.SeriesErrorListener;
import unnamed.SeriesResponseListener;
import unnamed.SettingsPrefs;
import unnamed.SplashDelayedRunnable;
import unnamed.SplashRunnable;
import unnamed.SplashState;
import unnamed.ThemeHelper;
import unnamed.UpdateFailureListener;
import unnamed.VersionUpdateRunnable;
import unnamed.XmltvErrorListener;
import unnamed.XmltvResponseListener;

/**
 * Launch activity that owns every step of the startup flow. The lint suppression covers the custom
 * splash-screen warning, since this class draws its own splash layout instead of using the
 * platform splash API.
 */
@SuppressLint("CustomSplashScreen")
public class SplashActivity extends Activity {

    /**
     * Used as the initial loadStep and as the Firebase fetch expiration. An expiration of zero
     * seconds means cached remote values are never treated as fresh enough to skip the network.
     */
    public static final int ZERO_CONSTANT = 0;
    /**
     * Compared in onCreate with a decoded expected value as one half of the install check.
     * onCreate copies it into a local of the same name before using it.
     */
    public final String packageName = "com.valvanor.player";

    /**
     * txtApiNum shows the current loading step and txtError shows failures. The two take turns:
     * every error path hides txtApiNum together with the progress bar and the center logo.
     */
    public TextView txtApiNum, txtError;

    public ImageView ivLogo, ivLogoCenter, ivSplashBg;
    public AppUpdateManager appUpdateManager;

    /**
     * Parses XMLTV stop times: fourteen digits for year through second, a space, then a numeric
     * zone offset. The result is re-formatted with sdf below.
     */
    public final SimpleDateFormat sdf_s = new SimpleDateFormat("yyyyMMddHHmmss Z");
    /**
     * Minute-precision 12-hour format. Round-tripping an EPG stop time through it drops the
     * seconds before the comparison with the current time.
     */
    public final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
    public ProgressBar progressBar;
    public Button btnRetry;

    /**
     * Held for other splash helpers. Nothing in the code shown here reads or assigns it.
     */
    public SplashState splashState;

    public int loadStep = ZERO_CONSTANT;
    public boolean navigationStarted = false; // guard: allows only one navigation call
    public boolean resumeReloadPending = false; // reload the playlist on the next resume
    public boolean versionChecked = false; // run the update check at most once
    public Dialog vpnAlertDialog; // VPN detection alert

    /**
     * Filled in onCreate from AppPrefs. Each is concatenated raw into every player_api.php and
     * xmltv.php URL, and is "" when nothing is stored.
     */
    public String username = "";
    public String password = "";
    /**
     * Base URL of the content server, read in onCreate from the cached settings and never rebuilt
     * later, so a config change takes effect on the next launch.
     */
    public String apiBaseUrl = "";
    /**
     * True only when the launching intent carries isFromLogin=true. It makes routeAfterSplash
     * force a full reload and is passed on to the dashboard.
     */
    public boolean isFromLogin = false;
    /**
     * Lazily created by getPrefsEditor and reused for the whole activity, so every caller shares
     * one pending edit set on "LPTV_PREF".
     */
    public SharedPreferences.Editor prefsEditor = null;

    @SuppressLint("SetTextI18n")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // A failure in super.onCreate is rethrown with this class named, so a crash report points
        // at this screen.
        try {
            super.onCreate(savedInstanceState);
        } catch (Throwable e) {
            throw new RuntimeException("super.onCreate failed in SplashActivity", e);
        }
        Log.e("AppBoot", "SplashActivity.onCreate() entered");
        // A string "0" stored under this key breaks getBoolean() readers; drop it.
        {
            SharedPreferences sp = getSharedPreferences("LPTV_PREF", MODE_PRIVATE);
            if ("0".equals(sp.getString("isProviderValid", null))) {
                sp.edit().remove("isProviderValid").apply();
            }
        }
        // Must come before setContentView; requesting a window feature after the content is set
        // throws on Android.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Block touches until loading is done or an error is shown.
        try { getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE); } catch (Exception ignored) {}
        //Apply manually saved language
        String data = getSharedPreferences("language", MODE_PRIVATE).getString("my_lang", "");
        // Runs before setContentView, so any locale change it makes is in place when the layout
        // and its strings are inflated.
        SettingActivity.setAppLanguage(this, data);
        CacheWriter.prepare(this);
        CacheWriter.warmUp(this);
        setContentView(R.layout.activity_splash);
        Log.e("AppBoot", "SplashActivity setContentView done");
        // This local shadows the field with the same value and is the one used in the install
        // check below.
        String packageName = this.packageName;
        txtApiNum = (TextView) findViewById(R.id.txtApiNum);
        this.txtError = (TextView) findViewById(R.id.txtError);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        ivLogoCenter = (ImageView) findViewById(R.id.iv_logo_center);
        ivSplashBg = (ImageView) findViewById(R.id.iv_splash_bg);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        btnRetry = (Button) findViewById(R.id.btn_retry);
        // The retry button stays hidden until showRetry shows and focuses it. This listener is
        // what a retry press runs.
        btnRetry.setOnClickListener(new BackClickListener(15, this));

        // Keeps the root layout so a saved custom background image can be applied to it further
        // down.
        View main_layout = (RelativeLayout) findViewById(R.id.main_layout);

        // Detect TV once at startup so every screen can use AppState.isTv.
        AppState.isTv = AppState.isTvDevice(this);

        {
            // Resolves the app's visible label. When labelRes is 0 the label is the non-localized
            // text; otherwise it is the string resource. Any exception, including a null
            // non-localized label, falls back to a fixed placeholder.
            String pkgInstalled;
            try {
                ApplicationInfo appInfo = getApplicationInfo();
                if (appInfo.labelRes == 0)
                    pkgInstalled = appInfo.nonLocalizedLabel.toString();
                else
                    pkgInstalled = getString(appInfo.labelRes);
            } catch (Exception e) {
                pkgInstalled = "abc";
            }

            // Both comparisons must fail for the flag to be written: the package name differs from
            // one decoded value and the label differs from the other. If either matches, nothing
            // is stored.
            try {
                final String verify_appName = ConfigStrings.verifyHash;
                String expectedAppName = AccessChecker.decode("gkWjVV0nyWMWHv3Df9J97sEjlAusX135yIAbsP4=");
                if (!AccessChecker.decode("okanHlA/gFYUC/eIffwxaQmQ8+z1ryBydLvV48GRbiFkRA==").equals(packageName)
                        && !expectedAppName.equals(pkgInstalled)) {
                    // Writes "RR" = "1" into "LPTV_PREF" with apply, so the write is asynchronous
                    // and later code reads it from preferences, not from this method.
                    getSharedPreferences("LPTV_PREF", MODE_PRIVATE).edit().putString("RR", "1").apply();
                }
            } catch (IllegalArgumentException e) {
                // Decoding errors are logged apart from other failures. Neither case stops
                // onCreate.
                Log.e("SplashActivity", "Base64 decode error in runSplash: " + e.getMessage());
            } catch (Exception e) {
                Log.e("SplashActivity", "Error in runSplash: " + e.getMessage());
                e.printStackTrace();
            }
        }

        try {
            // Builds the download manager configuration: at most three downloads at once and a
            // progress report every 1000 ms. The instance goes into the static AppState.fetch for
            // other screens.
            FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(this)
                    .enableLogging(true)
                    .setDownloadConcurrentLimit(3)
                    .setHttpDownloader(new HttpDownloader())
                    .setProgressReportingInterval(1000L)
                    .build();
            AppState.fetch = Fetch.Impl.getInstance(fetchConfiguration);
        } catch (Exception e) {
            // On failure AppState.fetch keeps whatever value it had before, so code that reads it
            // must tolerate that.
            ConfigHelper.logError(e, new StringBuilder("Error initializing Fetch: "), "SplashActivity");
        }

        new Analytics(this);

        //Check App Theme
        if (SettingsPrefs.provider.settingsFor(this).getThemeMode() == 1) {
            // Theme mode 1 selects night mode and the dark background image key. Any other value
            // selects day mode and the light image key.
            ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            // "default" is the sentinel meaning no custom image file. Any other value is treated
            // as a file path.
            AppState.backgroundImage = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("darkImage", "default");
        } else {
            ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            AppState.backgroundImage = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("lightImage", "default");
        }
        // Drawable.createFromPath returns null when the file cannot be decoded, which leaves the
        // layout with no background.
        if (!AppState.backgroundImage.equals("default"))
            main_layout.setBackground(Drawable.createFromPath(AppState.backgroundImage));
        // Uses the application context here, while other lookups pass the activity; the settings
        // are shared either way.
        SettingsPrefs settings = SettingsPrefs.provider.settingsFor(this.getApplicationContext());
        // The remote theme background is loaded only when configuration supplied a non-empty URL;
        // otherwise the layout's own splash image stays.
        if (!settings.getThemeBackground().isEmpty()) {
            ImageLoader.instance.with(this).load(settings.getThemeBackground()).into(ivSplashBg);
        }
        // Each ImageRequest targets one view, so the same logo URL is requested twice, once for
        // the corner logo and once for the center logo.
        if (!settings.getLogoUrl().isEmpty()) {
            ImageLoader loader = ImageLoader.instance;
            ImageRequest logoRequest = loader.with(this).load(settings.getLogoUrl());
            // Placeholder and error images are both the bundled logo, so a slow or failed download
            // still shows a logo instead of an empty view.
            logoRequest.placeholderResId = R.drawable.logo;
            logoRequest.errorResId = R.drawable.logo;
            logoRequest.into(ivLogo);
            ImageRequest centerLogoRequest = loader.with(this).load(settings.getLogoUrl());
            centerLogoRequest.placeholderResId = R.drawable.logo;
            centerLogoRequest.errorResId = R.drawable.logo;
            centerLogoRequest.into(ivLogoCenter);
        } else {
            // With no remote logo URL, both logo views fall back to the bundled drawable.
            ivLogo.setImageResource(R.drawable.logo);
            ivLogoCenter.setImageResource(R.drawable.logo);
        }

        // Reset first so the value only turns true when the extra is present and true.
        isFromLogin = false;
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("isFromLogin"))
            isFromLogin = getIntent().getExtras().getBoolean("isFromLogin");

        // Credentials come from AppPrefs and default to "". routeAfterSplash treats an empty
        // username as logged out.
        SharedPreferences prefs_get_data = AppPrefs.get(this).prefs;
        username = prefs_get_data.getString("username", "");
        password = prefs_get_data.getString("password", "");
        // The base URL is the one cached by an earlier config load. On a first run it can be "",
        // which useCachedConfig relies on.
        apiBaseUrl = settings.getBaseUrl(); // Use domain from cache

        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        // TV uses sticky immersive mode and other devices use plain immersive mode. Both hide the
        // status and navigation bars and lay the content out behind them.
        mainLayout.setSystemUiVisibility(
                AppState.isTv
                        ? (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE)
                        : (View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE));

        // ── Check for in-app update before touching remote config ──
        try {
            // The update check is asynchronous. On this path onCreate itself starts neither the
            // config fetch nor routing; the listeners registered below are what run next.
            appUpdateManager = AppUpdateManagerFactory.create(this);
            DeferredTask appUpdateInfo = appUpdateManager.getAppUpdateInfo();
            // Success is handled by MultiCallback and failure by UpdateFailureListener, and both
            // run on the main executor so they can touch views.
            MultiCallback successListener = new MultiCallback(10, this);
            DeferredTaskImpl updateTask = (DeferredTaskImpl) appUpdateInfo;
            MainExecutor executor = ExecutorHolder.main;
            updateTask.addSuccessListener(executor, successListener);
            updateTask.addFailureListener(executor, new UpdateFailureListener(7, this));
        } catch (Exception e) {
            // If Play Services is unavailable, skip the update check
            Log.w("SplashActivity", "Play Services unavailable, skipping update check: " + e.getMessage());
            // If the update manager cannot be created, startup continues right away. A login
            // hand-off routes directly; a cold start fetches the REST config.
            if (isFromLogin) {
                routeAfterSplash();
            } else {
                fetchRestConfig();
            }
        }

        // Draws an opaque status bar in the primary dark colour. Clearing the translucent flag is
        // required for setStatusBarColor to have any visible effect.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ColorUtil.getColor(this, R.color.colorPrimaryDark));

    }


    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is cleared before routing, so a resume that happens during routing cannot start
        // a second reload.
        if (resumeReloadPending) {
            resumeReloadPending = false;
            routeAfterSplash();
        }
    }


    public final void startPrefetch() {
        // Touches a view, so this must be called on the UI thread even though the prefetch itself
        // runs elsewhere.
        txtApiNum.setText(getString(R.string.splash_getting_ready));

        // The load mode is read once here and passed into the runnable, so a settings change
        // during the prefetch does not alter it.
        boolean onDemandMode = SettingsPrefs.provider.settingsFor(this).isLoadEachEnabled();

        // Run the entire prefetch pipeline in a background thread to avoid blocking main
        BackgroundExecutor.executor.execute(new PrefetchRunnable(this, onDemandMode));
    }


    // ═══════════════════════════════════════════════════════════════════════════
    // Remote Config via Firebase. If Google Play Services or Firebase is not
    // usable, fall back to the cached config, else show the network-error UI.
    // ═══════════════════════════════════════════════════════════════════════════
    public final void fetchRemoteConfig() {
        try {
            // Status 0 means Play Services is usable. Any other code falls back to the cached
            // config and shows the network error only when no base URL is cached.
            int status = GooglePlayServices.instance.isAvailable(
                    this, GmsErrorCodes.MIN_APK_VERSION);
            if (status != 0) {
                Log.w("SplashActivity", "GMS unavailable (status=" + status + ") — using cached config, else error");
                if (!useCachedConfig()) {
                    showNetworkError(new Exception("Google Play Services unavailable (status=" + status + ")"));
                }
                return;
            }
        } catch (Throwable t) {
            // Catches Throwable so that linkage errors on devices without the services library end
            // in the same fallback.
            if (!useCachedConfig()) {
                showNetworkError(new Exception("Cannot verify Google Play Services"));
            }
            return;
        }

        // Puts the screen back into its loading state and hides any earlier error and retry
        // button, so a retry starts from a clean UI.
        txtApiNum.setText(getString(R.string.splash_fetching_dns));
        txtApiNum.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        ivLogoCenter.setVisibility(View.VISIBLE);
        txtError.setVisibility(View.GONE);
        btnRetry.setVisibility(View.GONE);

        FirebaseRemoteConfig mFirebaseRemoteConfig;
        try {
            // getInstance can throw when Firebase was never initialized; that case uses the same
            // cached-config-or-error fallback.
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        } catch (Exception e) {
            Log.w("SplashActivity", "Firebase unavailable (no Play Services?): " + e.getMessage());
            if (!useCachedConfig()) {
                showNetworkError(e);
            }
            return;
        }
        // A fetch may take 15 s; a minimum interval of 0 lets every launch hit the server instead
        // of a throttled cache.
        FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setFetchTimeoutInSeconds(15L)
                .setMinimumFetchIntervalInSeconds(0L)
                .build();
        // Neither settings nor defaults are awaited; the fetch below is issued straight after
        // them.
        mFirebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings);

        HashMap<String, Object> defaultConfig = new HashMap<>();
        // Used by readers of vlc_engine_enabled whenever the server does not define that key.
        defaultConfig.put("vlc_engine_enabled", Boolean.TRUE);
        mFirebaseRemoteConfig.setDefaultsAsync(defaultConfig);
        // Safety net in case the Firebase fetch never answers.
        final AtomicBoolean firebaseResolved = new AtomicBoolean(false);
        SplashDelayedRunnable timeoutRunnable = new SplashDelayedRunnable(25, this, firebaseResolved);
        // A 25 s timer, longer than the 15 s fetch timeout, so a normal failure is reported
        // through the listeners first. The same AtomicBoolean goes to the timer and both
        // listeners.
        new Handler(getMainLooper()).postDelayed(timeoutRunnable, 25000L);

        // Expiration 0 forces a network fetch instead of reusing activated values.
        DeferredTask fetchTask = mFirebaseRemoteConfig.fetch(ZERO_CONSTANT);
        CountdownListener successListener = new CountdownListener(this, firebaseResolved, 14, mFirebaseRemoteConfig);
        DeferredTaskImpl task = (DeferredTaskImpl) fetchTask;
        MainExecutor executor = ExecutorHolder.main;
        task.addSuccessListener(executor, successListener);
        // Success and failure listeners run on the main executor and share firebaseResolved with
        // the timeout runnable.
        task.addFailureListener(executor, new LiveChannelHolder(14, this, firebaseResolved));
    }


    // ═══════════════════════════════════════════════════════════════════════════
    // REST API config fetch
    // ═══════════════════════════════════════════════════════════════════════════

    /**
     * Fetch remote config — REST API first, Firebase Remote Config if the REST
     * base URL cannot be decrypted.
     */
    public final void fetchRestConfig() {
        // Same loading-state reset as the Firebase path, so whichever path runs the screen looks
        // the same.
        txtApiNum.setText(getString(R.string.splash_fetching_dns));
        txtApiNum.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        ivLogoCenter.setVisibility(View.VISIBLE);
        this.txtError.setVisibility(View.GONE);
        btnRetry.setVisibility(View.GONE);

        // ── Decrypt REST base URL and append the license id ──
        String restBase;
        // The encrypted base URL is decrypted with the config key. Any failure or empty result
        // switches to the Firebase path instead of showing an error.
        try {
            String verifyHash = ConfigStrings.verifyHash;
            String encodedUrl = "oDj7J+pR3rJOvINpB7jeK85IE434pEwxN0CbLbayQrXPa+2aLmUVyJQPIYiWR4oxyWPA2k0NVvOIFuSnbwBVa7uvI8bz/y6s/8qHh4rR2Vk=";
            String baseUrl = NativeCrypto.decryptSafe(encodedUrl, decodeConfigKey());
            if (baseUrl == null || baseUrl.isEmpty()) {
                Log.w("SplashActivity", "REST base URL empty — going straight to Firebase");
                fetchRemoteConfig();
                return;
            }
            // The license identifier text is appended directly to the decrypted base, so the base
            // must already end with the matching query parameter.
            restBase = baseUrl.concat("YOUR_LICENSE_ID");
        } catch (Throwable e) {
            Log.w("SplashActivity", "REST base URL decrypt failed — going straight to Firebase: " + e.getMessage());
            fetchRemoteConfig();
            return;
        }

        // Fire all 6 REST requests in parallel; the dispatch task runs once the
        // last reply arrives or the timeout below fires.
        final String[] dataTypes = {"app_data", "vpn_profiles", "wireguard_profiles", "proxies_profiles", "ikev2_profiles", "version_history"};
        // Results are keyed by data type. ConcurrentHashMap is used because replies and the timer
        // can write and read from different threads.
        final ConcurrentHashMap<String, String> results = new ConcurrentHashMap<>();
        // Starts at the number of requests and must equal the loop bound and the array length; a
        // mismatch would leave the countdown short or long.
        final AtomicInteger remaining = new AtomicInteger(6);
        final AtomicBoolean called = new AtomicBoolean(false);
        // One dispatch runnable is shared by all six replies and the timer; the called flag is
        // handed to it together with the results map.
        final Runnable dispatch = new DispatchTask(this, called, 15, results);

        for (int i = 0; i < 6; i++) {
            String dt = dataTypes[i];
            // Each URL is the REST base plus a data_type parameter, e.g. the first pass asks for
            // data_type=app_data.
            String url = ConfigHelper.buildUrl(restBase, "&data_type=", dt);
            // Success and failure listeners both receive the countdown and the dispatch runnable,
            // so a failed type still counts toward completion.
            ApiStringRequest req = new ApiStringRequest(Request.Method.GET, url, new ParallelResponseListener(results, dt, remaining, dispatch, 2), new CountdownListener(dt, remaining, 13, dispatch));
            // A 3000 ms timeout with zero retries, so each config request gets exactly one
            // attempt.
            req.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 1.0f));
            // Queued on the shared request holder through the application context rather than the
            // activity.
            RequestHolder.getInstance(this.getApplicationContext()).addRequest(req);
        }

        // Safety: if any request hangs past 3 seconds, dispatch what we have.
        new Handler(getMainLooper()).postDelayed(dispatch, 3000L);
    }

    //-----------------------------------------Sequential Loading Methods------------------------------------

    public final String getLabelFor(String type) {
        // Maps a request type key to the localized name used in "Loading …" text. The two
        // latest-item keys and any unknown key get the generic data label.
        switch (type) {
            case "liveCategories":
                return getString(R.string.label_live_categories);
            case "movieCategories":
                return getString(R.string.label_movie_categories);
            case "seriesCategories":
                return getString(R.string.label_series_categories);
            case "liveStreams":
                return getString(R.string.label_live_tv);
            case "movieStreams":
                return getString(R.string.label_movies);
            case "seriesStreams":
                return getString(R.string.label_series);
            case "liveEpg":
                return getString(R.string.label_epg);
            default:
                return getString(R.string.label_data);
        }
    }

    /**
     * Only the four stream and EPG types set a flag; category keys pass through unchanged. Flags
     * are only set to true here; resets happen in loadSelectedContent, loadAllData and
     * resetCacheAndLoad.
     */
    public static void enableLoadFlag(String type) {
        switch (type) {
            case "liveStreams":
                AppState.liveStreamsLoaded = true;
                break;
            case "movieStreams":
                AppState.movieStreamsLoaded = true;
                break;
            case "seriesStreams":
                AppState.seriesStreamsLoaded = true;
                break;
            case "liveEpg":
                AppState.liveEpgLoaded = true;
                break;
        }
    }

    /**
     * Static helper that takes the activity explicitly. It sets the status text, builds the
     * get_vod_latest URL and queues it; the response listener handles the reply.
     */
    public static void loadLatestMovies(SplashActivity activity) {
        activity.txtApiNum.setText(activity.getString(R.string.splash_loading_latest_movies));
        // URL shape for every player_api call: base, credentials, action and then the suffix from
        // AppState.authSuffix.
        String latestMoviesURL = activity.apiBaseUrl + "/player_api.php?username=" + activity.username + "&password=" + activity.password
                + "&action=get_vod_latest" + AppState.authSuffix(activity);
        ApiStringRequest request = new ApiStringRequest(Request.Method.GET, latestMoviesURL, new LatestMoviesResponseListener(activity), new LatestMoviesErrorListener(activity));
        // Every content request here uses the same arguments: 120000 ms timeout, one retry,
        // backoff multiplier 1.0.
        ConfigHelper.setRetry(120000, 1, 1.0f, request);
        try {
            RequestHolder.getInstance(activity.getApplicationContext()).addRequest(request);
        } catch (Exception e) {
            // A queueing failure is only logged; neither listener is called in that case.
            ConfigHelper.logError(e, new StringBuilder("Error adding request: "), "SplashActivity");
        }
    }

    /**
     * Same shape as loadLatestMovies, using get_series_latest and the series listeners.
     */
    public static void loadLatestSeries(SplashActivity activity) {
        activity.txtApiNum.setText(activity.getString(R.string.splash_loading_latest_series));
        String latestSeriesURL = activity.apiBaseUrl + "/player_api.php?username=" + activity.username + "&password=" + activity.password
                + "&action=get_series_latest" + AppState.authSuffix(activity);
        ApiStringRequest request = new ApiStringRequest(Request.Method.GET, latestSeriesURL, new LatestSeriesResponseListener(activity), new LatestSeriesErrorListener(activity));
        ConfigHelper.setRetry(120000, 1, 1.0f, request);
        try {
            RequestHolder.getInstance(activity.getApplicationContext()).addRequest(request);
        } catch (Exception e) {
            ConfigHelper.logError(e, new StringBuilder("Error adding request: "), "SplashActivity");
        }
    }

    /**
     * EPG comes from xmltv.php, which takes only credentials and the auth suffix, with no action
     * parameter, and replies with XML instead of JSON.
     */
    public static void loadXmltv(SplashActivity activity) {
        String xmltvURL = activity.apiBaseUrl + "/xmltv.php?username=" + activity.username + "&password=" + activity.password
                + AppState.authSuffix(activity);
        ApiStringRequest request = new ApiStringRequest(Request.Method.GET, xmltvURL, new XmltvResponseListener(activity), new XmltvErrorListener(activity));
        ConfigHelper.setRetry(120000, 1, 1.0f, request);
        try {
            RequestHolder.getInstance(activity.getApplicationContext()).addRequest(request);
        } catch (Exception e) {
        }
    }

    /**
     * Requests the full live channel list; the reply goes to LiveStreamsResponseListener.
     */
    public static void loadLiveStreams(SplashActivity activity) {
        String liveStreamsURL = activity.apiBaseUrl + "/player_api.php?username=" + activity.username + "&password=" + activity.password
                + "&action=get_live_streams" + AppState.authSuffix(activity);
        ApiStringRequest request = new ApiStringRequest(Request.Method.GET, liveStreamsURL, new LiveStreamsResponseListener(activity), new LiveStreamsErrorListener(activity));
        ConfigHelper.setRetry(120000, 1, 1.0f, request);
        try {
            RequestHolder.getInstance(activity.getApplicationContext()).addRequest(request);
        } catch (Exception e) {
        }
    }

    /**
     * Requests VOD categories and shows the movies status text while it is in flight.
     */
    public static void loadMovieCategories(SplashActivity activity) {
        activity.txtApiNum.setText(activity.getString(R.string.splash_loading_movies));
        String movieCategoriesURL = activity.apiBaseUrl + "/player_api.php?username=" + activity.username + "&password=" + activity.password
                + "&action=get_vod_categories" + AppState.authSuffix(activity);
        ApiStringRequest request = new ApiStringRequest(Request.Method.GET, movieCategoriesURL, new MovieCategoriesResponseListener(activity), new MovieCategoriesErrorListener(activity));
        ConfigHelper.setRetry(120000, 1, 1.0f, request);
        try {
            RequestHolder.getInstance(activity.getApplicationContext()).addRequest(request);
        } catch (Exception e) {
        }
    }

    /**
     * Requests the full VOD stream list; parsing happens through the movie listeners.
     */
    public static void loadMovieStreams(SplashActivity activity) {
        activity.txtApiNum.setText(activity.getString(R.string.splash_loading_movie_streams));
        String movieStreamsURL = activity.apiBaseUrl + "/player_api.php?username=" + activity.username + "&password=" + activity.password
                + "&action=get_vod_streams" + AppState.authSuffix(activity);
        ApiStringRequest request = new ApiStringRequest(Request.Method.GET, movieStreamsURL, new MovieStreamsResponseListener(activity), new MovieStreamsErrorListener(activity));
        ConfigHelper.setRetry(120000, 1, 1.0f, request);
        try {
            RequestHolder.getInstance(activity.getApplicationContext()).addRequest(request);
        } catch (Exception e) {
        }
    }

    /**
     * Requests the full series list without changing the status text.
     */
    public static void loadSeriesStreams(SplashActivity activity) {
        String seriesURL = activity.apiBaseUrl + "/player_api.php?username=" + activity.username + "&password=" + activity.password
                + "&action=get_series" + AppState.authSuffix(activity);
        ApiStringRequest request = new ApiStringRequest(Request.Method.GET, seriesURL, new SeriesResponseListener(activity), new SeriesErrorListener(activity));
        ConfigHelper.setRetry(120000, 1, 1.0f, request);
        try {
            RequestHolder.getInstance(activity.getApplicationContext()).addRequest(request);
        } catch (Exception e) {
        }
    }

    /**
     * Requests series categories and shows the series status text.
     */
    public static void loadSeriesCategories(SplashActivity activity) {
        activity.txtApiNum.setText(activity.getString(R.string.splash_loading_series));
        String seriesCategoriesURL = activity.apiBaseUrl + "/player_api.php?username=" + activity.username + "&password=" + activity.password
                + "&action=get_series_categories" + AppState.authSuffix(activity);
        ApiStringRequest request = new ApiStringRequest(Request.Method.GET, seriesCategoriesURL, new SeriesCategoriesResponseListener(activity), new SeriesCategoriesErrorListener(activity));
        ConfigHelper.setRetry(120000, 1, 1.0f, request);
        try {
            RequestHolder.getInstance(activity.getApplicationContext()).addRequest(request);
        } catch (Exception e) {
        }
    }

    /**
     * Measures the TCP connect time in milliseconds to the host of the given URL,
     * trying each resolved address in turn. Returns -1 if no address answers.
     */
    public static long measureLatency(String url) {
        try {
            String host = url.replaceFirst("^https?://", "");
            int slash = host.indexOf('/');
            int i = 0;
            if (slash != -1) {
                host = host.substring(0, slash);
            }
            // With no explicit port, the original URL's scheme decides: 443 for https, 80 for
            // anything else.
            int port;
            if (host.contains(":")) {
                String[] parts = host.split(":");
                host = parts[0];
                port = Integer.parseInt(parts[1]);
            } else {
                port = url.startsWith("https") ? 443 : 80;
            }
            // Every resolved address is tried in turn. A resolution failure goes to the outer
            // catch and the method returns -1.
            InetAddress[] addresses = InetAddress.getAllByName(host);
            int length = addresses.length;
            // The first address that connects within 3000 ms gives the result; each failure moves
            // on to the next address.
            while (i < length) {
                InetAddress address = addresses[i];
                long start;
                long end;
                try {
                    // The measured span covers the connect and the close, in wall-clock
                    // milliseconds.
                    start = System.currentTimeMillis();
                    Socket socket = new Socket();
                    socket.connect(new InetSocketAddress(address, port), 3000);
                    socket.close();
                    end = System.currentTimeMillis();
                } catch (Exception e) {
                    // Advancing the index inside the catch is what keeps the loop moving past an
                    // unreachable address.
                    i++;
                    continue;
                }
                return end - start;
            }
        } catch (Exception e) {
        }
        // Reached when no address connects or parsing or resolution fails.
        return -1L;
    }

    // ═══════════════════════════════════════════════════════════════
    // Live Channels: Categories → Streams → EPG (chained as last)
    // ═══════════════════════════════════════════════════════════════
    public final void loadLiveCategoriesOnly() {
        // Any load is refused while a VPN or a blocked package is detected; the alert shows and no
        // request is made.
        SettingsPrefs prefs = SettingsPrefs.provider.settingsFor(this);
        if (AccessChecker.isBlocked(this,
                prefs.isVpnDetectionEnabled(), prefs.getBlockedPackages())) {
            showVpnAlert();
            return;
        }
        txtApiNum.setText(getString(R.string.splash_loading_live_tv));
        // Starts a fresh in-memory cache before the category request goes out.
        AppState.cache = new HashMap<>();

        String liveCategoriesURL = SplashActivity.this.apiBaseUrl + "/player_api.php?" + "username=" + SplashActivity.this.username + "&password=" + SplashActivity.this.password +
                "&action=get_live_categories" + AppState.authSuffix(this);

        // Only live categories are requested here; the response listener handles the rest.
        ApiStringRequest liveCategoriesRequest = new ApiStringRequest(Request.Method.GET, liveCategoriesURL, new LiveChannelsResponseListener(this), new LiveChannelsErrorListener(this));
        ConfigHelper.setRetry(120000, 1, 1.0f, liveCategoriesRequest);

        try {
            RequestHolder.getInstance(this.getApplicationContext()).addRequest(liveCategoriesRequest);
        } catch (Exception e) {
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // Handle a loaded response — parse it, then save the serialized cache
    // ═══════════════════════════════════════════════════════════════
    /** The channels of a get_live_streams answer, as the splash keeps them (the EPG screen parses its answers here too). */
    public static ArrayList<LiveStreamGetterSetter> parseLiveStreams(String resultLoaded) throws JSONException {
        // Fields read with getString or getInt are required: stream_type, stream_id, stream_icon,
        // added, tv_archive and tv_archive_duration. A missing one throws JSONException and aborts
        // the whole list. The other fields default to 0 or "".
        ArrayList<LiveStreamGetterSetter> live_streams = new ArrayList<>();
        JSONArray streams = new JSONArray(resultLoaded);
        for (int i = 0; i < streams.length(); i++) {
            JSONObject catObj = streams.getJSONObject(i);
            int num = catObj.optInt("num");
            String name = catObj.optString("name");
            String stream_type = catObj.getString("stream_type");

            int stream_id = catObj.getInt("stream_id");
            String stream_icon = catObj.getString("stream_icon");
            int category_id = catObj.optInt("category_id");
            String added = catObj.getString("added");
            String epg_channel_id = catObj.optString("epg_channel_id");
            int custom_sid = catObj.optInt("custom_sid");
            String tv_archive = catObj.getString("tv_archive");
            String direct_source = catObj.optString("direct_source");
            String tv_archive_duration = catObj.getString("tv_archive_duration");

            // Apostrophes are removed from channel names, e.g. "Rock 'n' Roll" becomes "Rock n
            // Roll". Both branches build the same object.
            if (name.contains("'")) {
                name = name.replaceAll("'", "");
                LiveStreamGetterSetter streamIns = new LiveStreamGetterSetter(num, name, stream_type, stream_id, stream_icon, added, category_id, tv_archive, custom_sid, epg_channel_id, tv_archive_duration, direct_source);
                live_streams.add(streamIns);
            } else {
                LiveStreamGetterSetter streamIns = new LiveStreamGetterSetter(num, name, stream_type, stream_id, stream_icon, added, category_id, tv_archive, custom_sid, epg_channel_id, tv_archive_duration, direct_source);
                live_streams.add(streamIns);
            }
        }
        return live_streams;
    }

    /**
     * Parses one loaded reply by its type key into AppState.allData and saves counts. It then
     * writes a serialized cache for the three types that have one.
     */
    public final void handleLoadedData(String loadStep, String resultLoaded) {
        switch (loadStep) {
            case "liveCategories":
                parseLiveCategories(resultLoaded);
                break;


            case "movieCategories": {
                parseMovieCategories(resultLoaded);
                break;
            }

            case "seriesCategories":
                parseSeriesCategories(resultLoaded);
                break;

            case "liveStreams": {
                // Starts empty, so a null or empty reply leaves the stored live list unchanged and
                // writes no count.
                ArrayList<LiveStreamGetterSetter> live_streams = new ArrayList<>();
                if (resultLoaded != null && !resultLoaded.isEmpty()) {
                    try {
                        // Any parse or cache failure is swallowed. AppState keeps its previous
                        // live list and channelsCount is not written.
                        live_streams = parseLiveStreams(resultLoaded);

                        AppState.allData.setLiveStreamGetterSetters(live_streams);

                        // Persists categories and streams together under the current username,
                        // through the shared editor.
                        CacheWriter.saveLive(this.getPrefsEditor(), this.username,
                                AppState.allData.getLiveCategoryGetterSetters(this),
                                AppState.allData.getLiveStreamGetterSetters());

                        // Counts are stored as strings, e.g. "250" for a list of 250 channels.
                        this.getPrefsEditor().putString("channelsCount", "" + live_streams.size()).apply();
                        Log.e("EEEEEEEEEEEEEEEE", "Count: " + AppState.allData.getLiveStreamGetterSetters().size());
                    } catch (Exception e) {
                    }
                }
                break;
            }

            case "movieStreams": {
                if (resultLoaded != null && !resultLoaded.isEmpty()) {
                    // Movie parsing is delegated to the parser singleton, which returns the number
                    // of streams parsed; that number becomes moviesCount.
                    MovieStreamParser parser = MovieStreamParser.getInstance(this);
                    int count = parser.parseMovies(resultLoaded);
                    CacheWriter.saveMovies(this.getPrefsEditor(), this.username,
                            AppState.allData.getMovieCategoryGetterSetters(this),
                            parser.getStreams());
                    this.getPrefsEditor().putString("moviesCount", "" + count).apply();

                    // Latest movies come from the full list only in at-once mode. In on-demand
                    // mode loadAllData requests get_vod_latest separately.
                    if (!SettingsPrefs.provider.settingsFor(this).isLoadEachEnabled()) {
                        ArrayList latestMovies = parser.getLatestMovies();
                        AppState.allData.setLatestMovieStreamsGetterSetters(latestMovies);
                        this.getPrefsEditor().putString("latestMoviesCount", "" + latestMovies.size()).apply();
                    }
                }
                break;
            }

            case "seriesStreams": {
                // Entries are collected locally and published to AppState only after the whole
                // array parses.
                ArrayList<SeriesStreamsGetterSetter> series_streams = new ArrayList<>();
                if (resultLoaded != null) {
                    try {
                        // This break leaves the switch, so the serialized-cache step below still
                        // runs and saves whatever series list AppState already holds.
                        if (resultLoaded.isEmpty()) break;

                        JSONArray streams = new JSONArray(resultLoaded);
                        for (int i = 0; i < streams.length(); i++) {
                            JSONObject catObj = streams.getJSONObject(i);

                            // get().toString() accepts a number, a numeric string or JSON null. An
                            // entry whose id is empty or "null" is skipped; a non-numeric id
                            // throws and aborts the whole list.
                            String category_id_str = catObj.get("category_id").toString();
                            if (!category_id_str.isEmpty() && !category_id_str.equals("null")) {
                                int category_id = Integer.parseInt(category_id_str);

                                int num = catObj.optInt("num");
                                String name = catObj.optString("name");
                                int series_id = catObj.optInt("series_id");
                                String cover = catObj.optString("cover");
                                String plot = catObj.optString("plot");
                                String cast = catObj.optString("cast");
                                String director = catObj.optString("director");
                                String genre = catObj.optString("genre");
                                String releaseDate = catObj.optString("releaseDate");
                                String last_modified = catObj.optString("last_modified");
                                String rating = catObj.optString("rating");
                                String rating_5based = catObj.optString("rating_5based");
                                String youtube_trailer = catObj.optString("youtube_trailer");
                                String episode_run_time = catObj.optString("episode_run_time");
                                // backdrop_path may be an array or a plain string
                                String backdrop_path;
                                try {
                                    // backdrop_path may be a JSON array, kept as its JSON text, or
                                    // a plain string; a missing key gives "".
                                    JSONArray arr = catObj.optJSONArray("backdrop_path");
                                    if (arr != null) {
                                        backdrop_path = arr.toString();
                                    } else {
                                        backdrop_path = catObj.optString("backdrop_path", "");
                                    }
                                } catch (Exception e) {
                                    backdrop_path = catObj.optString("backdrop_path", "");
                                }

                                // When any of the five text fields contains an apostrophe, all
                                // five are stripped; replaceAll leaves fields without one
                                // unchanged, so both branches store equivalent objects.
                                if (name.contains("'") || plot.contains("'") || cast.contains("'") || director.contains("'") || genre.contains("'")) {
                                    name = name.replaceAll("'", "");
                                    plot = plot.replaceAll("'", "");
                                    cast = cast.replaceAll("'", "");
                                    director = director.replaceAll("'", "");
                                    genre = genre.replaceAll("'", "");
                                    SeriesStreamsGetterSetter streamInstance = new SeriesStreamsGetterSetter(num, name, series_id, cover, plot, cast, director, genre, releaseDate, last_modified, rating, rating_5based, backdrop_path, youtube_trailer, episode_run_time, category_id);
                                    series_streams.add(streamInstance);
                                } else {
                                    SeriesStreamsGetterSetter streamInstance = new SeriesStreamsGetterSetter(num, name, series_id, cover, plot, cast, director, genre, releaseDate, last_modified, rating, rating_5based, backdrop_path, youtube_trailer, episode_run_time, category_id);
                                    series_streams.add(streamInstance);
                                }
                            }
                        }

                        // Only now does the parsed list replace the previous one in AppState.
                        AppState.allData.setSeriesStreamsGetterSetters(series_streams);

                        CacheWriter.saveSeries(this.getPrefsEditor(), this.username,
                                AppState.allData.getSeriesCategoryGetterSetters(this),
                                AppState.allData.getSeriesStreamsGetterSetters());

                        this.getPrefsEditor().putString("seriesCount", "" + series_streams.size()).apply();

                        // Latest series are derived from the full list only in at-once mode;
                        // on-demand mode fetches them with get_series_latest.
                        if (!SettingsPrefs.provider.settingsFor(this).isLoadEachEnabled()) {
                            List<SeriesStreamsGetterSetter> latestSeriesStreams = CacheWriter.latestSeries(series_streams);
                            AppState.allData.setLatestSeriesStreamsGetterSetters(latestSeriesStreams);
                            this.getPrefsEditor().putString("latestSeriesCount", "" + latestSeriesStreams.size()).apply();
                            int len_latest_series = latestSeriesStreams.size();
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            }

            case "liveEpg": {
                // An empty EPG reply changes no EPG data, but the cache step still saves the
                // current EPG map.
                if (resultLoaded == null || resultLoaded.isEmpty()) {
                    Log.e("EEEEEEEEEEEE", "Empty Epg");
                    break;
                }
                try {
                    // Uses Simple XML's Persister to map the XMLTV document onto XMLTVCallback;
                    // malformed XML throws and is logged by the catch below.
                    Persister serializer = new Persister();
                    XMLTVCallback tvCallback = serializer.read(XMLTVCallback.class, resultLoaded);
                    if (tvCallback == null) break;
                    List<XMLTVProgrammePojo> xmlTvProgramPojos = tvCallback.programmes;
                    if (xmlTvProgramPojos == null || xmlTvProgramPojos.isEmpty()) break;

                    // Keep only programmes that have not ended yet
                    Date c = Calendar.getInstance().getTime();
                    // Keeps only programmes whose stop time is later than now; programmes that
                    // have already ended are dropped.
                    ArrayList<LiveEpg> liveEpgList = new ArrayList<>();
                    for (XMLTVProgrammePojo programPojo : tvCallback.programmes) {
                        String end = programPojo.stop;
                        try {
                            // The stop time goes through sdf_s, then sdf text, then back to a
                            // Date, which truncates seconds. A stop time that cannot be parsed
                            // drops only that programme.
                            String endDate = sdf.format(sdf_s.parse(end));
                            Date cc = sdf.parse(endDate);
                            // Example: a programme ending in twenty minutes is kept and one that
                            // ended five minutes ago is skipped.
                            if (cc.after(c)) {
                                LiveEpg ep = new LiveEpg(programPojo.title, programPojo.desc, programPojo.start, programPojo.stop, programPojo.channel);
                                liveEpgList.add(ep);
                            }
                        } catch (Exception ignored) { }
                    }

                    Log.e("EEEEEEEEEEEE", "Epg: " + liveEpgList.size());
                    // epgCount is the number of distinct channels with upcoming programmes, not
                    // the programme count: three programmes on two channels give 2.
                    HashSet<String> epgSet = new HashSet<>();
                    for (LiveEpg epg : liveEpgList) {
                        epgSet.add(epg.getChannelId());
                    }
                    getSharedPreferences("LPTV_PREF", MODE_PRIVATE).edit()
                            .putInt("epgCount", epgSet.size()).apply();

                    // Replaces the EPG data in AppState only after filtering succeeded.
                    AppState.allData.setLiveEpgGetterSetters(liveEpgList);
                } catch (Exception e) {
                    ConfigHelper.logError(e, new StringBuilder("Epg Error: "), "EEEEEEEEEEEE");
                }
                break;
            }
        }

        // Save to serialized cache for a fast startup on the next launch
        try {
            // Only live streams, series streams and EPG get a serialized file here; categories and
            // movies are persisted through CacheWriter above.
            switch (loadStep) {
                case "liveStreams":
                    // Copies into new collections before saving, so the file holds a snapshot of
                    // the current list.
                    CacheStore.save(this, "liveStreams", new ArrayList<>(AppState.allData.getLiveStreamGetterSetters()));
                    break;
                case "seriesStreams":
                    CacheStore.save(this, "seriesStreams", new ArrayList<>(AppState.allData.getSeriesStreamsGetterSetters()));
                    break;
                case "liveEpg":
                    // EPG is saved as the full map from AllData, not as the filtered list built
                    // above.
                    CacheStore.save(this, "liveEpg", new HashMap<>(AppState.allData.getFullLiveEpgMap()));
                    break;
            }
        } catch (Exception e) {
            ConfigHelper.logError(e, ConfigHelper.buildMessage("Error saving serialized cache for ", loadStep, ": "), "SplashActivity");
        }
    }


    // ═══════════════════════════════════════════════════════════════
    // Handle the config response — decrypt, parse and continue
    // ═══════════════════════════════════════════════════════════════
    public final void handleConfigResponse(String b64Data, String b64AuthData, String b64WgData, String b64ProxyData, String b64Ikev2Data, String b64VersionHistory) {
        // Decrypts the six config payloads with one key. app_data and vpn_profiles are decrypted
        // unguarded, so a failure there goes to the outer handlers. The other four fall back to ""
        // on error or when absent.
        try {
            String key = decodeConfigKey();
            String verify_hash = ConfigStrings.verifyHash;
            // app_data holds the main JSON object; vpn_profiles becomes the accounts array further
            // down.
            String data = NativeCrypto.decryptSafe(b64Data, key);
            String authData = NativeCrypto.decryptSafe(b64AuthData, key);
            // WireGuard profiles (optional)
            String wgData = "";
            // Each optional payload is decrypted only when present and non-empty, and its own
            // failure is logged without stopping the rest.
            if (b64WgData != null && !b64WgData.isEmpty()) {
                try {
                    wgData = NativeCrypto.decryptSafe(b64WgData, key);
                } catch (Exception e) {
                    Log.w("SplashActivity", "WireGuard profiles decrypt failed: " + e.getMessage());
                    wgData = "";
                }
            }

            String proxyData = "";
            if (b64ProxyData != null && !b64ProxyData.isEmpty()) {
                try {
                    proxyData = NativeCrypto.decryptSafe(b64ProxyData, key);
                } catch (Exception e) {
                    Log.w("SplashActivity", "Proxy profiles decrypt failed: " + e.getMessage());
                    proxyData = "";
                }
            }

            String ikev2Data = "";
            if (b64Ikev2Data != null && !b64Ikev2Data.isEmpty()) {
                try {
                    ikev2Data = NativeCrypto.decryptSafe(b64Ikev2Data, key);
                } catch (Exception e) {
                    Log.w("SplashActivity", "IKEv2 profiles decrypt failed: " + e.getMessage());
                    ikev2Data = "";
                }
            }

            // Version history (optional) — tolerate null/empty.
            String versionHistoryData = "";
            if (b64VersionHistory != null && !b64VersionHistory.isEmpty()) {
                try {
                    versionHistoryData = NativeCrypto.decryptSafe(b64VersionHistory, key);
                } catch (Exception e) {
                    Log.w("SplashActivity", "Version history decrypt failed: " + e.getMessage());
                    versionHistoryData = "";
                }
            }

            // A non-JSON payload throws JSONException and ends in the parse-error runnable.
            JSONObject jsonObj = new JSONObject(data);
            String status = jsonObj.getString("status");

            // Only the exact status "success" continues. Any other value shows the server's
            // message, or a generic one, through SplashDelayedRunnable.
            if (status.equals("success")) {
                // The next call gets the top-level object, not this configuration block, so
                // player_settings is read from the top level.
                JSONObject configuration = jsonObj.getJSONObject("configuration");

                // Apply server-provided player preferences.
                applyPlayerSettings(jsonObj);

                // Cache user_agent
                String userAgent = configuration.optString("user_agent", "").trim();
                // The user agent is trimmed before it is stored. If it is empty, the app name
                // falls back to the string resource instead.
                AppPreferences.getInstance(this).setUserAgent(userAgent);
                // Set app name from user_agent (fallback to the app's own name)
                AppPreferences.getInstance(this).setAppName(userAgent.isEmpty() ? getString(R.string.app_name) : userAgent);

                // Extract additional fields from configuration
                String appVersion = configuration.optString("app_version", "");
                // App version and link are passed on to the DNS thread; nothing here compares
                // them.
                String appLinks = configuration.optString("app_links", "");
                boolean downloadsAllowed = configuration.optBoolean("downloads_allowed", false);
                String tmdbKey = configuration.optString("tmdb_key", "");
                boolean tmdbActive = configuration.optBoolean("tmdb_active", false);

                // The OpenSubtitles key defaults to "" and its active flag defaults to true when
                // the keys are missing.
                SettingsPrefs.provider.settingsFor(getApplicationContext()).saveOsFirebaseKey(
                        configuration.optString("opensubtitles_key", ""),
                        configuration.optBoolean("opensubtitles_active", true));

                // Extract Content Load Methods
                String tvLoadMethod = configuration.optString("tv_content_load_method", "");
                // Only the exact value "each" selects on-demand loading; an empty or any other
                // value means load at once. TV and mobile are decided separately.
                String mobLoadMethod = configuration.optString("mob_content_load_method", "");
                // For example, tv="each" and mob="" give isTvLoadEach true and isMobLoadEach
                // false.
                boolean isTvLoadEach = tvLoadMethod.equals("each");
                boolean isMobLoadEach = mobLoadMethod.equals("each");

                // Extract UI Customization from configuration
                String logoUrl = configuration.optString("logo_url", "");
                String themeBackground = configuration.optString("theme_background", "");
                String introVideoUrl = configuration.optString("intro_video", "");

                // Extract adult settings from adult_settings object
                JSONObject adultSettings = jsonObj.getJSONObject("adult_settings");
                // The adult flags default to false, and a missing words_lock gives a null array
                // that is passed on unchanged.
                boolean checkAdult = adultSettings.optBoolean("adult_lock", false);
                boolean hideAdult = adultSettings.optBoolean("hide_adult", false);
                String adultPassword = adultSettings.optString("adult_pin", "");
                final JSONArray words_lock = adultSettings.optJSONArray("words_lock");

                // Extract authentication settings
                JSONObject authSettings = jsonObj.getJSONObject("authentication");
                // Both login methods are shown and switchable by default; a fixed code length of 0
                // is the default when unset.
                boolean showUsernamePassword = authSettings.optBoolean("show_username_password", true);
                boolean showActivationCode = authSettings.optBoolean("show_activation_code", true);
                boolean allowMethodSwitch = authSettings.optBoolean("allow_method_switch", true);
                String primaryMethod = authSettings.optString("primary_method", "");
                int fixedCodeLength = authSettings.optInt("fixed_code_length", 0);

                // Extract match schedules
                JSONObject matchSchedules = jsonObj.getJSONObject("match_shadules");
                // The server key is spelled "match_shadules" and must match the server exactly; a
                // missing object throws and ends in the parse-error runnable.
                boolean enableMatchSchedules = matchSchedules.optBoolean("enable", false);
                String matchSchedulesLink = matchSchedules.optString("link", "");

                // Extract VPN detection settings
                JSONObject securitySettings = jsonObj.getJSONObject("security_settings");
                // security_settings, vpn_detection and blocked_packages are all required. Inside
                // the object, detection defaults to enabled.
                JSONObject vpnDetectionObj = securitySettings.getJSONObject("vpn_detection");
                boolean enableVpnDetection = vpnDetectionObj.optBoolean("enabled", true);
                String vpnDetectionTitle = vpnDetectionObj.optString("custom_title", "");
                String vpnDetectionMessage = vpnDetectionObj.optString("custom_message", "");
                JSONArray blockedPackages = vpnDetectionObj.getJSONArray("blocked_packages");
                // The JSON array is turned into a list here for the check below; the raw array is
                // also passed on to the DNS thread.
                List<String> blockedPackagesList = AccessChecker.blockedList(blockedPackages);

                // Check if VPN is blocking app access
                boolean isVpnBlocked = AccessChecker.isBlocked(
                        this, enableVpnDetection, blockedPackagesList);

                // A block ends the flow before profiles or DNS entries are stored, so nothing from
                // this config reaches the app.
                if (isVpnBlocked) {
                    showVpnAlert();
                    return; // Stop here - don't proceed with normal flow
                }

                // accounts is null when the vpn_profiles payload is empty; a malformed payload
                // throws and ends in the parse-error runnable.
                JSONArray accounts = (authData != null && !authData.isEmpty()) ? new JSONArray(authData) : null;

                // Parse WireGuard profiles — optional.
                JSONArray wgProfiles = null;
                // A malformed optional profile array is logged and left null instead of failing
                // the config.
                if (wgData != null && !wgData.isEmpty()) {
                    try {
                        wgProfiles = new JSONArray(wgData);
                    } catch (Exception e) {
                        Log.w("SplashActivity", "WireGuard parse error: " + e.getMessage());
                    }
                }

                JSONArray proxyProfiles = null;
                if (proxyData != null && !proxyData.isEmpty()) {
                    try {
                        proxyProfiles = new JSONArray(proxyData);
                    } catch (Exception e) {
                        Log.w("SplashActivity", "Proxy parse error: " + e.getMessage());
                    }
                }

                JSONArray ikev2Profiles = null;
                if (ikev2Data != null && !ikev2Data.isEmpty()) {
                    try {
                        ikev2Profiles = new JSONArray(ikev2Data);
                    } catch (Exception e) {
                        Log.w("SplashActivity", "IKEv2 parse error: " + e.getMessage());
                    }
                }

                // All four profile groups are stored together, and any of them may be null.
                CacheStore.get(this).applyProfiles(accounts, wgProfiles, proxyProfiles, ikev2Profiles);

                // Get DNS entries
                JSONArray dnsEntries = jsonObj.optJSONArray("dns_entries");
                // Without DNS entries there is no content server to use, so the error and retry
                // button are shown and the flow stops.
                if (dnsEntries == null || dnsEntries.length() <= 0) {
                    txtError.setText(getString(R.string.error_no_valid_dns));
                    txtApiNum.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    ivLogoCenter.setVisibility(View.GONE);
                    txtError.setVisibility(View.VISIBLE);
                    showRetry();
                    return;
                }

                // Process the DNS entries in a background thread
                final Thread dnsMainThread = new Thread(new ConfigThreadRunnable(this, dnsEntries, appVersion, appLinks, words_lock, blockedPackages, downloadsAllowed, isTvLoadEach, isMobLoadEach, logoUrl, themeBackground, introVideoUrl, checkAdult, hideAdult, adultPassword, showUsernamePassword, showActivationCode, allowMethodSwitch, primaryMethod, fixedCodeLength, enableVpnDetection, vpnDetectionTitle, vpnDetectionMessage, enableMatchSchedules, matchSchedulesLink, tmdbKey, tmdbActive, versionHistoryData));
                // The DNS entries and every setting extracted above are processed on a new thread;
                // this method returns without waiting for it.
                dnsMainThread.start();

            } else {
                String message = jsonObj.optString("message", getString(R.string.error_unable_to_fetch_data));
                // Posted to the UI thread, since this method may be called off it.
                runOnUiThread(new SplashDelayedRunnable(26, this, message));
            }

        } catch (JSONException e) {
            // Missing required keys or malformed JSON land here; any other exception and any Error
            // have their own runnables below.
            Log.e("SplashActivity", "JSON parsing error: ", e);
            runOnUiThread(new SplashRunnable(this, 4));

        } catch (Exception e) {
            Log.e("SplashActivity", "Error processing data: ", e);
            runOnUiThread(new SplashDelayedRunnable(27, this, e));

        } catch (Throwable e) {
            // Catches Errors that are not Exceptions, so even those end in a visible state instead
            // of a stalled splash.
            Log.e("SplashActivity", "Error processing data (Throwable): ", e);
            runOnUiThread(new SplashDelayedRunnable(28, this, e));
        }
    }


    /**
     * Picks the error text. With no connectivity service, no active network or no usable
     * transport, the generic connection message is shown. Otherwise the exception's own message is
     * shown, or a config-failure text when it has none.
     */
    public final void showNetworkError(Exception e) {
        // Check if device actually has internet
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        String errorMsg;
        if (cm != null) {
            boolean hasInternet = false;
            // API 23 and later checks transports: Wi-Fi, cellular, Ethernet or VPN all count as
            // connected. Older versions use NetworkInfo.isConnected.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network activeNetwork = cm.getActiveNetwork();
                if (activeNetwork == null) {
                    errorMsg = getString(R.string.network_error_connection);
                } else {
                    NetworkCapabilities nc = cm.getNetworkCapabilities(activeNetwork);
                    // A network that only has some other transport, such as Bluetooth, is reported
                    // as not connected.
                    hasInternet = nc != null && (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) || nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN));
                    if (!hasInternet) {
                        errorMsg = getString(R.string.network_error_connection);
                    } else {
                        // Has a network, so show the actual failure
                        errorMsg = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : getString(R.string.error_failed_load_config);
                    }
                }
            } else {
                // On versions before API 23 the deprecated NetworkInfo is the only check used.
                NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
                hasInternet = activeNetworkInfo != null && activeNetworkInfo.isConnected();
                if (!hasInternet) {
                    errorMsg = getString(R.string.network_error_connection);
                } else {
                    errorMsg = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : getString(R.string.error_failed_load_config);
                }
            }
        } else {
            // With no ConnectivityManager the device is treated as offline.
            errorMsg = getString(R.string.network_error_connection);
        }
        // Replaces the loading indicators with the error text; the center logo hides along with
        // them.
        txtError.setText(errorMsg);
        txtApiNum.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        ivLogoCenter.setVisibility(View.GONE);
        txtError.setVisibility(View.VISIBLE);
        // Shows the retry button and lifts the touch block set in onCreate, so the button can be
        // tapped.
        showRetry();
        clearKeepScreenOn();
    }


    /**
     * Makes retry visible and focused, and re-enables touch input.
     */
    public final void showRetry() {
        btnRetry.setVisibility(View.VISIBLE);
        // Focus lets a TV remote's select key press the button without moving to it first.
        btnRetry.requestFocus();
        clearKeepScreenOn();
    }


    /**
     * Show VPN detection alert dialog
     * Blocking alert - user must close app to continue
     */
    public final void showVpnAlert() {
        // Build dialog lazily on first access, reused on later show calls.
        if (vpnAlertDialog == null) {
            // The dialog is built only once and then reused; title and message are read from
            // settings at that first build only.
            vpnAlertDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_Alert);
            vpnAlertDialog.setContentView(R.layout.vpn_alert_dialog);
            vpnAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Back dismisses the dialog only on TV; elsewhere it stays until the close button is
            // pressed.
            vpnAlertDialog.setCancelable(false);
            if (AppState.isTv) {
                vpnAlertDialog.setCancelable(true);
            }

            TextView txtTitle = vpnAlertDialog.findViewById(R.id.txtTitle);
            TextView txtMessage = vpnAlertDialog.findViewById(R.id.txtMessage);
            Button btnCloseApp = vpnAlertDialog.findViewById(R.id.btnCloseApp);
            // Pull custom title/message config and apply.
            SettingsPrefs prefs = SettingsPrefs.provider.settingsFor(this);
            // Both texts come from settings saved by the config flow.
            txtTitle.setText(prefs.getVpnAlertTitle());
            txtMessage.setText(prefs.getVpnAlertMessage());

            // Close app button
            btnCloseApp.setOnClickListener(new CloseAppClickListener(25, this));

            // Prevent dismissal by touching outside
            vpnAlertDialog.setCanceledOnTouchOutside(false);
        }

        // Guards against stacking: repeated VPN gates while the dialog is visible do nothing.
        if (!vpnAlertDialog.isShowing()) {
            vpnAlertDialog.show();
        }
    }

    /**
     * Loads the content types picked in the content selection dialog.
     */
    public final void loadSelectedContent(boolean loadLive, boolean loadMovies, boolean loadSeries, boolean loadEpg) {
        // Shows progress, resets the in-memory cache, then loads only the selected content types.
        progressBar.setVisibility(View.VISIBLE);
        txtApiNum.setVisibility(View.VISIBLE);
        AppState.cache = new HashMap<>();
        // Reset loaded flags — only wait for what we're loading
        AppState.liveStreamsLoaded = !loadLive;
        // Unselected types count as already loaded. Example: live only gives liveStreamsLoaded
        // false and the other three flags true, so only live must finish.
        AppState.movieStreamsLoaded = !loadMovies;
        AppState.seriesStreamsLoaded = !loadSeries;
        AppState.liveEpgLoaded = !loadEpg;

        // The credential prefix is shared by every URL below; each type adds its action and then
        // the auth suffix.
        String authSuffix = AppState.authSuffix(this);
        String baseUrl = apiBaseUrl + "/player_api.php?username=" + username + "&password=" + password;

        txtApiNum.setText(getString(R.string.splash_loading_categories));

        // Fire ONLY selected category requests in parallel
        ArrayList<String[]> catRequests = new ArrayList<>();
        // Only categories of selected types are requested; their streams follow in the listener.
        if (loadLive)
            catRequests.add(new String[]{ConfigHelper.buildUrl(baseUrl, "&action=get_live_categories", authSuffix), "liveCategories"});
        if (loadMovies)
            catRequests.add(new String[]{ConfigHelper.buildUrl(baseUrl, "&action=get_vod_categories", authSuffix), "movieCategories"});
        if (loadSeries)
            catRequests.add(new String[]{ConfigHelper.buildUrl(baseUrl, "&action=get_series_categories", authSuffix), "seriesCategories"});

        // If NOTHING to load, skip categories
        if (catRequests.isEmpty()) {
            // With no category selected but EPG chosen, the XMLTV request runs through the
            // one-by-one loader and then SplashRunnable.
            if (loadEpg) {
                // Only EPG selected — load it
                ArrayList<String[]> epgOnly = new ArrayList<>();
                // The EPG URL is built from base, credentials and suffix with no action parameter,
                // like loadXmltv.
                epgOnly.add(new String[]{ConfigHelper.appendAndBuild(new StringBuilder().append(apiBaseUrl).append("/xmltv.php?username=").append(username).append("&password="), password, authSuffix), "liveEpg"});
                // A one-element list: index 0 queues the request, and the chain ends at index 1.
                loadNextRequest(epgOnly, 0, new SplashRunnable(this, 8));
            } else {
                // Nothing selected — go directly
                markAtOnceLoaded();
                openDashboard();
            }
            return;
        }

        // Category requests run in parallel; the listener receives all four choices to continue
        // with streams and EPG.
        loadInParallel(catRequests, new LiveCategoriesLoadListener(this, loadLive, loadMovies, loadSeries, baseUrl, authSuffix, loadEpg));
    }

    /**
     * Uses the cached config when a base URL is already stored.
     * Returns true when the cached path was taken.
     */
    public final boolean useCachedConfig() {
        // A non-empty cached base URL means an earlier config load succeeded. The cached path
        // continues 500 ms later and returns true; otherwise the caller shows the error.
        if (!SettingsPrefs.provider.settingsFor(getApplicationContext()).getBaseUrl().isEmpty()) {
            txtApiNum.setText(getString(R.string.splash_using_cached_config));
            // The 500 ms delay lets the status text appear before the cached flow takes over.
            new Handler(getMainLooper()).postDelayed(new SplashRunnable(this, 3), 500L);
            return true;
        }
        return false;
    }

    public final void loadAllData() {
        // VPN check — block all loading if VPN/blocked app detected
        SettingsPrefs pp = SettingsPrefs.provider.settingsFor(this);
        // Same VPN gate as loadLiveCategoriesOnly, checked before any request is built.
        if (AccessChecker.isBlocked(
                this, pp.isVpnDetectionEnabled(), pp.getBlockedPackages())) {
            showVpnAlert();
            return;
        }

        // Chooses on-demand loading (categories plus latest items) or at-once loading (selection
        // dialog, then full lists).
        boolean loadEachContent = SettingsPrefs.provider.settingsFor(this).isLoadEachEnabled();

        // On-demand mode never loads full streams or EPG here, so all four loaded flags are set
        // true.
        if (loadEachContent) {
            // ── ON-DEMAND MODE: load categories and latest items only ──
            txtApiNum.setText(getString(R.string.splash_loading_data));
            AppState.cache = new HashMap<>();
            // Skip streams/EPG in on-demand mode
            AppState.liveStreamsLoaded = true;
            // Together with the line above, these four flags leave nothing for on-demand mode to
            // wait on.
            AppState.movieStreamsLoaded = true;
            AppState.seriesStreamsLoaded = true;
            AppState.liveEpgLoaded = true;

            String authSuffix = AppState.authSuffix(this);
            String baseUrl = apiBaseUrl + "/player_api.php?username=" + username + "&password=" + password;

            // Runs once the categories and latest items are loaded, in either branch.
            final Runnable categoriesComplete = new SplashRunnable(this, 7);

            // Low-RAM devices and TV load in chunks of two; others load in parallel.
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Low-RAM devices and TV both use chunked loading; a missing ActivityManager counts as
            // not low-RAM.
            boolean useSequentialLoading = (am != null && am.isLowRamDevice()) || AppState.isTv;

            // Three category requests always; each entry pairs a URL with the type key that
            // handleLoadedData switches on.
            ArrayList<String[]> catUrls = new ArrayList<>();
            catUrls.add(new String[]{ConfigHelper.buildUrl(baseUrl, "&action=get_live_categories", authSuffix), "liveCategories"});
            catUrls.add(new String[]{ConfigHelper.buildUrl(baseUrl, "&action=get_vod_categories", authSuffix), "movieCategories"});
            catUrls.add(new String[]{ConfigHelper.buildUrl(baseUrl, "&action=get_series_categories", authSuffix), "seriesCategories"});
            // Latest items for the dashboard
            ArrayList<String[]> latestUrls = new ArrayList<>();
            // Latest-item keys are outside handleLoadedData's cases, so their replies are handled
            // by the listeners.
            latestUrls.add(new String[]{ConfigHelper.buildUrl(baseUrl, "&action=get_vod_latest", authSuffix), "latestMovieStreams"});
            latestUrls.add(new String[]{ConfigHelper.buildUrl(baseUrl, "&action=get_series_latest", authSuffix), "latestSeriesStreams"});

            // Chunked path: requests are grouped in pairs and each pair must finish before the
            // next starts.
            if (useSequentialLoading) {
                // Chunk it: fire 2 requests, wait, fire 2 requests, wait...
                ArrayList<String[]> allReqs = new ArrayList<>(catUrls);
                allReqs.addAll(latestUrls);

                if (allReqs.isEmpty()) {
                    categoriesComplete.run();
                    return;
                }

                // Five requests with chunk size 2 give three packets: [2, 2, 1].
                ArrayList<List<String[]>> packets = new ArrayList<>();
                int chunkSize = 2;
                // subList is copied into a new list, so each packet stays valid apart from
                // allReqs.
                for (int i = 0; i < allReqs.size(); i += chunkSize) {
                    List<String[]> packet = new ArrayList<>(allReqs.subList(i, Math.min(i + chunkSize, allReqs.size())));
                    packets.add(packet);
                }

                if (packets.size() > 0) {
                    // Starts with packet 0; SequentialLoadRunnable receives all packets and index
                    // 0, and categoriesComplete to run last.
                    loadInParallel(packets.get(0), new SequentialLoadRunnable(this, packets, 0, categoriesComplete, 2));
                } else {
                    categoriesComplete.run();
                }
            } else {
                // ── PARALLEL: categories first, then the latest items ──
                loadInParallel(catUrls, new DispatchTask(this, latestUrls, 16, categoriesComplete));
            }

        } else {
            // ── AT-ONCE MODE: show content selection dialog ──
            SharedPreferences appPrefs = getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE);
            // Cleared before loading so an interrupted at-once load is redone on the next route.
            appPrefs.edit().putBoolean("at_once_data_loaded", false).apply();
            // Skip the dialog once when requested and reuse the saved selection
            if (appPrefs.getBoolean("at_once_skip_dialog", false)) {
                // The skip flag is one-shot: it is reset before the saved selection is loaded, so
                // the dialog returns next time.
                appPrefs.edit().putBoolean("at_once_skip_dialog", false).apply();
                // Saved choices default to live, movies and series on and EPG off.
                boolean sl = appPrefs.getBoolean("content_load_live", true);
                boolean sm = appPrefs.getBoolean("content_load_movies", true);
                boolean ss = appPrefs.getBoolean("content_load_series", true);
                boolean se = appPrefs.getBoolean("content_load_epg", false);
                loadSelectedContent(sl, sm, ss, se);
                return;
            }
            // Progress hides while the dialog waits for the user.
            progressBar.setVisibility(View.GONE);
            txtApiNum.setVisibility(View.GONE);

            // Show content selection dialog
            SharedPreferences sp = getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE);
            // The dialog opens with the last saved choices, using the same defaults as the skip
            // path.
            boolean loadLive = sp.getBoolean("content_load_live", true);
            boolean loadMovies = sp.getBoolean("content_load_movies", true);
            boolean loadSeries = sp.getBoolean("content_load_series", true);
            boolean loadEpg = sp.getBoolean("content_load_epg", false);

            // Built fresh on each call, unlike the VPN dialog.
            Dialog loadDialog = new Dialog(SplashActivity.this, R.style.DarkDialogTheme);
            loadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadDialog.setContentView(R.layout.dialog_content_selection);
            // Only TV lets back dismiss this dialog; elsewhere the load button is the only way on.
            loadDialog.setCancelable(false);
            if (AppState.isTv) {
                loadDialog.setCancelable(true);
            }

            CheckBox cbLive = loadDialog.findViewById(R.id.cb_live);
            CheckBox cbMovies = loadDialog.findViewById(R.id.cb_movies);
            CheckBox cbSeries = loadDialog.findViewById(R.id.cb_series);
            CheckBox cbEpg = loadDialog.findViewById(R.id.cb_epg);
            LinearLayout itemLive = loadDialog.findViewById(R.id.item_live);
            LinearLayout itemMovies = loadDialog.findViewById(R.id.item_movies);
            LinearLayout itemSeries = loadDialog.findViewById(R.id.item_series);
            LinearLayout itemEpg = loadDialog.findViewById(R.id.item_epg);

            // Check states and item backgrounds start in step; the shared click listener keeps
            // them in step afterwards.
            cbLive.setChecked(loadLive);
            cbMovies.setChecked(loadMovies);
            cbSeries.setChecked(loadSeries);
            cbEpg.setChecked(loadEpg);

            // Set initial selected/unselected backgrounds
            itemLive.setBackgroundResource(loadLive ? R.drawable.bg_content_item_selected : R.drawable.bg_content_item_unselected);
            itemMovies.setBackgroundResource(loadMovies ? R.drawable.bg_content_item_selected : R.drawable.bg_content_item_unselected);
            itemSeries.setBackgroundResource(loadSeries ? R.drawable.bg_content_item_selected : R.drawable.bg_content_item_unselected);
            itemEpg.setBackgroundResource(loadEpg ? R.drawable.bg_content_item_selected : R.drawable.bg_content_item_unselected);


            // One listener serves all four rows and holds every checkbox and row pair.
            ContentItemClickListener clickListener = new ContentItemClickListener(cbLive, itemLive, cbMovies, itemMovies, cbSeries, itemSeries, cbEpg, itemEpg);
            itemLive.setOnClickListener(clickListener);
            itemMovies.setOnClickListener(clickListener);
            itemSeries.setOnClickListener(clickListener);
            itemEpg.setOnClickListener(clickListener);

            Button btnLoad = loadDialog.findViewById(R.id.btnLoad);
            // The load button gets the checkboxes, preferences and dialog, so it can save the
            // choices and close the dialog.
            btnLoad.setOnClickListener(new LoadButtonClickListener(this, cbLive, cbMovies, cbSeries, cbEpg, sp, loadDialog, 1));

            loadDialog.show();
        }
    }

    /**
     * Marks the at-once load as done; routeAfterSplash reads this to allow a cached prefetch
     * instead of a full reload.
     */
    public final void markAtOnceLoaded() {
        getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE)
                .edit().putBoolean("at_once_data_loaded", true).apply();
    }

    /**
     * Decode the Base64-encoded config key. Returns "" if it is missing or invalid.
     */
    public static String decodeConfigKey() {
        // Decodes the Base64 key from ConfigStrings without line wrapping, as UTF-8. A null, empty
        // or invalid value gives "".
        String b64 = ConfigStrings.keyBase64;

        // Decode Base64
        try {
            if (b64 == null || b64.isEmpty()) {
                Log.e("SplashActivity", "Base64 string is null or empty");
                return "";
            }
            // NO_WRAP matches a key stored on one line; an invalid character raises
            // IllegalArgumentException, caught below.
            byte[] decodedBytes = Base64.decode(b64, Base64.NO_WRAP);
            return new String(decodedBytes, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            Log.e("SplashActivity", "Invalid Base64 string: " + e.getMessage());
            return "";
        } catch (Exception e) {
            ConfigHelper.logError(e, new StringBuilder("Error decoding Base64: "), "SplashActivity");
            return "";
        }
    }

    /**
     * Builds two lists: the visible categories after adult filtering, and the full list kept as
     * the h variant. In on-demand mode it also derives channelsCount from top-level category
     * counts.
     */
    public final void parseLiveCategories(String categories) {
        // checkApiConfig defaults to true and hideCats to false; both feed the visibility rule
        // below.
        boolean enabledHideCat = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getBoolean("checkApiConfig", true);
        boolean adultCheckedHideCat = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getBoolean("hideCats", false);
        SettingsPrefs settings = SettingsPrefs.provider.settingsFor(this);
        boolean adultLock = settings.isAdultLocked();
        boolean hideAdult = settings.isAdultHidden();
        // Lock words are matched against category names to decide which categories count as
        // hidden.
        String[] wordsLock = settings.getWordsLock();

        ArrayList<LiveCategoryGetterSetter> liveCatsNames = new ArrayList<>();
        ArrayList<LiveCategoryGetterSetter> hLiveCatsNames = new ArrayList<>();
        if (categories != null && !categories.isEmpty()) {
            try {
                JSONArray catsArray = new JSONArray(categories);
                for (int i = 0; i < catsArray.length(); i++) {
                    JSONObject catObj = catsArray.getJSONObject(i);
                    // category_id, category_name and parent_id are required; a missing one aborts
                    // the whole list, and AppState keeps its previous categories.
                    int category_id = catObj.getInt("category_id");
                    String category_name = catObj.getString("category_name");
                    // Matching uses the raw name, before apostrophes are removed below.
                    boolean hide_cat = AppState.isHidden(category_name, wordsLock);
                    int count;
                    // The count comes from "count", else "stream_count", else 0. The value is
                    // parsed from its string form, so a non-numeric count aborts the list.
                    if (catObj.has("count")) count = Integer.parseInt(catObj.getString("count"));
                    else if (catObj.has("stream_count"))
                        count = Integer.parseInt(catObj.getString("stream_count"));
                    else count = 0;
                    String logo_url;
                    // A JSON null logo turns into the text "null" and is treated as empty; "icon"
                    // is the fallback when logo is empty.
                    if (catObj.has("logo")) logo_url = catObj.get("logo").toString();
                    else logo_url = "";
                    if (logo_url.equals("null")) logo_url = "";
                    if (logo_url.isEmpty() && catObj.has("icon")) {
                        logo_url = catObj.get("icon").toString();
                        if (logo_url.equals("null")) logo_url = "";
                    }
                    int parent_id = catObj.getInt("parent_id");

                    // Apostrophes are stripped from the stored name only.
                    if (category_name.contains("'"))
                        category_name = category_name.replaceAll("'", "");

                    // Persist the lock flag for categories matching the lock words
                    if (hide_cat) {
                        // Stores, under the bare category id as key, whether this matched category
                        // is locked; other screens can read it by id.
                        getSharedPreferences("LPTV_PREF", MODE_PRIVATE).edit()
                                .putBoolean(String.valueOf(category_id), adultLock).apply();
                    }

                    // A matched category is still shown if checkApiConfig is on and hideAdult is
                    // off, or if checkApiConfig is off and hideCats is off. Example: matched with
                    // checkApiConfig on and hideAdult on is left out.
                    if (!hide_cat || (enabledHideCat && !hideAdult) || (!enabledHideCat && !adultCheckedHideCat)) {
                        LiveCategoryGetterSetter cateIns = new LiveCategoryGetterSetter(category_id, category_name, parent_id, count, logo_url);
                        liveCatsNames.add(cateIns);
                    }

                    // The full list gets every category regardless of filtering.
                    LiveCategoryGetterSetter cateIns = new LiveCategoryGetterSetter(category_id, category_name, parent_id, count, logo_url);
                    hLiveCatsNames.add(cateIns);
                }

                AppState.allData.setLiveCategoryGetterSetters(liveCatsNames);
                AppState.allData.setHLiveCategoryGetterSetters(hLiveCatsNames);

                // Count channels from the categories, as streams are loaded later
                if (SettingsPrefs.provider.settingsFor(this).isLoadEachEnabled()) {
                    // Sums counts of top-level categories only, using the full list. Example:
                    // top-level counts 10 and 5 and a subcategory of 3 give 15.
                    int channelCount = 0; // main categories only (not subcategories)
                    for (LiveCategoryGetterSetter cat : hLiveCatsNames) {
                        if (cat.getParent_id() == 0) { // top-level categories
                            channelCount += cat.getCount(); // sum up channels in each category
                        }
                    }
                    // Goes through the shared editor and is applied right away.
                    this.getPrefsEditor().putString("channelsCount", String.valueOf(channelCount)).apply();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same flow as parseLiveCategories for VOD: filtered and full lists, lock flags by id, and
     * moviesCount summed in on-demand mode.
     */
    public final void parseMovieCategories(String categories) {
        boolean enabledHideCat = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getBoolean("checkApiConfig", true);
        boolean adultCheckedHideCat = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getBoolean("hideCats", false);
        SettingsPrefs settings = SettingsPrefs.provider.settingsFor(this);
        boolean adultLock = settings.isAdultLocked();
        boolean hideAdult = settings.isAdultHidden();
        String[] wordsLock = settings.getWordsLock();

        ArrayList<MovieCategoryGetterSetter> movieCatsNames = new ArrayList<>();
        ArrayList<MovieCategoryGetterSetter> hMovieCatsNames = new ArrayList<>();
        if (categories != null && !categories.isEmpty()) {
            try {
                JSONArray catsArray = new JSONArray(categories);
                for (int i = 0; i < catsArray.length(); i++) {
                    JSONObject catObj = catsArray.getJSONObject(i);
                    // Required keys here are category_id, category_name and parent_id; parent_id
                    // is read before the count in this variant.
                    int category_id = catObj.getInt("category_id");
                    String category_name = catObj.getString("category_name");
                    boolean hide_cat = AppState.isHidden(category_name, wordsLock);
                    int parent_id = catObj.getInt("parent_id");
                    int count;
                    if (catObj.has("count")) count = Integer.parseInt(catObj.getString("count"));
                    else if (catObj.has("stream_count"))
                        count = Integer.parseInt(catObj.getString("stream_count"));
                    else count = 0;
                    String logo_url = "";
                    if (catObj.has("logo")) {
                        logo_url = catObj.get("logo").toString();
                    }
                    if (logo_url.equals("null")) logo_url = "";
                    if (logo_url.isEmpty() && catObj.has("icon")) {
                        logo_url = catObj.get("icon").toString();
                        if (logo_url.equals("null")) logo_url = "";
                    }
                    if (category_name.contains("'"))
                        category_name = category_name.replaceAll("'", "");

                    if (hide_cat) {
                        getSharedPreferences("LPTV_PREF", MODE_PRIVATE).edit()
                                .putBoolean(String.valueOf(category_id), adultLock).apply();
                    }

                    // Same visibility rule as live categories, so a matched category's visibility
                    // depends on the same three flags.
                    if (!hide_cat || (enabledHideCat && !hideAdult) || (!enabledHideCat && !adultCheckedHideCat)) {
                        MovieCategoryGetterSetter cateIns = new MovieCategoryGetterSetter(category_id, category_name, parent_id, count, logo_url);
                        movieCatsNames.add(cateIns);
                    }

                    MovieCategoryGetterSetter hCatIns = new MovieCategoryGetterSetter(category_id, category_name, parent_id, count, logo_url);
                    hMovieCatsNames.add(hCatIns);
                }

                AppState.allData.setMovieCategoryGetterSetters(movieCatsNames);
                AppState.allData.setHMovieCategoryGetterSetters(hMovieCatsNames);

                // Set movies count from categories (not streams)
                if (SettingsPrefs.provider.settingsFor(this).isLoadEachEnabled()) {
                    // Only parent_id 0 categories count, so subcategory streams are not counted
                    // twice.
                    int moviesCount = 0; // main categories only (not subcategories)
                    for (MovieCategoryGetterSetter cat : hMovieCatsNames) {
                        if (cat.getParent_id() == 0) { // top-level categories
                            moviesCount += cat.getCount(); // sum up movies in each category
                        }
                    }
                    this.getPrefsEditor().putString("moviesCount", String.valueOf(moviesCount)).apply();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same flow for series categories. Unlike the other two, an entry with an empty or null
     * category id is skipped instead of aborting the list.
     */
    public final void parseSeriesCategories(String categories) {
        boolean enabledHideCat = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getBoolean("checkApiConfig", true);
        boolean adultCheckedHideCat = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getBoolean("hideCats", false);
        SettingsPrefs settings = SettingsPrefs.provider.settingsFor(this);
        boolean adultLock = settings.isAdultLocked();
        boolean hideAdult = settings.isAdultHidden();
        String[] wordsLock = settings.getWordsLock();

        ArrayList<SeriesCategoryGetterSetter> seriesCatsNames = new ArrayList<>();
        ArrayList<SeriesCategoryGetterSetter> hSeriesCatsNames = new ArrayList<>();
        if (categories != null && !categories.isEmpty()) {
            try {
                JSONArray catsArray = new JSONArray(categories);
                for (int i = 0; i < catsArray.length(); i++) {
                    JSONObject catObj = catsArray.getJSONObject(i);
                    // Reading the id through toString accepts numbers, numeric strings and JSON
                    // null alike.
                    String category_id_str = catObj.get("category_id").toString();
                    if (category_id_str.isEmpty() || category_id_str.equals("null"))
                        continue;
                    int category_id = Integer.parseInt(category_id_str);
                    String category_name = catObj.getString("category_name");
                    boolean hide_cat = AppState.isHidden(category_name, wordsLock);
                    int parent_id = catObj.getInt("parent_id");
                    int count;
                    if (catObj.has("count")) count = Integer.parseInt(catObj.getString("count"));
                    else if (catObj.has("stream_count"))
                        count = Integer.parseInt(catObj.getString("stream_count"));
                    else count = 0;
                    String logo_url = "";
                    if (catObj.has("logo")) {
                        logo_url = catObj.get("logo").toString();
                    }
                    if (logo_url.equals("null")) logo_url = "";
                    if (logo_url.isEmpty() && catObj.has("icon")) {
                        logo_url = catObj.get("icon").toString();
                        if (logo_url.equals("null")) logo_url = "";
                    }
                    if (category_name.contains("'"))
                        category_name = category_name.replaceAll("'", "");

                    if (hide_cat) {
                        getSharedPreferences("LPTV_PREF", MODE_PRIVATE).edit()
                                .putBoolean(String.valueOf(category_id), adultLock).apply();
                    }

                    // Same visibility rule as the live and movie variants.
                    if (!hide_cat || (enabledHideCat && !hideAdult) || (!enabledHideCat && !adultCheckedHideCat)) {
                        SeriesCategoryGetterSetter cateIns = new SeriesCategoryGetterSetter(category_id, category_name, parent_id, count, logo_url);
                        seriesCatsNames.add(cateIns);
                    }

                    SeriesCategoryGetterSetter hCatIns = new SeriesCategoryGetterSetter(category_id, category_name, parent_id, count, logo_url);
                    hSeriesCatsNames.add(hCatIns);
                }

                AppState.allData.setSeriesCategoryGetterSetters(seriesCatsNames);
                AppState.allData.setHSeriesCategoryGetterSetters(hSeriesCatsNames);

                // Set series count from categories (not streams)
                if (SettingsPrefs.provider.settingsFor(this).isLoadEachEnabled()) {
                    // seriesCount is derived from top-level category counts only in on-demand
                    // mode.
                    int seriesCount = 0; // main categories only (not subcategories)
                    for (SeriesCategoryGetterSetter cat : hSeriesCatsNames) {
                        if (cat.getParent_id() == 0) { // top-level categories
                            seriesCount += cat.getCount(); // sum up series in each category
                        }
                    }
                    this.getPrefsEditor().putString("seriesCount", String.valueOf(seriesCount)).apply();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Wipes cached playlist state and reloads. The refresh time is stamped first, so
     * routeAfterSplash's daily check counts this load.
     */
    public final void resetCacheAndLoad() {
        // Stamp the refresh time
        getSharedPreferences("LPTV_PREF", MODE_PRIVATE).edit()
                .putLong("playlist_last_refresh_ms", System.currentTimeMillis()).apply();
        // The all-loaded flags and counts are cleared, so screens do not show stale totals before
        // new data arrives.
        getPrefsEditor().putBoolean("isLiveAllLoaded", false).apply();
        getPrefsEditor().putBoolean("isMoviesAllLoaded", false).apply();
        getPrefsEditor().putBoolean("isSeriesAllLoaded", false).apply();
        getPrefsEditor().putString("latestMoviesCount", "").apply();
        getPrefsEditor().putString("latestSeriesCount", "").apply();
        getPrefsEditor().putString("moviesCount", "").apply();
        getPrefsEditor().putString("seriesCount", "").apply();
        getPrefsEditor().putString("channelsCount", "").apply();

        // Reset BOTH memory cache AND loaded flags
        AppState.allData = new AllData();
        // New AllData and cache objects replace the old ones instead of clearing them, so any code
        // still holding the old objects keeps the old data.
        AppState.cache = new HashMap<>();
        // All four loaded flags go false; loadAllData or loadSelectedContent then sets the ones to
        // wait on.
        AppState.liveStreamsLoaded = false;
        AppState.movieStreamsLoaded = false;
        AppState.seriesStreamsLoaded = false;
        AppState.liveEpgLoaded = false;

        // Delete old cache files so fresh API data is loaded
        File cacheDir = new File(getFilesDir() + "/data_cache/");
        // Removes every serialized cache file except watch progress, so viewing positions survive
        // a refresh.
        if (cacheDir.exists() && cacheDir.isDirectory()) {
            File[] cacheFiles = cacheDir.listFiles();
            // listFiles can return null on an I/O error; then nothing is deleted.
            if (cacheFiles != null) for (File f : cacheFiles)
                // Keep the watch-progress file
                if (!"watch_progress.ser".equals(f.getName())) f.delete();
        }
        // The legacy alldata file is removed too, so no older snapshot is loaded.
        File alldataFile = new File(getFilesDir() + "/alldata.txt");
        if (alldataFile.exists()) alldataFile.delete();

        // If building the full load throws, live categories alone are tried so the user gets some
        // content.
        try {
            loadAllData();
        } catch (Exception e) {
            // Fallback: try loading at least live channels
            ConfigHelper.logError(e, new StringBuilder("Parallel loading failed, falling back to sequential: "), "SplashActivity");
            // A failure of the fallback too is swallowed, leaving the splash on screen.
            try {
                loadLiveCategoriesOnly();
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Goes to the dashboard and finishes the splash.
     */
    public final void openDashboard() {
        // Returns without navigating when navigationStarted is already true; checkAppVersion sets
        // it when an update prompt takes over.
        if (navigationStarted) return;
        clearKeepScreenOn();
        // Pass the isFromLogin flag forward to the dashboard.
        Intent intent = new Intent(this, NewDashboardActivity.class);
        // The login flag is passed on only when true.
        if (isFromLogin) intent.putExtra("isFromLogin", isFromLogin);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so back from the dashboard does not
        // return here.
        finish();
    }

    /**
     * Has no navigationStarted check; it clears the touch block and replaces the splash with the
     * login screen.
     */
    public final void openLogin() {
        clearKeepScreenOn();
        startActivity(new Intent(SplashActivity.this, LoginUsernamePasswordActivity.class));
        finish();
    }

    /**
     * Persist the optional top-level "player_settings" block: per-content engine
     * preferences (Live/VOD/Series/Catch-up), decoder modes, debug overlay and
     * subtitle defaults. Missing keys keep the previously saved values.
     */
    public final void applyPlayerSettings(JSONObject configuration) {
        // Reads player_settings from the object it is given, which handleConfigResponse passes as
        // the top-level config.
        JSONObject ps = configuration.optJSONObject("player_settings");
        // Without the block nothing is written, and earlier saved values stay in force.
        if (ps == null) return; // silent — keep last saved / defaults
        // Never let persisting player settings abort the config flow.
        try {
            // Engine slots 1 to 4 are live, VOD, series and catch-up, in the order of the keys
            // read here.
            SettingsPrefs prefs = new SettingsPrefs(getApplicationContext(), 1);
            // A missing or unknown engine string gives null from parseEngine, and that null is
            // still passed to saveRemoteEngineState.
            prefs.saveRemoteEngineState(1, parseEngine(ps.optString("engine_live")));
            prefs.saveRemoteEngineState(2, parseEngine(ps.optString("engine_vod")));
            prefs.saveRemoteEngineState(3, parseEngine(ps.optString("engine_series")));
            prefs.saveRemoteEngineState(4, parseEngine(ps.optString("engine_catchup")));
            // The remaining values go straight into AppPreferences under keys prefixed "remote_".
            AppPreferences apc = AppPreferences.getInstance(getApplicationContext());
            if (ps.has("decoder_live")) {
                String decoderLive = ps.optString("decoder_live");
                // Decoder modes are trimmed and lower-cased, e.g. " HW " becomes "hw"; blank
                // values keep the previous setting.
                if (decoderLive != null && !decoderLive.trim().isEmpty()) {
                    apc.prefs.edit().putString("remote_videoDecoderMode", decoderLive.trim().toLowerCase()).apply();
                }
            }
            if (ps.has("decoder_vod")) {
                String decoderVod = ps.optString("decoder_vod");
                if (decoderVod != null && !decoderVod.trim().isEmpty()) {
                    apc.prefs.edit().putString("remote_videoDecoderMode_vod", decoderVod.trim().toLowerCase()).apply();
                }
            }
            // Each boolean is written only when its key is present; the optBoolean defaults matter
            // only for a value that is not a boolean.
            if (ps.has("debug_overlay")) {
                boolean debugOverlay = ps.optBoolean("debug_overlay", false);
                apc.prefs.edit().putBoolean("remote_playerDebugOverlay", debugOverlay).apply();
            }
            // Subtitle defaults: Live = off, VOD = on.
            if (ps.has("live_subtitle")) {
                boolean liveSubtitle = ps.optBoolean("live_subtitle", false);
                apc.prefs.edit().putBoolean("remote_liveSubtitleDefault", liveSubtitle).apply();
            }
            if (ps.has("vod_subtitle")) {
                boolean vodSubtitle = ps.optBoolean("vod_subtitle", true);
                apc.prefs.edit().putBoolean("remote_vodSubtitleDefault", vodSubtitle).apply();
            }
        } catch (Exception e) {
            Log.w("SplashActivity", "applyPlayerSettings failed: " + e.getMessage());
        }
    }

    /**
     * Map the server string to a {@link PlayerEngine}. Only "vlc" and "exo" are
     * valid; anything else returns null.
     */
    public static PlayerEngine parseEngine(String raw) {
        // Null gives null. Other input is trimmed and upper-cased with Locale.US, e.g. " vlc "
        // becomes VLC; Locale.US keeps case mapping from changing under a Turkish locale.
        if (raw == null) return null;
        String val = raw.trim().toUpperCase(Locale.US);
        if (val.equals("VLC")) return PlayerEngine.VLC;
        if (val.equals("EXO")) return PlayerEngine.EXO;
        return null;
    }


    /**
     * Single routing point after Splash (guarded by navigationStarted).
     */
    public final void routeAfterSplash() {
        // Routing order: navigation guard, VPN gate, login check, forced reload after login,
        // forced reload when an at-once load is incomplete, daily refresh, and otherwise a
        // prefetch from cache.
        if (navigationStarted) return;

        // VPN gate runs before any data load or hand-off.
        SettingsPrefs prefs = SettingsPrefs.provider.settingsFor(this);
        // A VPN or blocked package stops routing before any data load or screen change.
        if (AccessChecker.isBlocked(
                this, prefs.isVpnDetectionEnabled(), prefs.getBlockedPackages())) {
            showVpnAlert();
            return;
        }

        // An empty stored username counts as logged out and goes to login.
        boolean loggedIn = !AppPrefs.get(this).prefs.getString("username", "").equals("");
        if (!loggedIn) {
            openLogin();
            return;
        }
        // Right after login, data is always reloaded, but only once the device is online.
        if (isFromLogin) {
            // Enforce internet at login — if offline, retry until it returns.
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Uses NetworkInfo.isConnectedOrConnecting, so a connection that is still coming up
            // already counts as online.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            if (!isConnected) {
                Toast.makeText(this, getString(R.string.error_network_device_offline), Toast.LENGTH_SHORT).show();
                // While offline, routing is retried every second until a connection appears; each
                // attempt shows the toast again.
                new Handler(getMainLooper()).postDelayed(this::routeAfterSplash, 1000L);
                return;
            }
            // A fresh login always reloads the playlist instead of reusing another account's
            // cache.
            resetCacheAndLoad();
            return;
        }
        // At-once mode reloads until markAtOnceLoaded has recorded a finished load.
        boolean loadEach = SettingsPrefs.provider.settingsFor(this).isLoadEachEnabled();
        boolean atOnceDone = getSharedPreferences("LPTV_PREF", MODE_PRIVATE)
                .getBoolean("at_once_data_loaded", false);
        // Example: at-once mode whose last load was interrupted still has the flag false, so the
        // full reload runs again.
        if (!loadEach && !atOnceDone) {
            resetCacheAndLoad();
            return;
        }
        // Defaults to 0, so a device that never refreshed always reloads.
        long lastRefresh = getSharedPreferences("LPTV_PREF", MODE_PRIVATE)
                .getLong("playlist_last_refresh_ms", 0);
        // Refresh once a day: reload when the last refresh was before the most
        // recent 4:00 AM.
        java.util.Calendar nowCal = java.util.Calendar.getInstance();
        // The boundary is today at 04:00, moved back a day when that is still in the future.
        java.util.Calendar since   = (java.util.Calendar) nowCal.clone();
        since.set(java.util.Calendar.HOUR_OF_DAY, 4);
        since.set(java.util.Calendar.MINUTE,      0);
        since.set(java.util.Calendar.SECOND,      0);
        since.set(java.util.Calendar.MILLISECOND, 0);
        // Example: at 02:30 the boundary is yesterday 04:00, so a refresh at 05:00 yesterday is
        // still current. At 04:10 the boundary is today 04:00 and the same refresh triggers a
        // reload.
        if (since.getTimeInMillis() > nowCal.getTimeInMillis()) since.add(java.util.Calendar.DATE, -1);
        // Any refresh before the most recent 04:00 boundary counts as stale.
        if (lastRefresh < since.getTimeInMillis()) {
            resetCacheAndLoad();
            return;
        }
        // Cache still valid — prefetch from it.
        startPrefetch();
    }

    /**
     * Compares the remote app version with the local one and, if the remote one is
     * newer, blocks navigation and shows the update prompt. Runs at most once.
     */
    public final void checkAppVersion() {
        // The local version is a fixed string; it must be updated together with the app version
        // for this compare to mean anything.
        String localVersion = "1.6.5";
        String appVersion = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("app_version", "");
        String appLink = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("app_link", "");
        // With no stored remote version nothing happens, and versionChecked stays false so a later
        // call can still check.
        if (appVersion.isEmpty()) return;
        if (versionChecked) return;
        // Set before comparing, so a failed parse also counts as the one check.
        versionChecked = true;
        CacheWriter.from(this);
        // Numeric compare of dotted versions, part by part.
        boolean newVersionFound = false;
        try {
            String[] remoteParts  = appVersion.split("\\.");
            String[] currentParts = localVersion.split("\\.");
            int len = Math.max(remoteParts.length, currentParts.length);
            for (int i = 0; i < len; i++) {
                // Numeric comparison makes "1.10" newer than "1.9", which a plain string compare
                // would get wrong.
                int r = (i < remoteParts.length)  ? Integer.parseInt(remoteParts[i])  : 0;
                int c = (i < currentParts.length) ? Integer.parseInt(currentParts[i]) : 0;
                // The first differing part decides; equal parts move on, and all-equal means no
                // update.
                if (r > c) { newVersionFound = true; break; }
                if (r < c) { newVersionFound = false; break; }
            }
        } catch (Exception e) {
            // A non-numeric part such as "1.6b" throws; the check then gives up without prompting.
            e.printStackTrace();
            return;
        }
        if (!newVersionFound) return;
        // Blocks openDashboard and routeAfterSplash before the prompt shows, so the app cannot
        // move past the update screen.
        navigationStarted = true;
        // The prompt runs on the UI thread with the remote version and link.
        runOnUiThread(new VersionUpdateRunnable(this, appVersion, appLink, 0));
    }

    /**
     * Load requests one by one starting at index; runs onAllDone on the UI thread
     * when the end of the list is reached.
     */
    public final void loadNextRequest(final ArrayList<String[]> urlList, final int index, final Runnable onAllDone) {
        // Runs a list of requests one at a time, index by index. Past the end, onAllDone is posted
        // to the UI thread, which also covers an empty list.
        if (index >= urlList.size()) {
            // All done — run onAllDone on the main thread
            runOnUiThread(onAllDone);
            return;
        }

        String[] entry = urlList.get(index);
        String url = entry[0];
        String type = entry[1];

        // Shows which content type is loading, using getLabelFor's localized name.
        txtApiNum.setText(getString(R.string.splash_loading_format, getLabelFor(type)));

        final int nextIndex = index + 1;
        final int total = urlList.size();

        // The same listener class is passed as the success and the error listener, each with the
        // list, the index and the final runnable; they carry the chain on.
        LoadErrorListener subscriptionListener = new LoadErrorListener(this, type, urlList, index, onAllDone);
        LoadErrorListener errorListener = new LoadErrorListener(this, type, urlList, index, onAllDone);
        ApiStringRequest volleyRequest = new ApiStringRequest(Request.Method.GET, url, subscriptionListener, errorListener);
        ConfigHelper.setRetry(120000, 1, 1.0f, volleyRequest);
        try {
            RequestHolder.getInstance(this.getApplicationContext()).addRequest(volleyRequest);
        } catch (Exception e) {
            // If queueing throws, the chain moves straight on to the next index instead of
            // stopping on this entry.
            ConfigHelper.logError(e, ConfigHelper.buildMessage("Error queuing ", type, ": "), "SplashActivity");
            // Always call the next one — errors must not freeze the chain
            loadNextRequest(urlList, nextIndex, onAllDone);
        }
    }

    public final void clearKeepScreenOn() {
        // Clears the FLAG_NOT_TOUCHABLE that onCreate set, so the user can touch the screen again;
        // errors are ignored.
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } catch (Exception e) {
        }
    }

    /**
     * Creates one editor on first use and returns it afterwards, so edits from different methods
     * share one instance. Callers here apply right after each put.
     */
    public final SharedPreferences.Editor getPrefsEditor() {
        if (prefsEditor != null) return prefsEditor;
        prefsEditor = getSharedPreferences("LPTV_PREF", MODE_PRIVATE).edit();
        return prefsEditor;
    }

    /**
     * Loads a small list of category/streams requests in parallel. Each
     * listener decrements a shared counter; when the counter reaches 0
     * the provided onAllDone runs. Errors are isolated — a single failed
     * request does not block {@code onAllDone} from firing.
     */
    public final void loadInParallel(List<String[]> urlList, final Runnable onAllDone) {
        // A null or empty list runs onAllDone at once on the calling thread, with no request.
        if (urlList == null || urlList.isEmpty()) {
            onAllDone.run();
            return;
        }
        // The counter starts at the list size; every success, failure or queueing error counts it
        // down once.
        final AtomicInteger pending = new AtomicInteger(urlList.size());
        for (String[] entry : urlList) {
            final String url = entry[0];
            final String type = entry[1];
            // Success and failure listeners share the counter and onAllDone, so a failed request
            // still counts toward completion.
            ApiStringRequest volleyRequest = new ApiStringRequest(
                    Request.Method.GET, url,
                    new ParallelResponseListener(this, type, pending, onAllDone, 1),
                    new CountdownListener(type, pending, 12, onAllDone));
            ConfigHelper.setRetry(120000, 1, 1.0f, volleyRequest);
            try {
                RequestHolder.getInstance(this.getApplicationContext()).addRequest(volleyRequest);
            } catch (Exception e) {
                Log.e("SplashActivity", ConfigHelper.buildMessage("Error adding parallel request for ", type, ": ").append(e.getMessage()).toString());
                // A request that could not be queued is counted here. Example: three requests with
                // one failing to queue leave 2, and the other two replies bring it to 0.
                if (pending.decrementAndGet() == 0) onAllDone.run();
            }
        }
    }
}
