package unnamed;

/**
 * A message that can be copied.
 */
public interface CloneableMessage {
}
