/*
 * Chooses its behaviour by activity type; the splash constructor sets categoryId to 0, and that
 * branch never reads it. On the series screen, the parsed series are added to the shared list in
 * AppState.allData. If the category is still selected, loadSeries is then asked to show it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.android.volley.Response;
import com.valvanor.player.Activities.SeriesCategoryActivity;
import com.valvanor.player.Activities.SplashActivity;
import com.valvanor.player.GetterSetter.SeriesStreamsGetterSetter;
import com.valvanor.player.R;

import java.util.ArrayList;

/**
 * The series list arrived. Splash (one-by-one load): store it and go on with the EPG.
 * Series screen (one category loaded on demand): add the category's series to the shared store
 * and show them, or say that the category has none.
 */
public final class SeriesResponseListener implements Response.Listener<String> {

    public final Activity activity;
    public final int categoryId;

    public SeriesResponseListener(SplashActivity activity) {
        this.activity = activity;
        this.categoryId = 0;
    }

    public SeriesResponseListener(SeriesCategoryActivity activity, int categoryId) {
        this.activity = activity;
        this.categoryId = categoryId;
    }

    @Override
    public void onResponse(String response) {
        if (activity instanceof SplashActivity) {
            SplashActivity splash = (SplashActivity) activity;
            splash.handleLoadedData("seriesStreams", response);
            SplashActivity.enableLoadFlag("seriesStreams");
            SplashActivity.loadXmltv(splash);
            return;
        }
        SeriesCategoryActivity series = (SeriesCategoryActivity) activity;
        ArrayList<SeriesStreamsGetterSetter> loaded;
        try {
            // A parse exception is treated like an empty answer, so both lead to the empty state
            // below.
            loaded = SeriesCategoryActivity.parseSeriesStreams(series, response);
        } catch (Exception e) {
            loaded = new ArrayList<>();
        }
        if (loaded.isEmpty()) {
            series.loadingProgress.setVisibility(View.GONE);
            // A new empty list replaces displayedSeries and goes to applyList, clearing any cards
            // left from an earlier category.
            series.displayedSeries = new ArrayList<>();
            series.seriesAdapter.applyList(series.displayedSeries, false);
            series.noStreamText.setText(series.getString(R.string.no_series_found));
            series.noStreamText.setVisibility(View.VISIBLE);
            return;
        }
        for (SeriesStreamsGetterSetter item : loaded) {
            AppState.allData.getSeriesStreamsGetterSetters().add(item);
        }
        // If the user picked another category while the request was out, the series are stored but
        // not shown, and the current choice is left alone. The isSeriesAllLoaded flag from
        // LPTV_PREF, false when unset, is passed on.
        if (series.selectedCategoryId == categoryId) {
            series.loadSeries(categoryId, series.getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).getBoolean("isSeriesAllLoaded", false));
        }
    }
}
