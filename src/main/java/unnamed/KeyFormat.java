/*
 * Defines a protobuf-lite style message with two fields: a nested KeyParams at field number 1 and
 * an int key size at field number 2. The static initializer creates the shared default instance
 * and registers it with the base class before any builder or parser is requested. Builders, new
 * instances, the default instance and the parser are all handed out through dynamicMethod,
 * selected by an ordinal. Parsing starts from the default instance and delegates to the base
 * class's parseMessage.
 */
package unnamed;

public final class KeyFormat extends ViewHolderBase implements CloneableMessage {
    public static final int KEY_SIZE_FIELD_NUMBER = 2;
    public static final int PARAMS_FIELD_NUMBER = 1;
    private static final KeyFormat DEFAULT_INSTANCE;
    private static volatile ParserImpl PARSER;
    private int keySize_;
    private KeyParams params_;

    static {
        KeyFormat defaultInstance = new KeyFormat();
        DEFAULT_INSTANCE = defaultInstance;
        ViewHolderBase.registerDefaultInstance(KeyFormat.class, defaultInstance);
    }

    public static KeyFormat getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static KeyFormat parseFrom(ByteInput byteInput, ExtensionRegistry extensionRegistry) throws InvalidProtocolBufferException {
        return (KeyFormat) ViewHolderBase.parseMessage(DEFAULT_INSTANCE, byteInput, extensionRegistry);
    }

    /**
     * Writes the field directly on the given instance; a null value is allowed and makes getParams
     * fall back to the default.
     */
    public static void setParams(KeyFormat keyFormat, KeyParams params) {
        keyFormat.params_ = params;
    }

    public static void setKeySize(KeyFormat keyFormat, int keySize) {
        keyFormat.keySize_ = keySize;
    }

    public final int getKeySize() {
        return this.keySize_;
    }

    /**
     * Never returns null: an unset params field reads as KeyParams.getDefaultInstance().
     */
    public final KeyParams getParams() {
        KeyParams params = this.params_;
        return params == null ? KeyParams.getDefaultInstance() : params;
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Ordinal 2 returns the message schema, whose object array lists field names in the order
        // params_, keySize_; changing that order or the field names breaks the mapping the schema
        // relies on.
        switch (StringFormatter.ordinalOf(i)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new ServiceInstance(DEFAULT_INSTANCE, "", new Object[]{"params_", "keySize_"});
            case 3:
                return new KeyFormat();
            case 4:
                return new Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the volatile PARSER ensures only one parser is created
                // even when several threads ask at once.
                ParserImpl parser = PARSER;
                if (parser == null) {
                    synchronized (KeyFormat.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new InstanceParser();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
