/*
 * Base of generated messages. A static map keeps one registered default instance for each message
 * class, and subclasses answer the numbered operations through dynamicMethod, which createBuilder
 * and parseMessage build on.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A generated message: its default instance per class, its builder, and dynamicMethod() that
 * answers the message methods by number (1-based: 4 new instance, 5 new builder, 6 default
 * instance, 7 parser).
 */
public abstract class ViewHolderBase {
    /**
     * Shared by all threads and keyed by message class; registering the same class again replaces
     * the earlier instance.
     */
    static final ConcurrentHashMap<Class, ViewHolderBase> defaults = new ConcurrentHashMap<>();

    public abstract Object dynamicMethod(int method);

    public Object createBuilder() {
        return dynamicMethod(5);
    }

    public static void registerDefaultInstance(Class cls, ViewHolderBase instance) {
        defaults.put(cls, instance);
    }

    /** Only an empty input is read (as the default values); anything else is refused. */
    public static ViewHolderBase parseMessage(ViewHolderBase defaultInstance, ByteInput input, ExtensionRegistry registry) throws InvalidProtocolBufferException {
        // Compares only the length: a 3-byte input throws, while a 0-byte input gives a new
        // instance from dynamicMethod(4) of the default, and the registry is not read.
        if (input.bytes.length != 0) {
            throw new InvalidProtocolBufferException("Protocol message parsing is not available.");
        }
        return (ViewHolderBase) defaultInstance.dynamicMethod(4);
    }
}
