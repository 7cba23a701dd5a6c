/*
 * Callback that receives the path string the user has selected.
 */
package unnamed;

/**
 * Receives a chosen path.
 */
public interface PathCallback {
    void onPathSelected(String path);
}
