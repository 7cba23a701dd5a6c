/*
 * Hands out nodes from a shared pool of 20, creating a fresh node whenever the pool returns none.
 */
package unnamed;

public final class RecycledNode {
    public static final ObjectPool pool = new ObjectPool(20);
    public int flags;
    public AnimationSpec next;
    public AnimationSpec prev;

    public static RecycledNode obtain() {
        RecycledNode node = (RecycledNode) pool.acquire();
        return node == null ? new RecycledNode() : node;
    }
}
