// Stand-in for Firebase Remote Config (not on Maven Central). This host has no Google Play
// services, so a fetch fails as it does on such a device, and only the defaults are ever active.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

import unnamed.DeferredTask;
import unnamed.DeferredTaskImpl;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final HashMap<String, Object> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        // Always one shared instance, unlike the library, which binds it to the default Firebase
        // app and throws when none is initialised.
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    private static DeferredTask done(Object result) {
        DeferredTaskImpl task = new DeferredTaskImpl();
        task.setResult(result);
        return task;
    }

    public DeferredTask setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return done(null);
    }

    public DeferredTask setDefaultsAsync(Map<String, Object> values) {
        synchronized (defaults) {
            defaults.putAll(values);
        }
        return done(null);
    }

    /** Fails: no Google Play services to fetch through. */
    public DeferredTask fetch(long minimumFetchIntervalInSeconds) {
        // The interval argument is ignored.
        DeferredTaskImpl task = new DeferredTaskImpl();
        task.setException(new Exception("Remote config fetch failed: Google Play services are not available"));
        return task;
    }

    /** Nothing was fetched, so nothing new is activated. */
    public DeferredTask activate() {
        return done(Boolean.FALSE);
    }

    /** The default for the key, or "" when it has none. */
    public String getString(String key) {
        synchronized (defaults) {
            Object value = defaults.get(key);
            return value == null ? "" : String.valueOf(value);
        }
    }
}
