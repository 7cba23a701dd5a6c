/*
 * Defines the styleable attribute array for the blur view and the index at which its overlay
 * colour attribute is read.
 */
package unnamed;

public abstract class BlurViewStyleable {

    public static final int[] BlurView;
    public static final int BlurView_blurOverlayColor=0;

    static {
        BlurView = new int[]{2130968685};
    }
}
