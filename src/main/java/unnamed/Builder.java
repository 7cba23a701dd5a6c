/*
 * Hands the starting KeyFormat instance to its ViewGroupAdapterBase parent.
 */
package unnamed;

/**
 * The builder of a KeyFormat message, starting from the given instance.
 */
public class Builder extends ViewGroupAdapterBase {
    public Builder(KeyFormat instance) {
        super(instance);
    }
}
