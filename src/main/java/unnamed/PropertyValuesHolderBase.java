/*
 * Bundles the float values to animate, the Property they apply to and the path to the target. Both
 * arrays are stored as given.
 */
package unnamed;

import android.util.Property;

/**
 * Animated float values for a property, with the path to the animated target.
 */
public class PropertyValuesHolderBase {
    public final float[] values;
    public final Property property;
    public final Object[] targetPath;

    public PropertyValuesHolderBase(float[] values, Property property, Object[] targetPath) {
        this.values = values;
        this.property = property;
        this.targetPath = targetPath;
    }
}
