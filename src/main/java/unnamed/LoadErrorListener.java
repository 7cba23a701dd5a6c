/*
 * One object serves as both the success and the error listener for the request at index in
 * urlList. Each outcome flags type as loaded and calls loadNextRequest with index + 1, passing the
 * same list and onAllDone, so the splash walks the list one request at a time.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valvanor.player.Activities.SplashActivity;

import java.util.ArrayList;

/**
 * Both listeners of one step of the splash's one-by-one loading: a reply is parsed and stored, a
 * failure is skipped; either way the step counts as done and the next one starts.
 */
public final class LoadErrorListener implements Response.Listener<String>, Response.ErrorListener {

    public final SplashActivity activity;
    public final String type;
    public final ArrayList<String[]> urlList;
    public final int index;
    public final Runnable onAllDone;

    public LoadErrorListener(SplashActivity activity, String type, ArrayList<String[]> urlList, int index, Runnable onAllDone) {
        this.activity = activity;
        this.type = type;
        this.urlList = urlList;
        this.index = index;
        this.onAllDone = onAllDone;
    }

    @Override
    public void onResponse(String response) {
        // A failure while storing the reply is logged and swallowed, so the next request still
        // starts.
        try {
            activity.handleLoadedData(type, response);
        } catch (Exception e) {
            ConfigHelper.logError(e, ConfigHelper.buildMessage("Error handling ", type, ": "), "SplashActivity");
        }
        SplashActivity.enableLoadFlag(type);
        activity.loadNextRequest(urlList, index + 1, onAllDone);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A network failure leaves the stored data as it was but still counts the step as done.
        SplashActivity.enableLoadFlag(type);
        activity.loadNextRequest(urlList, index + 1, onAllDone);
    }
}
