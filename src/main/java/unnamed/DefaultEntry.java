/*
 * Plain mutable holder that pairs a key object with a value object.
 */
package unnamed;

/**
 * A map entry's default key and value.
 */
public class DefaultEntry {
    public Object key;
    public Object value;
}
