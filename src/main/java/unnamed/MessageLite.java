package unnamed;

/**
 * A serializable message.
 */
public interface MessageLite {
}
