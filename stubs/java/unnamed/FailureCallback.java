// Stand-in for the Google Play services Tasks library (OnFailureListener).
package unnamed;

public interface FailureCallback {
    void onFailure(Exception exception);
}
