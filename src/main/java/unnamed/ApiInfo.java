/*
 * Holds an API's name, options and client key, and passes the key to ArgumentChecks.checkNotNull
 * at construction.
 */
package unnamed;

public final class ApiInfo {
    public final String apiName;
    public final ApiConfig options;
    public final ApiClientKey clientKey;

    public ApiInfo(String apiName, ApiConfig options, ApiClientKey clientKey) {
        ArgumentChecks.checkNotNull(clientKey, "Cannot construct an Api with a null ClientKey");
        this.apiName = apiName;
        this.options = options;
        this.clientKey = clientKey;
    }

    /**
     * If the key is null, this throws IllegalStateException rather than returning null.
     */
    public final ApiClientKey getClientKey() {
        ApiClientKey clientKey = this.clientKey;
        if (clientKey != null) {
            return clientKey;
        }
        throw new IllegalStateException("This API was constructed with null client keys. This should not be possible.");
    }
}
