/*
 * Callbacks that a panel host calls with the feature id and panel menu when a panel is prepared,
 * opened or closed.
 */
package unnamed;

import android.view.View;

/**
 * The window callback of a panel: prepare, open and close.
 */
public interface PanelCallback {
    boolean onPreparePanel(int featureId, View view, PanelMenu menu);

    boolean onMenuOpened(int featureId, PanelMenu menu);

    void onPanelClosed(int featureId, PanelMenu menu);
}
