/*
 * Shows the stored EPG sources in a horizontal list, lets the user add or edit one through
 * dialogs, and keeps a custom scrollbar thumb in step with that list. onCreate builds the
 * no-connection dialog, registers a connectivity receiver that onDestroy unregisters, and sets up
 * the header blur, background images and click listeners. onResume rebuilds the list from
 * EpgSourceManager on every visit through populateList. The open add/edit dialog is kept in
 * sourceDialog so refreshSources can close it before reloading. updateLastUpdated stamps a source
 * in the stored list and saves the whole list back.
 */
package com.valvanor.player.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.GetterSetter.EpgSource;
import com.valvanor.player.R;
import com.valvanor.player.fetch.fetch2.Fetch;
import com.valvanor.player.fetch.fetch2.FetchConfiguration;

import eightbitlab.com.blurview.BlurView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import com.valvanor.player.Activities.ScreenButtonClickListener;
import unnamed.ActivityResultHandler;
import unnamed.ActivityRunnable;
import unnamed.BlurAlgorithm;
import unnamed.BlurViewBuilder;
import unnamed.ColorUtil;
import unnamed.ConnectivityReceiver;
import unnamed.EpgSourceAdapter;
import unnamed.EpgSourceManager;
import unnamed.FilePickerContract;
import unnamed.ImageLoader;
import unnamed.LegacyBlurAlgorithm;
import unnamed.RenderScriptBlurAlgorithm;
import unnamed.ScrollListener;
import unnamed.SettingsPrefs;
import unnamed.SourceSaveListener;
import unnamed.SourceTypeListener;
import unnamed.StringFormatter;
import unnamed.AppState;
import unnamed.ThemeHelper;

public class EpgSourcesActivity extends FragmentActivity {
    public static final int DEFAULT_INDEX = 0;

    private final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss Z");
    private final SimpleDateFormat formatterShow = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
    /**
     * Filled in onCreate from the no_wifi_dialog layout; updateNoWifiDialog checks these for null
     * first, so calling it before onCreate does nothing.
     */
    public Dialog noWifiDialog = null;
    public ProgressBar progressIndicator = null;
    public ImageView iconImage = null;
    public TextView messageText = null;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
     */
    public final ConnectivityReceiver mNetworkReceiver = new ConnectivityReceiver(4, this);
    /**
     * Loaded from string resources in onCreate; updateNoWifiDialog compares the incoming message
     * against these two values to choose between the spinner and the icon.
     */
    public String checkConnectionMessage;
    public String connectingMessage;

    /**
     * Only the connecting text shows the spinner and only the check-connection text shows the
     * icon; any other message keeps the current visibility. With isDismiss true, a runnable is
     * posted one second later, and only if the dialog is showing. With isDismiss false, the dialog
     * is shown if it is hidden. message must not be null, because equals is called on it.
     */
    public final void updateNoWifiDialog(String message, boolean isDismiss) {
        if (noWifiDialog != null) {
            if (messageText != null && iconImage != null && progressIndicator != null) {
                messageText.setText(message);
                if (message.equals(connectingMessage)) {
                    iconImage.setVisibility(View.GONE);
                    progressIndicator.setVisibility(View.VISIBLE);
                } else if (message.equals(checkConnectionMessage)) {
                    progressIndicator.setVisibility(View.GONE);
                    iconImage.setVisibility(View.VISIBLE);
                }
            }
            // Set on every call, in addition to the setCancelable(false) from onCreate, so neither
            // a back press nor an outside tap closes the dialog.
            noWifiDialog.setCanceledOnTouchOutside(false);
            if (isDismiss) {
                if (noWifiDialog != null && noWifiDialog.isShowing()) {
                    // A new Handler is bound to the calling thread's looper, so the runnable runs
                    // on that thread 1000 ms later instead of at once.
                    new Handler().postDelayed(new ActivityRunnable(this, 1), 1000);
                }
            } else if (noWifiDialog != null && !noWifiDialog.isShowing()) {
                noWifiDialog.show();
            }
        }
    }

    public RelativeLayout mainLayout;
    public BlurView headerBlurView;
    public ImageView rootBackgroundImage;
    public View backButton;
    public CardView addNewCard;
    public CardView addNewCardSecondary;
    public RecyclerView sourcesList;
    public RelativeLayout listContainer;
    public LinearLayout emptyStateLayout;
    public EpgSourceAdapter adapter;
    /** The adapter shown, as RequestHolder reaches it. */
    public EpgSourceAdapter sourceAdapter;
    public EpgSourceManager epgStore;

