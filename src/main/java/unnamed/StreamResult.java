/*
 * Holds the decoded value returned by a StreamLoader.
 */
package unnamed;

/**
 * A decoded resource.
 */
public class StreamResult {
    public final Object value;

    public StreamResult(Object value) {
        this.value = value;
    }
}
