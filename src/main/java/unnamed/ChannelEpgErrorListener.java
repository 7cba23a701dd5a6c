/*
 * Logs a failed channel-start EPG request at warning level and changes nothing on screen.
 */
package unnamed;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Failure of the EPG request sent when a channel starts: the player's EPG lines keep what they
 * show, and the error is logged.
 */
public final class ChannelEpgErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("ChannelLiveActivity", "stream EPG request failed: " + error);
    }
}
