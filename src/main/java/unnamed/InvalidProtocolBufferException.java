/*
 * An IOException with a message, so callers catch it with other read failures.
 */
package unnamed;

import java.io.IOException;

/**
 * Bytes that are not a valid message.
 */
public class InvalidProtocolBufferException extends IOException {
    public InvalidProtocolBufferException(String message) {
        super(message);
    }
}
