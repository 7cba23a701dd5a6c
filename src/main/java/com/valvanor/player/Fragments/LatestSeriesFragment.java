/*
 * Shows the latest series from AppState.allData in a snapping RecyclerView, paired with a
 * DiscreteScrollView picker that gets one entry per series and a record-count label. onViewCreated
 * wires both adapters and then does one of three things: fills the lists, posts a delayed check on
 * a main-looper Handler while settings are not yet loaded, or shows a zero-records message.
 * onDestroyView cancels that pending check. onResume refreshes the adapter, and updateFave keeps
 * the fave flag matched between this list and AppState.allData by series id.
 */
package com.valvanor.player.Fragments;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.Activities.NewDashboardActivity;
import com.valvanor.player.GetterSetter.SeriesStreamsGetterSetter;
import com.valvanor.player.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.util.ArrayList;

import unnamed.AppPrefs;
import unnamed.AppState;
import unnamed.ItemTransformer;
import unnamed.Orientation;
import unnamed.PickerAdapter;
import unnamed.PivotFactory;
import unnamed.PivotPoint;
import unnamed.ScrollListener;
import unnamed.SeriesAdapter;
import unnamed.SettingsPrefs;
import unnamed.TaskRunner;

public class LatestSeriesFragment extends Fragment {


    public LatestSeriesFragment() {
        // Required empty public constructor
    }


    public ConstraintLayout mainLayout;
    public RecyclerView seriesRecycler;
    public TextView pageCount;
    public SharedPreferences prefs;
    /**
     * Raw list of SeriesStreamsGetterSetter items; onViewCreated may make it the same list object
     * as AppState.allData's latest series.
     */
    public ArrayList series = new ArrayList<>();
    public SeriesAdapter seriesAdapter;
    public PickerAdapter pickerAdapter;
    public ArrayList pickerItems =  new ArrayList<>();

    /**
     * Current picker position; nothing in this class changes it from 0.
     */
    public int position = 0;
    public DiscreteScrollView picker;
    /**
     * Only created when settings are not loaded at view creation; onDestroyView clears it.
     */
    public Handler handler;
    public ProgressBar loadingBar;


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_latest_series, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clear any pending callbacks
        if (handler != null) {
            // Removes the delayed TaskRunner so it cannot run after the view is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only after onViewCreated, hence the null check; resuming redraws rows
        // so flags changed elsewhere show up.
        if (seriesAdapter != null) {
            seriesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefs = AppPrefs.get(requireContext()).prefs;
        String username = prefs.getString("username", "");
        String password = prefs.getString("password", "");
        pageCount = view.findViewById(R.id.txtPageCount);
        seriesRecycler = view.findViewById(R.id.lsRecycler);
        loadingBar = view.findViewById(R.id.progressBar);
        mainLayout = view.findViewById(R.id.main_layout);
        // A stored image path replaces the layout background unless the value is "default".
        if (!AppState.backgroundImage.equals("default")) {
            Drawable drawableFromPath = Drawable.createFromPath(AppState.backgroundImage);
            mainLayout.setBackground(drawableFromPath);
        }
        picker = view.findViewById(R.id.picker);
        // Exposes this picker through a static field on NewDashboardActivity.
        NewDashboardActivity.latestSeriesPicker = picker;

        picker.setOrientation(Orientation.HORIZONTAL);
        picker.setSlideOnFling(true);
        picker.setSlideOnFlingThreshold(1000);
        picker.setItemTransitionTimeMillis(150);
        ItemTransformer transformer = new ItemTransformer();
        // After the repeated assignments, the values that stick are pivotY from pivotOf(3),
        // minScale 0.6 and scaleRange 0.4.
        transformer.pivotX = new PivotPoint(0, -1);
        transformer.pivotY = PivotFactory.pivotOf(2);
        transformer.scaleRange = 0.2F;
        transformer.minScale = 0.6F;
        transformer.pivotY = PivotFactory.pivotOf(3);
        transformer.scaleRange = 1.0F - transformer.minScale;
        picker.setItemTransformer(transformer);
        pickerAdapter = new PickerAdapter(requireContext(), pickerItems);
        picker.setAdapter(pickerAdapter);


        // Built over the still empty series list; the loaded list is handed over through
        // SeriesAdapter.items below.
        seriesAdapter = new SeriesAdapter(requireContext(), series, LatestSeriesFragment.this);
        seriesRecycler.setAdapter(seriesAdapter);
        seriesRecycler.setItemViewCacheSize(4);
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(seriesRecycler);
        seriesRecycler.addOnScrollListener(new ScrollListener(7, this));

        // Reads AppState.allData directly, without the null checks used for movies.
        if (AppState.allData.getLatestSeriesStreamsGetterSetters().isEmpty()) {
            series = new ArrayList<>();
        } else {
            // A cast, not a copy, so fave changes on these items reach the shared data.
            series = (ArrayList) AppState.allData.getLatestSeriesStreamsGetterSetters();
        }
        SeriesAdapter.items = series;
        seriesAdapter.notifyDataSetChanged();

        // The spinner is hidden by default and shown again only when settings are not loaded.
        loadingBar.setVisibility(View.GONE);

        if (series.size() > 0) {
            refreshPicker();
            seriesAdapter.notifyItemChanged(0);
        } else if (!SettingsPrefs.provider.settingsFor(requireContext()).isLoaded()) {
            // Data not loaded yet: show the spinner and check again shortly
            loadingBar.setVisibility(View.VISIBLE);
            pageCount.setVisibility(View.GONE);
            handler = new Handler(Looper.getMainLooper());
            // Checks again after 500 ms on the main thread.
            handler.postDelayed(new TaskRunner(3, this), 500L);
        } else {
            // Loaded but zero records: show an explicit empty state
            pageCount.setText(getString(R.string.records_zero));
            pageCount.setVisibility(View.VISIBLE);
        }

    }



    /**
     * Rebuilt from scratch each call. Each entry holds its own index, so three series give 0, 1,
     * 2.
     */
    public void refreshPicker() {
        pickerItems =  new ArrayList<>();
        for (int i = 0; i < series.size(); i++) {
            pickerItems.add(i);
        }
        // The label format gets 1 and the series count.
        pageCount.setText(getString(R.string.dashboard_records_format, 1, series.size()));
        if (pickerItems.size() == series.size()) {
            PickerAdapter.items = pickerItems;
            pickerAdapter.notifyDataSetChanged();
        }
        pageCount.setVisibility(View.VISIBLE);
    }


    /**
     * position must be a valid index into series. The flag is set there, and then on the first
     * entry in AppState.allData's latest series with the same series id.
     */
    public void updateFave(int position, boolean isFave) {
        ((SeriesStreamsGetterSetter) series.get(position)).setFave(isFave);
        //update latest list
        int id = ((SeriesStreamsGetterSetter) series.get(position)).getSeries_id();
        SeriesStreamsGetterSetter matchedItem = null;
        for (SeriesStreamsGetterSetter seriesStreams : AppState.allData.getLatestSeriesStreamsGetterSetters()) {
            if (seriesStreams.getSeries_id() == id) {
                matchedItem = seriesStreams;
                break;
            }
        }
        if (matchedItem != null) {
            matchedItem.setFave(isFave);
        }
        // A full refresh redraws every row after the flag change.
        seriesAdapter.notifyDataSetChanged();
    }

}
