/*
 * Holds one VpnManager for the whole process, created lazily by getInstance and bound to the
 * application context. getConnectedServerName reads the connected profile name from the
 * "VPNPreference" preferences each time it is called. Tests reset the instance field to start
 * afresh.
 */
package unnamed;

import android.content.Context;

/**
 * The app's VPN state holder, created on first use with the application context. The live
 * screen obtains it before switching the OpenVPN service's connection toasts off while it is in
 * front, and on again when it leaves.
 */
public final class VpnManager {
    /**
     * volatile so that a thread reading it outside the lock sees a fully built manager.
     */
    public static volatile VpnManager instance;

    public final Context context;

    public VpnManager(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static VpnManager getInstance(Context context) {
        // Double-checked locking: the lock is taken only while no instance exists, and the context
        // passed on later calls is ignored.
        VpnManager manager = instance;
        if (manager == null) {
            synchronized (VpnManager.class) {
                manager = instance;
                if (manager == null) {
                    manager = new VpnManager(context);
                    instance = manager;
                }
            }
        }
        return manager;
    }

    /**
     * Name of the connected OpenVPN profile, or "" when none is connected.
     */
    public final String getConnectedServerName() {
        // Read on every call, so a new value written to VPNPreference shows at once.
        String name = this.context.getSharedPreferences("VPNPreference", Context.MODE_PRIVATE).getString("connected_server_name", "");
        return name == null ? "" : name;
    }
}
