/*
 * Four conflict policies, each carrying a fixed integer code from 0 to 3 that getValue returns.
 */
package unnamed;

public enum ConflictPolicy {
    REPLACE_EXISTING(0),
    INCREMENT_FILE_NAME(1),
    DO_NOT_ENQUEUE_IF_EXISTING(2),
    UPDATE_ACCORDINGLY(3);

    private final int value;

    private ConflictPolicy(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
