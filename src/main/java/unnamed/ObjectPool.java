/*
 * Fixed-capacity stack of objects: acquire() hands back the most recently stored one.
 */
package unnamed;

/**
 * A pool of up to maxSize objects; acquire() takes one out (null when empty).
 */
public class ObjectPool {
    private final Object[] pool;
    private int size;

    public ObjectPool(int maxSize) {
        this.pool = new Object[maxSize];
    }

    public synchronized Object acquire() {
        if (size == 0) {
            return null;
        }
        Object item = pool[--size];
        // Clearing the slot stops the pool from keeping a reference to an object it has handed
        // out.
        pool[size] = null;
        return item;
    }
}
