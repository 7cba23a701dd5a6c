/*
 * Two callbacks share this class, told apart by constructor. One form counts down a shared counter
 * on Volley errors; the other handles a Firebase Remote Config fetch success for the splash
 * screen. The three Object fields hold different types in each form and are cast back in the
 * callbacks. In the splash form, only a caller that flips the shared AtomicBoolean from false to
 * true acts.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.valvanor.player.Activities.SplashActivity;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 12, 13: error listener of one of several parallel requests; counts it as done and runs the
 * completion when it was the last one. 14: the remote config fetch succeeded; handles the config
 * unless the timeout or the failure listener came first.
 */
public final class CountdownListener implements Response.ErrorListener, TaskSuccessListener {

    public final int kind;
    public final Object target;
    public final Object state;
    public final Object extra;

    public CountdownListener(String type, AtomicInteger pending, int kind, Runnable onAllDone) {
        this.kind = kind;
        this.target = type;
        this.state = pending;
        this.extra = onAllDone;
    }

    public CountdownListener(SplashActivity activity, AtomicBoolean resolved, int kind, FirebaseRemoteConfig remoteConfig) {
        this.kind = kind;
        this.target = activity;
        this.state = resolved;
        this.extra = remoteConfig;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Runs the completion only when this error brings the count to exactly 0. With the counter
        // at 3, the error that reaches 0 fires it, and it fires only once.
        if (((AtomicInteger) state).decrementAndGet() == 0) {
            ((Runnable) extra).run();
        }
    }

    @Override
    public void onSuccess(Object result) {
        // Any kind other than 14 ignores success, so the counter form stays silent here.
        if (kind != 14) return;
        SplashActivity activity = (SplashActivity) target;
        // If the flag is already true, another outcome got there first and the fetched config is
        // left alone.
        if (!((AtomicBoolean) state).compareAndSet(false, true)) return;
        FirebaseRemoteConfig remoteConfig = (FirebaseRemoteConfig) extra;
        remoteConfig.activate();
        String appData = remoteConfig.getString("app_data");
        // An empty app_data counts as failure. The cached config is tried, and the error shows
        // only when useCachedConfig returns false.
        if (appData == null || appData.isEmpty()) {
            if (!activity.useCachedConfig()) {
                activity.showNetworkError(new Exception("Remote config is empty"));
            }
            return;
        }
        // Remote Config's getString gives an empty string for a missing key, so absent profile
        // keys arrive as empty strings, not null.
        activity.handleConfigResponse(appData, remoteConfig.getString("vpn_profiles"),
                remoteConfig.getString("wireguard_profiles"), remoteConfig.getString("proxies_profiles"),
                remoteConfig.getString("ikev2_profiles"), remoteConfig.getString("version_history"));
    }
}
