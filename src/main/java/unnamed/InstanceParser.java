/*
 * A ParserImpl with only a no-argument constructor and no behaviour of its own.
 */
package unnamed;

/**
 * The parser of a message type.
 */
public class InstanceParser implements ParserImpl {
    public InstanceParser() {
    }
}
