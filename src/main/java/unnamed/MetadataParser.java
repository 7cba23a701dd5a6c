/*
 * Two unrelated static helpers: combine() takes a read-only snapshot of a list of tasks, and
 * parse() gives an independent view of a font buffer rewound to its start.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Two helpers under one name: combine() joins a list of tasks into one result list (Tasks
 * continuation role), parse() reads the emoji metadata of a font file (emoji2 role).
 */
public final class MetadataParser {

    public static Object combine(List tasks) {
        // The list is copied first, so later changes to the passed list don't show in the result;
        // a null list throws.
        return Collections.unmodifiableList(new ArrayList(tasks));
    }

    /** The font file's bytes, positioned at its start, as the metadata the emoji holder keeps. */
    public static ByteBuffer parse(ByteBuffer buffer) {
        // duplicate() shares the bytes but has its own position, so rewinding leaves the caller's
        // buffer position as it was.
        ByteBuffer copy = buffer.duplicate();
        copy.rewind();
        return copy;
    }
}
