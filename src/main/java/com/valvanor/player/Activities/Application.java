/*
 * Process-wide startup. onCreate initializes Firebase and the watch progress tracker, each guarded
 * so a failure is only logged, logs the device's build details and initializes the security
 * manager. It then clears the stored connected-profile names of the VPN, WireGuard, IKEv2 and
 * proxy preferences and marks the proxy inactive, stops any OpenVPN thread, resets the OpenVPN
 * status and refreshes StyledAttributes. Every log line uses error level under the tag AppBoot.
 */
package com.valvanor.player.Activities;

import android.content.Context;
import android.content.SharedPreferences;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.OpenVPNThread;

import java.util.UUID;

import unnamed.CacheStore;
import unnamed.StyledAttributes;
import unnamed.WatchProgressTracker;

public class Application extends android.app.Application {

    public static final int NONE = 0;

    static {
        UUID.randomUUID().toString();
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // Wrapped in try/catch so a missing or broken Google Play Services setup
        // cannot prevent the rest of onCreate from running.
        try {
            // Catching Throwable rather than Exception also covers errors such as a class that
            // cannot be loaded.
            com.google.firebase.FirebaseApp.initializeApp(this);
            android.util.Log.e("AppBoot", "FirebaseApp.initializeApp succeeded");
        } catch (Throwable t) {
            android.util.Log.e("AppBoot",
                    "FirebaseApp.initializeApp failed (no/broken GMS?): " + t.getMessage());
        }

        // Wrapped in try/catch so any failure cannot prevent the rest of onCreate from running.
        try {
            WatchProgressTracker.getInstance().init(this);
        } catch (Throwable t) {
            android.util.Log.e("AppBoot", "WatchProgressManager init failed: " + t.getMessage());
        }

        // Diagnostic: logs the device's build details.
        android.util.Log.e("AppBoot",
                "Application.onCreate() entering; device=" + android.os.Build.MANUFACTURER
                        + "/" + android.os.Build.MODEL
                        + " fingerprint=" + android.os.Build.FINGERPRINT
                        + " brand=" + android.os.Build.BRAND
                        + " device=" + android.os.Build.DEVICE
                        + " product=" + android.os.Build.PRODUCT
                        + " hardware=" + android.os.Build.HARDWARE
                        + " board=" + android.os.Build.BOARD);

        // This call is not guarded, so an exception here ends onCreate before the connection state
        // is cleared; the following log line only appears if it returns.
        com.valvanor.player.security.SecurityManager.initialize(this);
        android.util.Log.e("AppBoot", "Application.onCreate() SecurityManager.initialize returned (no kill)");

        // Clear stale connection state left over from a previous run
        Context contextStartup = CacheStore.get(this).context;

        // commit() writes synchronously, so each key is gone before onCreate continues; each
        // protocol keeps its connected name in its own preference file under its own key.
        SharedPreferences.Editor editorStartup = contextStartup.getSharedPreferences("VPNPreference", MODE_PRIVATE).edit();
        editorStartup.remove("connected_server_name");
        editorStartup.commit();

        SharedPreferences.Editor editorStartup2 = contextStartup.getSharedPreferences("WireGuardPreference", MODE_PRIVATE).edit();
        editorStartup2.remove("wg_connected_profile_name");
        editorStartup2.commit();

        SharedPreferences.Editor editorStartup3 = contextStartup.getSharedPreferences("Ikev2Preference", MODE_PRIVATE).edit();
        editorStartup3.remove("ikev2_connected_profile_name");
        editorStartup3.commit();

        // The proxy keeps an explicit active flag besides the profile name, so the flag is set to
        // false while the name is removed.
        SharedPreferences.Editor editorStartupProxy = contextStartup.getSharedPreferences("ProxyPreference", MODE_PRIVATE).edit();
        editorStartupProxy.putBoolean("proxy_is_active", false);
        editorStartupProxy.remove("proxy_active_profile_name");
        editorStartupProxy.commit();

        // A failure while stopping is ignored so the status reset below still runs.
        try {
            OpenVPNThread.stop();
        } catch (Exception e) {

        }

        OpenVPNService.setDefaultStatus();

        StyledAttributes.refresh(contextStartup);

        android.util.Log.e("AppBoot", "Application.onCreate() complete");
    }
}
