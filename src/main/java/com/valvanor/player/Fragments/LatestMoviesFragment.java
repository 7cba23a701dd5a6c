/*
 * Shows the latest movies from AppState.allData in a snapping RecyclerView, paired with a
 * DiscreteScrollView picker that gets one entry per movie and a record-count label. onViewCreated
 * reads the credentials and base URL, wires both adapters, and then does one of three things:
 * fills the lists, schedules a check on a main-looper Handler while settings are not loaded, or
 * shows a zero-records message. onDestroyView cancels that pending check. playMovie launches the
 * movie at the position field, either in a chosen external app or in PlayerActivity. The fragment
 * also owns the download-limit dialog and creates the shared Fetch instance in AppState when it is
 * still missing.
 */
package com.valvanor.player.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.Activities.NewDashboardActivity;
import com.valvanor.player.CustomPlayerUI.PlayerActivity;
import com.valvanor.player.GetterSetter.AppInfo;
import com.valvanor.player.GetterSetter.MovieStreamsGetterSetter;
import com.valvanor.player.R;
import com.valvanor.player.fetch.fetch2.Fetch;
import com.valvanor.player.fetch.fetch2.FetchConfiguration;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.util.ArrayList;

import unnamed.Analytics;
import unnamed.AppPreferences;
import unnamed.AppPrefs;
import unnamed.AppState;
import unnamed.ConfigHelper;
import unnamed.ConfigProvider;
import unnamed.DownloadLimitListener;
import unnamed.DownloadsCallback;
import unnamed.ItemTransformer;
import unnamed.MovieAdapter;
import unnamed.Orientation;
import unnamed.PickerAdapter;
import unnamed.PivotFactory;
import unnamed.PivotPoint;
import unnamed.ScrollListener;
import unnamed.SettingsPrefs;
import unnamed.TaskRunner;

public class LatestMoviesFragment extends Fragment {

    public LatestMoviesFragment() {
        // Required empty public constructor
    }

    public ConstraintLayout mainLayout;
    public RecyclerView moviesRecycler;
    public TextView pageCount;
    public SharedPreferences prefs;
    public String username;
    public String password;
    public String baseUrl;
    public final String streamSuffix = "";
    /**
     * Raw list of MovieStreamsGetterSetter items. onViewCreated replaces it, and the cast there
     * does not copy, so it can be the very list object held by AppState.allData.
     */
    public ArrayList movies = new ArrayList<>();
    public MovieAdapter movieAdapter;
    public PickerAdapter pickerAdapter;
    /**
     * Filled by playMovie with the external players reported by Analytics, then searched by app
     * name.
     */
    public ArrayList appInfos = new ArrayList();
    /**
     * Holds one entry per movie; refreshPicker builds a fresh list each time and hands it to
     * PickerAdapter.
     */
    public ArrayList pickerItems =  new ArrayList<>();
    public ProgressBar loadingBar;

    public int count = 0;
    /**
     * Index into movies that playMovie plays and also sends to PlayerActivity; nothing in this
     * class changes it from 0.
     */
    public int position = 0;

