/*
 * Adds nothing to Volley's StringRequest: method, URL and both listeners go straight to the
 * superclass, which delivers the decoded body as a string.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * The Volley request every screen sends to the provider's API: a plain GET/POST string request
 * whose body is handed to the given listener, queued through RequestHolder.
 */
public class ApiStringRequest extends StringRequest {

    public ApiStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
