package unnamed;

/**
 * Where decoded input came from.
 */
public class InputSource {
}