    public DiscreteScrollView picker;
    /**
     * Only created when the view appears before settings are loaded; it stays null otherwise.
     */
    public Handler handler;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_latest_movies, container, false);
    }

    //popup of download confirmation
    public Dialog downloadDialog;
    /**
     * Static helper that takes the fragment explicitly and stores the dialog in its downloadDialog
     * field. It builds the dialog, shows it and only then attaches the button listeners.
     */
    public static void showDownloadLimitDialog(LatestMoviesFragment lmf) {
        SharedPreferences sharedPreferences = lmf.requireActivity().getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE);
        // The chosen download location, falling back to "phone" when no "path" is saved; only the
        // Yes listener receives it.
        String downloadStorage = sharedPreferences.getString("path", "phone");
        lmf.downloadDialog = new Dialog(lmf.requireContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        lmf.downloadDialog.setContentView(R.layout.alert_download_limit);

        // Set the width and height of the dialog box
        int dialogWidth = (int) (lmf.getResources().getDisplayMetrics().widthPixels * 0.95); // 95% of the screen width
        // Each side is 95% of the display, truncated to int: a 1080x1920 screen gives a 1026x1824
        // dialog.
        int dialogHeight = (int) (lmf.getResources().getDisplayMetrics().heightPixels * 0.95); // 95% of the screen height

        // Set the window properties and layout parameters
        lmf.downloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        lmf.downloadDialog.getWindow().setLayout(dialogWidth, dialogHeight);
        // Back presses and outside taps do not close it, so the two buttons are the way out.
        lmf.downloadDialog.setCancelable(false);

        Button btnYes = lmf.downloadDialog.findViewById(R.id.btn_yes);
        Button btnNo = lmf.downloadDialog.findViewById(R.id.btn_no);
        lmf.downloadDialog.show();

        btnYes.setOnClickListener(new DownloadLimitListener(lmf, downloadStorage));
        // Same listener type, built without the storage value for the No button.
        btnNo.setOnClickListener(new DownloadLimitListener(lmf));

    }

    // Loads the download list, creating the Fetch instance first if needed.
    public void loadDownloads(boolean refreshList) {
        // Reads the process-wide Fetch held in AppState, which onResume may already have created.
        Fetch fetch = AppState.fetch;
        if (fetch == null) {
            // First use on this path builds the configuration through ConfigHelper, with logging
            // on and at most three concurrent downloads.
            FetchConfiguration fetchConfiguration = ConfigHelper.buildConfiguration(
                    new FetchConfiguration.Builder(requireContext())
                            .enableLogging(true)
                            .setDownloadConcurrentLimit(3),
                    1000L);
            AppState.fetch = Fetch.Impl.getInstance(fetchConfiguration);
            // The last argument is 0 on this freshly-created path and 1 when an instance already
            // existed.
            AppState.fetch.getDownloads(new DownloadsCallback(this, refreshList,0));
        } else {
            fetch.getDownloads(new DownloadsCallback(this, refreshList, 1));
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clear any pending callbacks
        if (handler != null) {
            // Drops the delayed TaskRunner posted by onViewCreated so it cannot run after the view
            // is gone. Nulling the handler lets a later view creation start clean.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Session state is reloaded on every resume, not just on first creation.
        AppState.sessionState = AppState.loadState(requireActivity());
        // Only builds a Fetch if none exists yet. This one uses the plain builder without
        // ConfigHelper, so whichever of onResume or loadDownloads runs first decides the shared
        // configuration.
        if (AppState.fetch == null) {

            FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(requireContext())
                    .enableLogging(true)
                    .setDownloadConcurrentLimit(3)
                    .build();
            AppState.fetch = Fetch.Impl.getInstance(fetchConfiguration);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefs = AppPrefs.get(requireContext()).prefs;
        // Missing credentials default to empty strings; they end up in the adapter and in
        // playMovie's stream URL.
        username = prefs.getString("username", "");
        password = prefs.getString("password", "");
        ConfigProvider configProvider = SettingsPrefs.provider;
        baseUrl = configProvider.settingsFor(requireContext()).getBaseUrl();
        pageCount = view.findViewById(R.id.txtPageCount);
        moviesRecycler = view.findViewById(R.id.lmRecycler);
        loadingBar = view.findViewById(R.id.progressBar);
        mainLayout = view.findViewById(R.id.main_layout);
        // A stored file path replaces the layout background; the literal "default" keeps the
        // layout's own background.
        if (!AppState.backgroundImage.equals("default")) {
            Drawable drawableFromPath = Drawable.createFromPath(AppState.backgroundImage);
            mainLayout.setBackground(drawableFromPath);
        }

        picker = view.findViewById(R.id.picker);
        // Exposes this picker through a static field on NewDashboardActivity.
        NewDashboardActivity.latestMoviesPicker = picker;

        picker.setOrientation(Orientation.HORIZONTAL);
        picker.setSlideOnFling(true);
        picker.setSlideOnFlingThreshold(1000);
        picker.setItemTransitionTimeMillis(150);
        ItemTransformer transformer = new ItemTransformer();
        // The transformer fields are set more than once. The values that stick are pivotY from
        // pivotOf(3), minScale 0.6 and scaleRange 1.0 - 0.6 = 0.4.
        transformer.pivotX = new PivotPoint(0, -1);
        transformer.pivotY = PivotFactory.pivotOf(2);
        transformer.scaleRange = 0.2F;
        transformer.minScale = 0.6F;
        transformer.pivotY = PivotFactory.pivotOf(3);
        transformer.scaleRange = 1.0F - transformer.minScale;
        picker.setItemTransformer(transformer);
        // Built over the current, still empty pickerItems; refreshPicker swaps in the filled list
        // later.
        pickerAdapter = new PickerAdapter(requireContext(), pickerItems);
        picker.setAdapter(pickerAdapter);


        // The adapter receives this fragment plus the credentials and base URL read above.
        movieAdapter =  new MovieAdapter(requireContext(), movies, LatestMoviesFragment.this, username, password, baseUrl);
        moviesRecycler.setAdapter(movieAdapter);
        moviesRecycler.setItemViewCacheSize(4);
        // Snaps the list so scrolling settles with one item aligned.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(moviesRecycler);
        moviesRecycler.addOnScrollListener(new ScrollListener(6, this));

        // Treat any failure while reading the movies as an empty list
        // so the screen renders its empty state.
        try {
            // Each link is null-checked; an empty or missing list takes the else branch, and any
            // exception is caught below.
            if (AppState.allData != null && AppState.allData.getLatestMovieStreamsGetterSetters() != null
                    && !AppState.allData.getLatestMovieStreamsGetterSetters().isEmpty()) {
                // A cast, not a copy, so fave flags set on these items also change the shared
                // data.
                movies = (ArrayList) AppState.allData.getLatestMovieStreamsGetterSetters();
            } else {
                movies = new ArrayList<>();
            }
        } catch (Exception e) {
            movies = new ArrayList<>();
            ConfigHelper.logError(e, new StringBuilder("Error loading movies: "), "LatestMoviesFragment");
        }
        // The adapter was constructed with the earlier empty list, so the loaded list is handed
        // over through the static MovieAdapter.items before the refresh.
        MovieAdapter.items = movies;
        movieAdapter.notifyDataSetChanged();

        // The spinner is hidden by default; only the not-loaded branch shows it again.
        loadingBar.setVisibility(View.GONE);


        if (movies.size() > 0) {
            refreshPicker();
            // Rebinds the first item after the picker and label are set.
            movieAdapter.notifyItemChanged(0);
        } else if (!configProvider.settingsFor(requireContext()).isLoaded()) {
            // Data not loaded yet: show the spinner and check again shortly
            loadingBar.setVisibility(View.VISIBLE);
            pageCount.setVisibility(View.GONE);
            handler = new Handler(Looper.getMainLooper());
            // Checks again after 500 ms on the main thread; onDestroyView removes this post if the
            // view goes first.
            handler.postDelayed(new TaskRunner(2, this), 500L);
        } else {
            // Loaded but zero records: show an explicit empty state
            pageCount.setText(getString(R.string.records_zero));
            pageCount.setVisibility(View.VISIBLE);
        }
    }


    /**
     * A new list is built on every call, so repeated calls never accumulate entries.
     */
    public void refreshPicker() {
        pickerItems = new ArrayList<>();
        // The label format gets 1 and the movie count, for example 1 and 25 when 25 movies are
        // loaded.
        pageCount.setText(getString(R.string.dashboard_records_format, 1, movies.size()));
        for (int i = 0; i < movies.size(); i++) {
            // Adds one placeholder per movie, so 25 movies give 25 picker entries.
            pickerItems.add(0);
        }
        if (pickerItems.size() == movies.size()) {
            // PickerAdapter.items is static, so the new list is published to the adapter before
            // the refresh.
            PickerAdapter.items = pickerItems;
            pickerAdapter.notifyDataSetChanged();
        }
        pageCount.setVisibility(View.VISIBLE);
    }

    /**
     * position must be a valid index into movies. The item's flag is set first, and then the first
     * entry in AppState.allData's latest list with the same stream id is set as well. When both
     * lists are one object, both steps touch the same item.
     */
    public void updateFave(int position, boolean isFave) {
        ((MovieStreamsGetterSetter) movies.get(position)).setFave(isFave);
        //update latest list
        int id = ((MovieStreamsGetterSetter) movies.get(position)).getStream_id();
        MovieStreamsGetterSetter matchedStream = null;
        for (MovieStreamsGetterSetter stream : AppState.allData.getLatestMovieStreamsGetterSetters()) {
            if (stream.getStream_id() == id) {
                matchedStream = stream;
                break;
            }
        }
        if (matchedStream != null) {
            matchedStream.setFave(isFave);
        }
        // A full refresh redraws every row, since the changed row is not tracked separately.
        movieAdapter.notifyDataSetChanged();
    }

    public void playMovie() {
        // A null list counts as zero movies, so the range check below rejects any position.
        int totalMovies = movies == null ? 0 : movies.size();
        // Reads the chosen player name; null is turned into an empty string just below.
        String string = AppPreferences.getInstance(requireContext()).prefs.getString("movieValue", "");
        MovieStreamsGetterSetter movie;
        if (string == null) {
            string = "";
        }

        if (movies != null && position >= 0 && position < totalMovies) {
            movie = (MovieStreamsGetterSetter) movies.get(position);
            String videoFullUrl = baseUrl + "/movie/" + username + "/" + password + "/" + movie.getStream_id() + streamSuffix + "." + movie.getContainer_extension();
            // An empty choice or "Build-In Player" does nothing here and falls through to the
            // built-in PlayerActivity launch.
            if (string.isEmpty() || string.equalsIgnoreCase("Build-In Player")) {

            } else {
                appInfos = new Analytics(requireContext()).getExternalPlayers();
                for (int j = 0; j < appInfos.size(); j++) {
                    if (((AppInfo) appInfos.get(j)).getAppName().equals(string)) {
                        requireContext().grantUriPermission(((AppInfo) appInfos.get(j)).getPkgName(), Uri.parse(videoFullUrl), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent myIntent = new Intent();
                        myIntent.setAction(Intent.ACTION_VIEW);
                        myIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        myIntent.setPackage(((AppInfo) appInfos.get(j)).getPkgName());
                        myIntent.setDataAndType(Uri.parse(videoFullUrl), "video/*");
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(myIntent);
                        return;
                    }
                }
            }
            // If no external app matched, control reaches this point: a closeNoInternetActivity
            // broadcast is sent and PlayerActivity is opened.
            Intent inta = new Intent("closeNoInternetActivity");
            requireActivity().sendBroadcast(inta);
            Intent intent = new Intent(requireContext(), PlayerActivity.class);
            // PlayerActivity receives the stream id, name, extension, icon and list position,
            // marked as a non-live movie.
            intent.putExtra("id", movie.getStream_id());
            intent.putExtra("name", movie.getName());
            intent.putExtra("container_extension", movie.getContainer_extension());
            intent.putExtra("stream_icon", movie.getStream_icon());
            intent.putExtra("position", this.position);
            intent.putExtra("isLive", false);
            intent.putExtra("LiveCheck", "Nothing");
            intent.putExtra("type", "movie");
            startActivity(intent);
            movie.getStream_id();
            return;
        }

        // Reached only when the list is null or the position is out of range; nothing is launched.
        Log.e("LATESTDBG", "playMovie ABORT: bad position / empty list \u2014 nothing to play");
    }

}
