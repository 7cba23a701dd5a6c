// Stand-in for the Google Play services Tasks library (OnSuccessListener).
package unnamed;

public interface TaskSuccessListener {
    void onSuccess(Object result);
}
