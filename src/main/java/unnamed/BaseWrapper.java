/*
 * Keeps a final reference to the provider holder it was built with.
 */
package unnamed;

/**
 * Wraps a provider holder.
 */
public class BaseWrapper {
    public final ProviderHolder providerHolder;

    public BaseWrapper(ProviderHolder providerHolder) {
        this.providerHolder = providerHolder;
    }
}
