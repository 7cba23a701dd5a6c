/*
 * Decides whether content screens may open. With detection on, an active VPN on the default
 * network or any installed package from the provider's list blocks them, and check then shows the
 * provider's message and finishes the activity. setupWindow marks a window secure. decode, isEqual
 * and blockedList are helpers; blockedList turns a JSON array into the package list that isBlocked
 * expects.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.view.WindowManager;
import android.widget.Toast;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The provider's access rules: the VPN / network-sniffer gate and the protected screens. The
 * hidden constants handed to {@link #decode(String)} are not decoded here.
 */
public final class AccessChecker {

    /** Returns the text unchanged: this app decodes none of its hidden constants. */
    public static String decode(String text) {
        return text;
    }

    public static boolean isEqual(Object a, Object b) {
        // Equality that handles nulls: two nulls are equal, while a null and a non-null are not.
        return a == null ? b == null : a.equals(b);
    }

    /** The package names of a JSON array of strings. */
    public static List<String> blockedList(JSONArray packages) {
        ArrayList<String> list = new ArrayList<>();
        if (packages == null) return list;
        for (int i = 0; i < packages.length(); i++) {
            // Entries are trimmed and blank ones are dropped, so ["a", " ", " b "] gives [a, b].
            String name = packages.optString(i, "").trim();
            if (!name.isEmpty()) list.add(name);
        }
        return list;
    }

    public static boolean isBlocked(Context context, boolean enabled, String[] packages) {
        // A null array is treated as empty, so only the VPN check can block.
        return isBlocked(context, enabled, Arrays.asList(packages == null ? new String[0] : packages));
    }

    /**
     * When detection is enabled: true if a VPN carries the device's traffic or one of the listed
     * (network monitoring) apps is installed.
     */
    public static boolean isBlocked(Context context, boolean enabled, List<String> packages) {
        if (!enabled) return false;
        // An active VPN blocks regardless of the list; the list is consulted only when no VPN is
        // found.
        if (isVpnActive(context)) return true;
        if (packages == null) return false;
        PackageManager pm = context.getPackageManager();
        for (String name : packages) {
            if (name == null || name.isEmpty()) continue;
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // so reaching the next line means the first installed match blocks.
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }

    public static boolean isVpnActive(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return false;
            // Only the default network is examined. A VPN transport on it counts, while a missing
            // service, network or capabilities object counts as no VPN.
            Network network = cm.getActiveNetwork();
            if (network == null) return false;
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gate of the content screens: while the VPN gate blocks, the screen shows the provider's
     * message and closes.
     */
    public static void check(Activity activity) {
        SettingsPrefs settings = SettingsPrefs.provider.settingsFor(activity);
        if (isBlocked(activity, settings.isVpnDetectionEnabled(), settings.getBlockedPackages())) {
            Toast.makeText(activity, settings.getVpnAlertMessage(), Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }

    /** Protected playback window: its content can't be captured in screenshots or recordings. */
    public static void setupWindow(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}
