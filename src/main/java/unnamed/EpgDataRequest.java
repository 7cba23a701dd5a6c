/*
 * Declares a Volley string request that only forwards its method, URL and listeners to
 * ApiStringRequest.
 */
package unnamed;

import com.android.volley.Response;

/**
 * The get_simple_data_table request of one channel on the EPG screen.
 */
public class EpgDataRequest extends ApiStringRequest {
    public EpgDataRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
