/*
 * Holds a spinner's state for one cycle. reset returns the colour index to the first entry of
 * style.colors, which holds one colour by default.
 */
package unnamed;

/**
 * An indeterminate spinner's cycle: its colour index, style and end callback.
 */
public class ProgressSpinner {

    /** The spinner's colours. */
    public static class Style {
        public int[] colors = new int[]{0xFF000000};
    }

    public int colorIndex;
    public Style style = new Style();
    public AnimationEndCallback endCallback;

    public void reset() {
        colorIndex = 0;
    }
}
