/*
 * Overrides nothing and forwards all four arguments to ApiStringRequest, so it sends and decodes
 * exactly like its parent.
 */
package unnamed;

import com.android.volley.Response;

/** The catch-up screen's get_simple_data_table request: a plain API string request. */
public class ApiTableRequest extends ApiStringRequest {

    public ApiTableRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
