package unnamed;

import com.android.volley.toolbox.HurlStack;

/**
 * The HTTP stack of the app's request queue (HttpURLConnection).
 */
public class DefaultHttpStack extends HurlStack {
}
