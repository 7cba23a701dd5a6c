package unnamed;

/**
 * The key an API's client is found by.
 */
public class ApiClientKey {
}
