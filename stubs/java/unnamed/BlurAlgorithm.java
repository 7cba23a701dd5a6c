// Stand-in for the BlurView library (eightbitlab.com.blurview; the tree imports this class from package unnamed), not on Maven Central: the way a
// BlurView would blur its background. The stand-ins blur nothing.
package unnamed;

public interface BlurAlgorithm {
}
