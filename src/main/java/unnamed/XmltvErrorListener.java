/*
 * Handles a failed XMLTV request, the last step of the splash screen's one-by-one load, so the
 * load still finishes and the dashboard opens.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valvanor.player.Activities.SplashActivity;

/**
 * One-by-one load, the XMLTV guide (last step) failed; the load is done, open the dashboard.
 */
public final class XmltvErrorListener implements Response.ErrorListener {

    public final SplashActivity activity;

    public XmltvErrorListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Sets the same flag that a success would set, so the splash flow goes on without the
        // guide; SplashRunnable kind 8 then runs at once on the callback thread.
        SplashActivity.enableLoadFlag("liveEpg");
        new SplashRunnable(activity, 8).run();
    }
}
