/*
 * A serialisation contract for a message: writing its fields and reporting its size in bytes.
 */
package unnamed;

import java.io.IOException;

/**
 * Writes a message's fields and tells its size.
 */
public interface SchemaAdapter {
    void writeTo(MessageLite message, RequestHolder writer) throws IOException;

    int getSerializedSize(MessageLite message);
}
