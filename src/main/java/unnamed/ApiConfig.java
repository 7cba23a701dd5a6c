package unnamed;

/**
 * The options an API is built with.
 */
public class ApiConfig {
}
