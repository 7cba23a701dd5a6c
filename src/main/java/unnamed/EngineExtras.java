package unnamed;

/**
 * Extra per-engine data a player may attach to ExoPlayerEngine; nothing is kept in it yet.
 */
public class EngineExtras {
}
