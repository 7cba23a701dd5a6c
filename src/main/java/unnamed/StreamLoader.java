/*
 * A contract for loaders that decode a source at a requested width and height and report an id;
 * decoding may fail with IOException.
 */
package unnamed;

import java.io.IOException;

/**
 * Decodes a resource of the given size from a source (a file or a stream).
 */
public interface StreamLoader {
    StreamResult loadFromFile(int width, int height, Object source) throws IOException;

    String getId();
}
