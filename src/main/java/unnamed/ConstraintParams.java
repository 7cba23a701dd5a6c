package unnamed;

import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Wrap-content ConstraintLayout parameters for a view the screens add at run time (the loading
 * text under a progress bar); the caller sets the constraints on the fields.
 */
public class ConstraintParams extends ConstraintLayout.LayoutParams {

    public ConstraintParams() {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
