/*
 * An unchecked exception that carries the offending fragment along with the violation message.
 */
package unnamed;

import androidx.fragment.app.Fragment;

/**
 * A strict-mode violation by a fragment.
 */
public class FragmentViolation extends RuntimeException {
    public final Fragment fragment;

    public FragmentViolation(Fragment fragment, String message) {
        super(message);
        this.fragment = fragment;
    }
}
