/*
 * Single-method callback given the failed result and the ApiInfo of the client that failed.
 */
package unnamed;

/**
 * Told when a client connection attempt fails (gms connection-failed role of MultiCallback).
 */
public interface ConnectionFailureListener {
    void handleEvent(ConnectionResult connectionResult, ApiInfo apiInfo, boolean z);
}
