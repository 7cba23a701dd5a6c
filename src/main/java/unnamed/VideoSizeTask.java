/*
 * Carries a size from the VLC engine's callbacks to the main thread: each task holds the engine, a
 * width, a height and a kind, and run() hands the size to the static VlcEngine helper that the
 * kind selects.
 */
package unnamed;

import com.valvanor.player.playback.VlcEngine;

/**
 * Delivers a video size on the main thread: kind 0 a size read from the track, kind 1 a size from
 * the vout layout.
 */
public final class VideoSizeTask implements Runnable {
    public final VlcEngine engine;
    public final int width;
    public final int height;
    /**
     * Only 0 and 1 are handled; any other value makes run() return without doing anything.
     */
    public final int kind;

    public VideoSizeTask(VlcEngine engine, int width, int height, int kind) {
        this.engine = engine;
        this.width = width;
        this.height = height;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Both cases call static VlcEngine helpers, so the engine does the work on whatever thread
        // runs this task.
        switch (kind) {
            case 0:
                VlcEngine.notifyVideoSize(engine, width, height);
                return;
            case 1:
                VlcEngine.notifyLayoutSize(engine, width, height);
                return;
            default:
                return;
        }
    }
}
