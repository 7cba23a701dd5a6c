/*
 * Receives a permission refusal or a filter change, and reports whether it was handled.
 */
package unnamed;

/**
 * Told of a permission check or a filter change; true when handled.
 */
public interface FilterListener {
    boolean onPermissionDenied(String permission, String reason);

    boolean onFilterChanged(String a, String b, String c, String d, String e);
}
