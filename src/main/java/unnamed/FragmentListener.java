/*
 * Receives the chosen fragment and reports whether it was handled, and hears fragment changes
 * along with the closeAll flag.
 */
package unnamed;

/**
 * Told when a menu entry is selected, or the menu closes.
 */
public interface FragmentListener {
    boolean onFragmentSelected(BaseFragment baseFragment);

    void onFragmentChanged(BaseFragment baseFragment, boolean closeAll);
}
