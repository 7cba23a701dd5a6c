/*
 * A service registry that has no bindings at all.
 */
package unnamed;

/**
 * Finds the message info of a generated message class: kind 1 answers for no class.
 */
public final class Factory implements ServiceRegistry {
    public static final Factory instance = new Factory(0);

    public final int kind;

    public Factory(int kind) {
        this.kind = kind;
    }

    /**
     * hasBinding is always false, so a caller that checks it first never reaches this method,
     * which always throws.
     */
    @Override
    public ServiceInstance resolve(Class serviceType) {
        throw new IllegalStateException("This should never be called.");
    }

    /**
     * Answers false for every class.
     */
    @Override
    public boolean hasBinding(Class classType) {
        return false;
    }
}
