// Stand-in for the BlurView library (eightbitlab.com.blurview; the tree imports this class from package unnamed): the Android 12+ blur. Blurs
// nothing here.
package unnamed;

public class RenderScriptBlurAlgorithm implements BlurAlgorithm {

    public RenderScriptBlurAlgorithm(int scaleFactor) {
    }
}
