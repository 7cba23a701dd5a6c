// Stand-in for Google Play services base (GoogleApiAvailability). Play services are not installed on this
// host, so the availability check answers SERVICE_MISSING (1), as on such a device.
package unnamed;

import android.content.Context;

public class GooglePlayServices {

    public static final int SERVICE_MISSING = 1;
    public static final GooglePlayServices instance = new GooglePlayServices();

    public int isAvailable(Context context, int minApkVersion) {
        return SERVICE_MISSING;
    }
}