    // Scrollbar overlay views
    public FrameLayout scrollbarContainer;
    public View scrollbarThumb;
    /**
     * Replaced on each populateList call by the manager's list, which is also handed to the
     * adapter as its items.
     */
    public ArrayList sources = new ArrayList<>();
    /**
     * Holds only the most recent dialog from showEditSourceDialog, because each call replaces it;
     * refreshSources can close just that one.
     */
    public Dialog sourceDialog;
    /**
     * Assigned in onCreate, since registerForActivityResult must be called before the activity is
     * started.
     */
    public ActivityResultLauncher filePickerLauncher;
    public String label;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                // Must come before setContentView, because the framework rejects window feature
                // requests once content has been set.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_epg_sources);

        // Obtained once here; populateList and updateLastUpdated both read sources through this
        // field.
        epgStore = EpgSourceManager.getInstance(this);

        // Register file picker launcher
        filePickerLauncher = registerForActivityResult(
            new FilePickerContract(0),
            new ActivityResultHandler(7, this)
        );

        checkConnectionMessage = getString(R.string.check_connection);
        connectingMessage = getString(R.string.connecting);
        noWifiDialog = new Dialog(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        noWifiDialog.setContentView(R.layout.no_wifi_dialog);
        // The dialog takes 95% of each screen dimension; for example, a 1920×1080 display gives
        // 1824×1026.
        int width = (int) ((double) getResources().getDisplayMetrics().widthPixels * 0.95d);
        int height = (int) ((double) getResources().getDisplayMetrics().heightPixels * 0.95d);
        // A transparent window background lets the dialog layout's own background show instead of
        // the theme's frame.
        noWifiDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        noWifiDialog.getWindow().setLayout(width, height);
        noWifiDialog.setCancelable(false);
        messageText = noWifiDialog.findViewById(R.id.txtMessage);
        iconImage = noWifiDialog.findViewById(R.id.icon);
        progressIndicator = noWifiDialog.findViewById(R.id.progressBar);
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Init blur
        mainLayout = findViewById(R.id.main_layout);
        // The value "default" means no custom image; any other value is used as a file path to a
        // drawable.
        if (!AppState.backgroundImage.equals("default")) {
            mainLayout.setBackground(Drawable.createFromPath(AppState.backgroundImage));
        }
        headerBlurView = findViewById(R.id.rl_header);
        // Blur is skipped on TV and when the header view is missing. Any failure is logged and
        // ignored so the screen still opens.
        if (!AppState.isTv && headerBlurView != null) {
            try {
                Drawable windowBackground = getWindow().getDecorView().getBackground();
                // The algorithm depends on the SDK level: Android S and later use
                // RenderScriptBlurAlgorithm(4), and earlier versions use LegacyBlurAlgorithm.
                BlurAlgorithm algorithm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    ? new RenderScriptBlurAlgorithm(4)
                    : new LegacyBlurAlgorithm(this);
                BlurViewBuilder blurBuilder = headerBlurView.setupWith(mainLayout, algorithm);
                blurBuilder.frameClearDrawable = windowBackground;
                blurBuilder.overlayColor = AppState.blurOverlayColor;
            } catch (Throwable t) {
                Log.e("EpgSourcesActivity", "BlurView setup failed (ignored): " + t.getMessage());
            }
        }

        // Background image from preferences
        rootBackgroundImage = findViewById(R.id.rootBgImage);
        SettingsPrefs config = SettingsPrefs.provider.settingsFor(getApplicationContext());
        // The image loader is called only when a theme background is configured; otherwise the
        // layout's default stays.
        if (!config.getThemeBackground().isEmpty()) {
            ImageLoader.instance.with(this)
                    .load(config.getThemeBackground())
                    .into(rootBackgroundImage);
        }

        // Init views
        backButton = findViewById(R.id.backButton);
        addNewCard = findViewById(R.id.btnAddNew);
        addNewCardSecondary = findViewById(R.id.btnAddNew2);
        sourcesList = findViewById(R.id.rvEpgSources);
        listContainer = findViewById(R.id.rvContainer);
        emptyStateLayout = findViewById(R.id.emptyState);
        ProgressBar progressBar = findViewById(R.id.progressBar);

        // RecyclerView setup
        androidx.recyclerview.widget.LinearLayoutManager layoutManager =
            new androidx.recyclerview.widget.LinearLayoutManager(this, 0, false);
        sourcesList.setLayoutManager(layoutManager);

        // Custom scrollbar overlay
        scrollbarContainer = findViewById(R.id.scrollbarContainer);
        scrollbarThumb = findViewById(R.id.scrollbarThumb);
        sourcesList.addOnScrollListener(new ScrollListener(2, this));
        sourcesList.post(new ActivityRunnable(this, 2));

        // Back button
        backButton.setOnClickListener(new ScreenButtonClickListener(this, 1));

        // Add new card click
        addNewCard.setOnClickListener(new ScreenButtonClickListener(this, 2));
        addNewCardSecondary.setOnClickListener(new ScreenButtonClickListener(this, 3));

        Window window = getWindow();
        window.clearFlags(67108864);
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(ColorUtil.getColor(this, R.color.colorPrimaryDark));
    }

