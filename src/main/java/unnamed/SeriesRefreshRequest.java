/*
 * Behaves exactly like ApiStringRequest: the constructor forwards the method, URL, listener and
 * error listener without change.
 */
package unnamed;

import com.android.volley.Response;

/**
 * GET request for a series' info (get_series_info), queued through RequestHolder.
 */
public final class SeriesRefreshRequest extends ApiStringRequest {
    public SeriesRefreshRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
