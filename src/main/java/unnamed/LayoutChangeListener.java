/*
 * Forwards layout changes by kind. Kind 1 treats target as a VlcEngine and passes it every new and
 * old bound; other kinds ignore the event.
 */
package unnamed;

import android.view.View;

import com.valvanor.player.playback.VlcEngine;

/**
 * Layout change listener; kind 1 passes the VLC surface's new layout to the engine.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public LayoutChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (kind) {
            case 1:
                // For kind 1, target must be a VlcEngine, or the cast throws ClassCastException.
                VlcEngine.handleSurfaceLayout((VlcEngine) target, v, left, top, right, bottom,
                        oldLeft, oldTop, oldRight, oldBottom);
                return;
            default:
                return;
        }
    }
}
