/*
 * Receives new video layouts from libvlc's vout, and for kind 0 passes them to the static
 * VlcEngine.handleVoutLayout together with the engine stored as target.
 */
package unnamed;

import com.valvanor.player.playback.VlcEngine;

import org.videolan.libvlc.interfaces.IVLCVout;

/**
 * Vout layout listener of the VLC engine; kind 0 forwards the new video layout to the engine.
 */
public final class VoutLayoutListener implements IVLCVout.OnNewVideoLayoutListener {
    /**
     * Only 0 is handled; with any other value the listener does nothing.
     */
    public final int kind;
    /**
     * For kind 0 this must be the VlcEngine, because the cast is not checked.
     */
    public final Object target;

    public VoutLayoutListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight,
                                 int sarNum, int sarDen) {
        switch (kind) {
            case 0:
                // All seven values are passed on unchanged: the full size, the visible size, and
                // the sample aspect ratio as numerator and denominator.
                VlcEngine.handleVoutLayout((VlcEngine) target, vlcVout, width, height, visibleWidth, visibleHeight,
                        sarNum, sarDen);
                return;
            default:
                return;
        }
    }
}
