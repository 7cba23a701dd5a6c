/*
 * Builds the home screen: the configured logo or the bundled one, the stored username, the section
 * counts, and nine entries that each open an activity. Counts are read from LPTV_PREF in onResume,
 * so values written while another screen was shown appear on return. getPrefsEditor hands out the
 * one shared editor used for writing them. After the view is created, a DispatchRunnable of kind
 * 18 is posted so it runs later on the main thread.
 */
package com.valvanor.player.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvanor.player.Activities.AccountInfoActivity;
import com.valvanor.player.Activities.CatchUpActivity;
import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.Activities.DownloadsActivity;
import com.valvanor.player.Activities.EpgCategoryActivity;
import com.valvanor.player.Activities.MovieStreamActivity;
import com.valvanor.player.Activities.SeriesCategoryActivity;
import com.valvanor.player.Activities.SettingActivity;
import com.valvanor.player.R;

import java.util.Arrays;

import unnamed.AppPreferences;
import unnamed.AppPrefs;
import unnamed.DispatchRunnable;
import unnamed.ImageLoader;
import unnamed.ScreenClickListener;
import unnamed.SettingsPrefs;

/**
 * The dashboard's section entries (Live TV, Movies, Series, Catch-up, EPG, Multi-screen,
 * Downloads, Settings, Account) with the counts the splash stored in LPTV_PREF.
 */
public class MainDashboardFragment extends Fragment implements View.OnClickListener {

    // Gets the initial focus (D-pad).
    public View firstFocusView;
    /**
     * Created lazily by getPrefsEditor and reused; nothing in this class commits or applies it.
     */
    public SharedPreferences.Editor prefsEditor;
    public TextView channelsCountView, moviesCountView, seriesCountView, epgCountView, latestCountsView;

    public MainDashboardFragment() {
    }

    /**
     * One LPTV_PREF editor per fragment, made on first use, for the counts written while the
     * dashboard reloads its data.
     */
    public static SharedPreferences.Editor getPrefsEditor(MainDashboardFragment fragment) {
        // The null check makes later calls return the same editor, so edits from several callers
        // collect in one batch until it is committed.
        if (fragment.prefsEditor == null) {
            fragment.prefsEditor = fragment.requireContext().getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).edit();
        }
        return fragment.prefsEditor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_dashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView logo = view.findViewById(R.id.iv_dashboard_logo);
        String logoUrl = SettingsPrefs.provider.settingsFor(requireContext().getApplicationContext()).getLogoUrl();
        // An empty logo URL from the settings falls back to the bundled logo drawable.
        if (!logoUrl.isEmpty()) {
            ImageLoader.instance.with(requireContext()).load(logoUrl).into(logo);
        } else {
            logo.setImageResource(R.drawable.logo);
        }
        ((TextView) view.findViewById(R.id.tv_dashboard_user)).setText(
                AppPrefs.get(requireContext()).prefs.getString("username", ""));

        channelsCountView = view.findViewById(R.id.tv_channels_count);
        moviesCountView = view.findViewById(R.id.tv_movies_count);
        seriesCountView = view.findViewById(R.id.tv_series_count);
        epgCountView = view.findViewById(R.id.tv_epg_count);
        latestCountsView = view.findViewById(R.id.tv_latest_counts);

        // All nine entries share this fragment as click listener, and onClick tells them apart by
        // view id.
        int[] entries = {R.id.entry_live, R.id.entry_movies, R.id.entry_series, R.id.entry_catchup, R.id.entry_epg,
                R.id.entry_multiscreen, R.id.entry_downloads, R.id.entry_settings, R.id.entry_account};
        for (int id : entries) {
            view.findViewById(id).setOnClickListener(this);
        }
        firstFocusView = view.findViewById(R.id.entry_live);
        // post queues the runnable on the main thread's queue, so it runs only after onViewCreated
        // has returned.
        view.post(new DispatchRunnable(18, this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the counts on every return so the labels follow any values stored meanwhile.
        showCounts();
    }

    public void showCounts() {
        SharedPreferences prefs = requireContext().getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE);
        channelsCountView.setText(getString(R.string.dashboard_count_channels, count(prefs, "channelsCount")));
        moviesCountView.setText(getString(R.string.dashboard_count_movies, count(prefs, "moviesCount")));
        seriesCountView.setText(getString(R.string.dashboard_count_series, count(prefs, "seriesCount")));
        // epgCount is read as an int with a default of 0; the other counts are strings passed
        // through count.
        epgCountView.setText(getString(R.string.dashboard_count_epg, prefs.getInt("epgCount", 0)));
        latestCountsView.setText(getString(R.string.dashboard_latest_movies, count(prefs, "latestMoviesCount"))
                + "   " + getString(R.string.dashboard_latest_series, count(prefs, "latestSeriesCount")));
    }

    public static String count(SharedPreferences prefs, String key) {
        String value = prefs.getString(key, "");
        // A missing or empty count shows as "0" rather than as a blank in the label.
        return value == null || value.isEmpty() ? "0" : value;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Class<?> screen;
        // For multi-screen, a "screen" setting not in the list makes indexOf return -1, so
        // SCREENS[0] is used; "screen1" gives index 1 and "screen5" gives 5. Any id not matched
        // earlier, entry_account included, opens the account screen.
        if (id == R.id.entry_live) screen = ChannelLiveActivity.class;
        else if (id == R.id.entry_movies) screen = MovieStreamActivity.class;
        else if (id == R.id.entry_series) screen = SeriesCategoryActivity.class;
        else if (id == R.id.entry_catchup) screen = CatchUpActivity.class;
        else if (id == R.id.entry_epg) screen = EpgCategoryActivity.class;
        // Multi-screen opens the layout saved as default in the settings (deafult, screen1..screen5).
        else if (id == R.id.entry_multiscreen) screen = ScreenClickListener.SCREENS[Arrays.asList("screen1", "screen2", "screen3",
                "screen4", "screen5").indexOf(AppPreferences.getInstance(requireContext()).prefs.getString("screen", "")) + 1];
        else if (id == R.id.entry_downloads) screen = DownloadsActivity.class;
        else if (id == R.id.entry_settings) screen = SettingActivity.class;
        else screen = AccountInfoActivity.class;
        // The multi-screen activity shows its layout picker when opened with key "Home".
        startActivity(new Intent(requireContext(), screen).putExtra("key", "Home"));
    }
}
