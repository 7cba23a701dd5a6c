/*
 * Computes the encoded byte size of a two-field key/value entry, with the key as field 1 and the
 * value as field 2. The constructor only builds and holds an attributes object from the key type,
 * value type and default entry. computeEntrySize is static and reads both types from whatever
 * attributes it is passed. For each field it picks a size rule by the type's ordinal, adds the tag
 * size, and sums the two results.
 */
package unnamed;

public final class SizeCalculator {
    /**
     * Built once in the constructor; pass it to computeEntrySize to size entries of this key/value
     * type.
     */
    public final StyledAttributes entryType;

    public SizeCalculator(KeyFieldType fieldType, ValueFieldType valueType, DefaultEntry defaultEntry) {
        entryType = new StyledAttributes(fieldType, valueType, defaultEntry, 14, false);
    }

    /**
     * Returns the serialized size of a key/value entry, including the tags of both fields.
     * Each switch goes by the ordinal of the field type.
     */
    public static int computeEntrySize(StyledAttributes attributes, Object key, Object value) {
        int size = 0;

        // Field number 1 tags the key; a GROUP key type counts this tag size twice.
        int tagSize = HashingUtil.computeTagSize(1);
        KeyFieldType keyType = (KeyFieldType) attributes.keyType;
        if (keyType == FieldTypes.GROUP) {
            tagSize *= 2;
        }

        switch (keyType.ordinal()) {
            case 7:
                ((Boolean) key).getClass();
                size += 1;
                break;
            case 11:
                // A raw byte array adds its varint length prefix plus its length, so a 10-byte
                // array adds computeVarint32Size(10) + 10.
                if (!(key instanceof ByteData)) {
                    int keySize = ((byte[]) key).length;
                    size += HashingUtil.computeVarint32Size(keySize) + keySize;
                } else {
                    size += HashingUtil.computeByteDataSize((ByteData) key);
                }
                break;
            case 8:
                // String keys are sized by computeStringSize; ByteData keys share the byte-data
                // path of case 11.
                if (key instanceof ByteData) {
                    size += HashingUtil.computeByteDataSize((ByteData) key);
                } else {
                    size += HashingUtil.computeStringSize((String) key);
                }
                break;
            // Fixed-width types add 8 or 4 bytes regardless of value; the casts only check the
            // type and that the key is non-null.
            case 5:
            case 15:
                ((Long) key).getClass();
                size += 8;
                break;
            case 6:
            case 14:
                ((Integer) key).getClass();
                size += 4;
                break;
            case 0:
                ((Double) key).getClass();
                size += 8;
                break;
            case 1:
                ((Float) key).getClass();
                size += 4;
                break;
            // The remaining numeric types are sized by helpers from the value itself rather than
            // from a fixed width.
            case 2:
            case 3:
                size += HashingUtil.computeVarint64Size((Long) key);
                break;
            case 4:
            case 13:
                size += HashingUtil.computeInt32Size((Integer) key);
                break;
            case 12:
                size += HashingUtil.computeVarint32Size((Integer) key);
                break;
            case 16:
                // ZigZag mapping before sizing: -1 becomes 1, 1 becomes 2 and -2 becomes 3, so
                // small negative numbers stay small.
                size += HashingUtil.computeVarint32Size(((Integer) key >> 31) ^ ((Integer) key << 1));
                break;
            case 17:
                size += HashingUtil.computeVarint64Size(((Long) key >> 63) ^ ((Long) key << 1));
                break;
            case 10:
                // Case 10 adds a varint length prefix plus the message's serialized size.
                int keySize = ((BaseMessage) (SerializableMessage) key).getSerializedSize();
                size += HashingUtil.computeVarint32Size(keySize) + keySize;
                break;
            case 9:
                // Case 9 adds only the body size, without a length prefix.
                keySize = ((BaseMessage) (SerializableMessage) key).getSerializedSize();
                size += keySize;
                break;
            // Any ordinal outside 0–17 reaches here and throws.
            default:
                throw new RuntimeException(
                        "There is no way to get here, but the compiler thinks otherwise.");
        }
        size += tagSize;

        // Field number 2 tags the value, with the same GROUP doubling as the key.
        tagSize = HashingUtil.computeTagSize(2);
        ValueFieldType valueType = (ValueFieldType) attributes.valueType;
        if (valueType == FieldTypes.GROUP) {
            tagSize *= 2;
        }

        // The value switch applies the same rules as the key switch, so a change to one should be
        // made to both.
        switch (valueType.ordinal()) {
            case 7:
                ((Boolean) value).getClass();
                size += 1;
                break;
            case 11:
                if (!(value instanceof ByteData)) {
                    int valueSize = ((byte[]) value).length;
                    size += HashingUtil.computeVarint32Size(valueSize) + valueSize;
                } else {
                    size += HashingUtil.computeByteDataSize((ByteData) value);
                }
                break;
            case 8:
                if (value instanceof ByteData) {
                    size += HashingUtil.computeByteDataSize((ByteData) value);
                } else {
                    size += HashingUtil.computeStringSize((String) value);
                }
                break;
            case 5:
            case 15:
                ((Long) value).getClass();
                size += 8;
                break;
            case 6:
            case 14:
                ((Integer) value).getClass();
                size += 4;
                break;
            case 0:
                ((Double) value).getClass();
                size += 8;
                break;
            case 1:
                ((Float) value).getClass();
                size += 4;
                break;
            case 2:
            case 3:
                size += HashingUtil.computeVarint64Size((Long) value);
                break;
            case 4:
            case 13:
                size += HashingUtil.computeInt32Size((Integer) value);
                break;
            case 12:
                size += HashingUtil.computeVarint32Size((Integer) value);
                break;
            case 16:
                size += HashingUtil.computeVarint32Size(((Integer) value >> 31) ^ ((Integer) value << 1));
                break;
            case 17:
                // The XOR operands are in the reverse order from the key switch, which gives the
                // same result.
                size += HashingUtil.computeVarint64Size(((Long) value << 1) ^ ((Long) value >> 63));
                break;
            case 10:
                int valueSize = ((BaseMessage) (SerializableMessage) value).getSerializedSize();
                size += HashingUtil.computeVarint32Size(valueSize) + valueSize;
                break;
            case 9:
                valueSize = ((BaseMessage) (SerializableMessage) value).getSerializedSize();
                size += valueSize;
                break;
            default:
                throw new RuntimeException(
                        "There is no way to get here, but the compiler thinks otherwise.");
        }
        size += tagSize;

        // Example: a Boolean key and a fixed 4-byte value give 1 + computeTagSize(1) + 4 +
        // computeTagSize(2).
        return size;
    }

}
