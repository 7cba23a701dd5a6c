/*
 * Handles the XMLTV guide answer, the last step of the splash screen's one-by-one load: it stores
 * the guide, marks the step done and continues the splash flow.
 */
package unnamed;

import com.android.volley.Response;
import com.valvanor.player.Activities.SplashActivity;

/**
 * One-by-one load, the XMLTV guide (last step) arrived: store it; the load is done, open the dashboard.
 */
public final class XmltvResponseListener implements Response.Listener<String> {

    public final SplashActivity activity;

    public XmltvResponseListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // The guide is stored before the flag is set, so the step only counts as done once its
        // data is in place.
        activity.handleLoadedData("liveEpg", response);
        SplashActivity.enableLoadFlag("liveEpg");
        new SplashRunnable(activity, 8).run();
    }
}
