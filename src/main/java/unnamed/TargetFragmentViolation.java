/*
 * Records a fragment violation raised when a target fragment is set. It keeps the target and
 * request code, and its message names both fragments and the code.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class TargetFragmentViolation extends FragmentViolation {
    private final Fragment targetFragment;
    private final int requestCode;

    public TargetFragmentViolation(Fragment fragment, Fragment targetFragment, int requestCode) {
        // With code 7, the message reads "Attempting to set target fragment X with request code 7
        // for fragment Y".
        super(fragment, "Attempting to set target fragment " + targetFragment + " with request code "
                + requestCode + " for fragment " + fragment);
        this.targetFragment = targetFragment;
        this.requestCode = requestCode;
    }
}
