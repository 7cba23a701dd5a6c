/*
 * Immutable pair of an engine's own track id and the name shown to the user.
 */
package unnamed;

/**
 * An audio or subtitle track as an engine lists it: the engine's own id and its display name.
 */
public class TrackInfo {
    public final int id;
    public final String name;

    public TrackInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