    @Override
    public final void onDestroy() {
        unregisterReceiver(mNetworkReceiver);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Init theme
        if (AppState.fetch == null) {
            AppState.isTv = AppState.isTvDevice(this);
            // Fetch gets logging and a limit of three concurrent downloads before
            // StringFormatter.buildConfiguration adds the 1000L value.
            FetchConfiguration fetchConfiguration =
                    StringFormatter.buildConfiguration(
                            new FetchConfiguration.Builder(this)
                                    .enableLogging(true)
                                    .setDownloadConcurrentLimit(3),
                            1000L
                    );
            AppState.fetch = Fetch.Impl.getInstance(fetchConfiguration);

            // Apply the saved theme mode
            int theme = this.getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getInt("themeType", 0);
            if (theme == 0) {
                ThemeHelper.setNightMode(-1);
            } else if (theme == 1) {
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                AppState.backgroundImage = this.getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("lightImage", "default");
            } else {
                ThemeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                AppState.backgroundImage = this.getSharedPreferences("LPTV_PREF", MODE_PRIVATE).getString("darkImage", "default");
            }

            // Applied again here because the theme branch above may have just changed
            // AppState.backgroundImage.
            if (!AppState.backgroundImage.equals("default")) {
                mainLayout.setBackground(Drawable.createFromPath(AppState.backgroundImage));
            }
        }

        // Set system UI visibility
        RelativeLayout themedLayout = findViewById(R.id.main_layout);
        themedLayout.setSystemUiVisibility(AppState.isTv ? 4871 : 2823);
        // The list is rebuilt on every resume, so sources stored while the screen was hidden
        // appear when the user returns.
        populateList();
    }

    /**
     * The thumb never gets narrower than 60 px, so it stays visible even when the list is much
     * wider than the screen.
     */
    private static final int THUMB_MIN_WIDTH = 60;
    /**
     * Starting at -1 ensures the first computed size and offset always differ and are applied.
     */
    public int lastThumbWidth = -1;
    public int lastThumbOffset = -1;

    /* ===== SCROLLBAR OVERLAY ===== */

