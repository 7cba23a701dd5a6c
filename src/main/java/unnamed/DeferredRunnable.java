/*
 * Runnable that reopens an AutoCompleteTextView's suggestion list after its text changed. The kind
 * and watcher are kept, but run reads only the view.
 */
package unnamed;

import android.widget.AutoCompleteTextView;

/**
 * Kind 9: after a dropdown's text changed, shows its list again if it has the focus.
 */
public final class DeferredRunnable implements Runnable {
    public final int kind;
    public final DropdownWatcher watcher;
    public final AutoCompleteTextView view;

    public DeferredRunnable(int kind, DropdownWatcher watcher, AutoCompleteTextView view) {
        this.kind = kind;
        this.watcher = watcher;
        this.view = view;
    }

    @Override
    public void run() {
        // Only a focused view whose popup is already open is refreshed, so a closed list is never
        // forced open.
        if (view.hasFocus() && view.isPopupShowing()) {
            view.showDropDown();
        }
    }
}
