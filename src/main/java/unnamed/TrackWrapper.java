/*
 * A final subclass that only passes its provider holder on to BaseWrapper's constructor.
 */
package unnamed;

public final class TrackWrapper extends BaseWrapper {
    public TrackWrapper(ProviderHolder providerHolder) {
        super(providerHolder);
    }
}
