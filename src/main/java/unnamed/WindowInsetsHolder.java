/*
 * Holds a bottom sheet's edge-to-edge state: the container, a behaviour with its callback list,
 * and the current insets listener.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

/**
 * A bottom sheet's edge-to-edge state: its container, its behaviour's callbacks and the listener
 * added for the current insets.
 */
public class WindowInsetsHolder {

    /** The sheet behaviour and its callbacks. */
    public static class Behavior {
        public final ArrayList callbacks = new ArrayList();
    }

    public View container;
    public Behavior behavior = new Behavior();
    public WindowInsetsListener insetsListener;
}
