/*
 * Passes a float array, a Property and a target path straight to PropertyValuesHolderBase, adding
 * nothing of its own.
 */
package unnamed;

import android.util.Property;

public final class FloatArrayValuesHolder extends PropertyValuesHolderBase {
    public FloatArrayValuesHolder(float[] floatValues, Property property, Object[] targetPath) {
        super(floatValues, property, targetPath);
    }
}
