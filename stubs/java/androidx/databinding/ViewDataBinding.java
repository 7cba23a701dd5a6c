// Stand-in for the data binding runtime (androidx.databinding:databinding-runtime, not served here):
// a generated binding of a layout's root view.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    public final View root;

    /**
     * Takes only the root view, unlike the library's constructor, which also takes a binding
     * component.
     */
    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
