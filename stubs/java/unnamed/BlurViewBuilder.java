// Stand-in for the BlurView library (eightbitlab.com.blurview; the tree imports this class from package unnamed): the settings of one BlurView
// (blur radius, overlay colour, what clears the frame). Only the overlay colour has an effect here.
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import eightbitlab.com.blurview.BlurView;

public class BlurViewBuilder {

    public final BlurView blurView;
    public final ViewGroup rootView;
    public final BlurAlgorithm algorithm;

    public float blurRadius = 16f;
    public int overlayColor;
    public Drawable frameClearDrawable;

    public BlurViewBuilder(BlurView blurView, ViewGroup rootView, BlurAlgorithm algorithm) {
        this.blurView = blurView;
        this.rootView = rootView;
        this.algorithm = algorithm;
    }
}
