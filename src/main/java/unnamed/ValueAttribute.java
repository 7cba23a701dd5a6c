/*
 * Holds one key frame's float values for a custom attribute. applyTo writes the array it is given,
 * not the stored values, to the view.
 */
package unnamed;

import android.view.View;

/**
 * A custom attribute's values at one key frame; applyTo() sets them on a view (as its alpha,
 * translation and scale, in that order, as far as there are values).
 */
public class ValueAttribute {
    public final float[] values;

    public ValueAttribute(float[] values) {
        this.values = values;
    }

    public int getSize() {
        return values.length;
    }

    public void getValues(float[] out) {
        // Copies only as many values as both arrays hold, so a short out array is filled without
        // overflow.
        System.arraycopy(values, 0, out, 0, Math.min(values.length, out.length));
    }

    /**
     * Values beyond the fifth are ignored. For example, {0.5, 10} sets alpha 0.5 and translationX
     * 10 only.
     */
    public void applyTo(View view, float[] current) {
        if (current.length > 0) view.setAlpha(current[0]);
        if (current.length > 1) view.setTranslationX(current[1]);
        if (current.length > 2) view.setTranslationY(current[2]);
        if (current.length > 3) view.setScaleX(current[3]);
        if (current.length > 4) view.setScaleY(current[4]);
    }
}
