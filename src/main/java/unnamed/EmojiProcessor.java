/*
 * Keeps one shared processor created on the first get(), plus a load state read through
 * getLoadState and a list of edit-text callbacks. process returns the text unchanged for any
 * range.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The emoji processor: its load state (0 not loaded, 1 loaded, 2 failed, 3 loading), the
 * callbacks waiting for it, and the processing of text.
 */
public final class EmojiProcessor {
    public static Object instance;

    public int loadState;
    public final ArrayList<EditTextInitCallback> callbacks = new ArrayList<>();

    /**
     * Creates the shared instance on the first call; later calls return the same object, cast from
     * the Object-typed field.
     */
    public static EmojiProcessor get() {
        if (instance == null) {
            instance = new EmojiProcessor();
        }
        return (EmojiProcessor) instance;
    }

    public int getLoadState() {
        return loadState;
    }

    public CharSequence process(CharSequence text, int start, int end) {
        return text;
    }

    public void registerInitCallback(EditTextInitCallback callback) {
        // contains relies on equals, which EditTextInitCallback does not override. The same
        // instance is therefore added once, but two instances for one edit text are both kept.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }
}
