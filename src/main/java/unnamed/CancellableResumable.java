/*
 * Parent-detachable resumable whose detach() only raises the public detached flag.
 */
package unnamed;

/**
 * A cancellable resumable that can be detached from its parent.
 */
public class CancellableResumable {
    public boolean detached;

    public void detach() {
        detached = true;
    }
}
