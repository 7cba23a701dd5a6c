package unnamed;

/**
 * A message that can be written out.
 */
public interface SerializableMessage {
}
