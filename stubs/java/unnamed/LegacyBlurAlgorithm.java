// Stand-in for the BlurView library (eightbitlab.com.blurview; the tree imports this class from package unnamed): the pre-Android-12 blur. Blurs
// nothing here.
package unnamed;

import android.content.Context;

public class LegacyBlurAlgorithm implements BlurAlgorithm {

    public LegacyBlurAlgorithm(Context context) {
    }
}
