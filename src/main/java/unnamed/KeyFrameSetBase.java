/*
 * Subclasses store values at positions, build the spline from them with a cycle count, and set an
 * interpolated value on a view for a progress.
 */
package unnamed;

import android.view.View;

/**
 * Key frames of one view attribute and the curve through them.
 */
public abstract class KeyFrameSetBase {
    public SplineCurve spline;

    public abstract void setFloatValueUnsupported(int position, float value);

    public abstract void applyInterpolated(View view, float progress);

    public abstract void buildSpline(int cycles);
}
