// Stand-in for Google Play services base (the minimum services version constant of GoogleApiAvailability).
package unnamed;

public final class GmsErrorCodes {
    public static final int MIN_APK_VERSION = 12451000;
}
