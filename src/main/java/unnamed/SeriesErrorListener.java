/*
 * Chooses its behaviour by the activity's runtime type; any activity other than SplashActivity is
 * cast to SeriesCategoryActivity. The splash branch makes the same two calls as a successful
 * series load, enableLoadFlag and loadXmltv, but stores no data, so the failure does not halt the
 * chain.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valvanor.player.Activities.SeriesCategoryActivity;
import com.valvanor.player.Activities.SplashActivity;
import com.valvanor.player.R;

/**
 * The series list could not be loaded. Splash (one-by-one load): mark the series done and go on
 * with the EPG. Series screen: stop the spinner and say that no series was found.
 */
public final class SeriesErrorListener implements Response.ErrorListener {

    public final Activity activity;

    public SeriesErrorListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity instanceof SplashActivity) {
            SplashActivity.enableLoadFlag("seriesStreams");
            SplashActivity.loadXmltv((SplashActivity) activity);
            return;
        }
        SeriesCategoryActivity series = (SeriesCategoryActivity) activity;
        // On the series screen only the spinner and the empty-state text change; the displayed
        // list and its adapter are left as they were.
        series.loadingProgress.setVisibility(View.GONE);
        series.noStreamText.setText(series.getString(R.string.no_series_found));
        series.noStreamText.setVisibility(View.VISIBLE);
    }
}
