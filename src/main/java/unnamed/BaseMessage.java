/*
 * Reports a stored serialized size, or asks a given schema adapter to compute the size of this
 * message.
 */
package unnamed;

/**
 * A message with a known serialized size.
 */
public class BaseMessage implements MessageLite, SerializableMessage {
    public int serializedSize;

    public int getSerializedSize() {
        return serializedSize;
    }

    public int getSerializedSize(SchemaAdapter schema) {
        return schema.getSerializedSize(this);
    }
}
