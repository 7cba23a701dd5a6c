/*
 * Builds a spline from key frames stored by percent position and applies values from it to a view.
 * buildSpline must run before applyInterpolated, because it creates both the spline and the shared
 * value buffer. The first key frame sets the number of values and writes them to the view.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

public final class SplineKeyFrameSet extends KeyFrameSetBase {

    public SparseArray keyFrames;
    public float[] splineValues;

    @Override
    public final void setFloatValueUnsupported(int position, float value) {
        throw new RuntimeException("don't call for custom attribute call setPoint(pos, ConstraintAttribute)");
    }

    @Override
    public final void applyInterpolated(View view, float progress) {
        // splineValues is the output buffer, overwritten on each call.
        spline.update(progress, splineValues);
        ValueAttribute constraint = (ValueAttribute) keyFrames.valueAt(0);
        constraint.applyTo(view, splineValues);
    }

    @Override
    public final void buildSpline(int cycles) {
        SparseArray<ValueAttribute> parray = keyFrames;
        int count = parray.size();
        // At least one key frame is required, because index 0 is read here.
        int dim = ((ValueAttribute) parray.valueAt(0)).getSize();
        double[] pos = new double[count];
        splineValues = new float[dim];
        double[][] array = new double[count][dim];
        for (int i = 0; i < count; i++) {
            int key = parray.keyAt(i);
            ValueAttribute attr = (ValueAttribute) parray.valueAt(i);
            // Keys are percentages, so key 25 becomes position 0.25.
            pos[i] = key * 0.01;
            // The buffer is used as scratch to copy each frame's values into the matrix row.
            attr.getValues(splineValues);
            for (int j = 0; j < splineValues.length; j++) {
                array[i][j] = (double) splineValues[j];
            }
        }
        spline = SplineFactory.create(cycles, pos, array);
    }
}