    public final void updateScrollbar() {
        if (scrollbarThumb == null || scrollbarContainer == null || sourcesList == null) return;

        androidx.recyclerview.widget.LinearLayoutManager lm =
            (androidx.recyclerview.widget.LinearLayoutManager) sourcesList.getLayoutManager();
        if (lm == null) return;

        int itemCount = sourcesList.getAdapter() != null
            ? sourcesList.getAdapter().getItemCount() : 0;
        if (itemCount == 0) {
            scrollbarContainer.setVisibility(View.GONE);
            return;
        }

        int scrollRange = sourcesList.computeHorizontalScrollRange();   // total content width
        int scrollExtent = sourcesList.computeHorizontalScrollExtent(); // visible area width
        int scrollOffset = sourcesList.computeHorizontalScrollOffset(); // how far we've scrolled

        // The content fits, so there is nothing to scroll. Returning here also guarantees that
        // maxScroll below is positive, so the division never divides by zero.
        if (scrollRange <= scrollExtent) {
            scrollbarContainer.setVisibility(View.GONE);
            return;
        }

        scrollbarContainer.setVisibility(View.VISIBLE);

        int containerWidth = scrollbarContainer.getWidth();
        // The width is 0 before the first layout pass. The container is already visible at this
        // point, so a later call after layout can size the thumb.
        if (containerWidth == 0) return;

        // Thumb width proportional to visible/total ratio
        int thumbWidth = Math.max((int) (containerWidth * ((float) scrollExtent / scrollRange)), THUMB_MIN_WIDTH);

        // Thumb offset proportional to scroll offset
        int maxScroll = scrollRange - scrollExtent;
        float scrollFraction = (float) scrollOffset / maxScroll;
        int thumbOffset = (int) (scrollFraction * (containerWidth - thumbWidth));

        // Unchanged values skip setLayoutParams, which avoids a layout request on every scroll
        // event.
        if (thumbWidth == lastThumbWidth && thumbOffset == lastThumbOffset) return;
        lastThumbWidth = thumbWidth;
        lastThumbOffset = thumbOffset;

        FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) scrollbarThumb.getLayoutParams();
        lp.width = thumbWidth;
        lp.leftMargin = thumbOffset;
        scrollbarThumb.setLayoutParams(lp);
    }

    /* ===== DATA ===== */

    public final void populateList() {
        sources = epgStore.getSources();
        adapter = new EpgSourceAdapter(0);
        adapter.selection = null;
        adapter.context = this;
        adapter.items = sources;
        adapter.activity = this;
        sourcesList.setAdapter(adapter);
        sourceAdapter = adapter;

        if (sources.isEmpty()) {
            emptyStateLayout.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
            addNewCardSecondary.requestFocus();
        } else {
            emptyStateLayout.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
            // Post to wait for layout pass before measuring scrollbar
            sourcesList.post(new ActivityRunnable(this, 0));
        }
    }

    /** Stamps the named source as updated now (RequestHolder's name for updateLastUpdated). */
    public static void showSourceName(EpgSourcesActivity activity, String sourceName) {
        updateLastUpdated(activity, sourceName);
    }

    /** Closes the source dialog once its source is stored and shows the list again. */
    public final void refreshSources() {
        // The dialog is dismissed only if it exists and is showing, so this can also run after the
        // user has already closed it.
        if (sourceDialog != null && sourceDialog.isShowing()) {
            sourceDialog.dismiss();
        }
        populateList();
    }

    /* ===== DIALOG ===== */

    public static void updateLastUpdated(EpgSourcesActivity activity, String sourceName) {
        String now = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date());
        ArrayList toUpdate = activity.epgStore.getSources();
        for (EpgSource s : (ArrayList<EpgSource>) toUpdate) {
            if (s.getName().equalsIgnoreCase(sourceName)) {
                s.setLastUpdated(now);
                break;
            }
        }
        activity.epgStore.saveSources(toUpdate);
    }

    /**
     * A null argument opens the dialog in add mode; a non-null one opens edit mode with the name
     * and URL prefilled. A new dialog is created on each call, stored in sourceDialog, and sized
     * to 99% of the screen.
     */
    public final void showEditSourceDialog(EpgSource existingSource) {
        sourceDialog = new Dialog(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        sourceDialog.setContentView(R.layout.dialog_epg_source);
        int width = (int) ((double) getResources().getDisplayMetrics().widthPixels * 0.99);
        int height = (int) ((double) getResources().getDisplayMetrics().heightPixels * 0.99);
        sourceDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        sourceDialog.getWindow().setLayout(width, height);

        TextView title = sourceDialog.findViewById(R.id.tv_epg_source);
        EditText edtName = sourceDialog.findViewById(R.id.et_source_name);
        EditText edtUrl = sourceDialog.findViewById(R.id.et_epg_url);
        Button btnSave = sourceDialog.findViewById(R.id.bt_update);
        Button btnClose = sourceDialog.findViewById(R.id.bt_close);
        ProgressBar progressBar = sourceDialog.findViewById(R.id.progressBar);
        View contentLayout = sourceDialog.findViewById(R.id.contentLayout);

        // Edit mode: prefill data
        if (existingSource != null) {
            title.setText(R.string.edit_epg_source);
            edtName.setText(existingSource.getName());
            edtUrl.setText(existingSource.getUrl());
            btnSave.setText(R.string.app_update);
        } else {
            title.setText(R.string.add_epg_source);
            btnSave.setText(R.string.save);
        }

        // Save button
        btnSave.setOnClickListener(new SourceSaveListener(this, edtName, edtUrl, existingSource, progressBar, contentLayout));
        btnClose.setOnClickListener(new ScreenButtonClickListener(this, 0));

        sourceDialog.show();
    }

    /**
     * Show add-source type selection dialog (From URL / From File).
     */
    public final void showAddSourceDialog() {
        CharSequence[] options = new CharSequence[] {
            getString(R.string.epg_add_from_url),
            getString(R.string.epg_add_from_file)
        };

        new AlertDialog.Builder(this)
            .setTitle(getString(R.string.add_epg_source))
            .setItems(options, new SourceTypeListener(this, 2))
            .show();
    }
}
