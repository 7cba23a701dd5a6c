/*
 * Lets one Runnable class carry two VlcEngine jobs. The kind given at construction picks which
 * static engine method run calls, and any other kind does nothing.
 */
package unnamed;

import com.valvanor.player.playback.VlcEngine;

/**
 * Posted work of the VLC engine: kind 0 applies the scale mode again, kind 1 retries reporting the
 * video size.
 */
public final class EmitTask implements Runnable {
    public final VlcEngine engine;
    public final int kind;

    public EmitTask(VlcEngine engine, int kind) {
        this.engine = engine;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                VlcEngine.reapplyScale(engine);
                return;
            case 1:
                VlcEngine.retryVideoSizeEmit(engine);
                return;
            default:
                return;
        }
    }
}
