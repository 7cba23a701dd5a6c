/*
 * A mutable slot for the object a wrapper forwards to; it starts as null.
 */
package unnamed;

/**
 * Holds the provider a wrapper delegates to.
 */
public class ProviderHolder {
    public Object provider;
}
