/*
 * Wires each search EditText to the RecyclerView it filters, so keyboard and D-pad users can leave
 * the field. bind installs an editor-action listener and a key listener. Both call focusList,
 * which hides the soft keyboard and focuses the list's first row, or the list itself. create is a
 * separate shortcut that builds a SplineCurve.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Search-box navigation of the two-column screens (categories on the left, items on the right):
 * from each search field, D-pad down or the keyboard's done/search action closes the keyboard and
 * moves the focus into the list that field filters.
 */
public final class SplineFactory {

    /**
     * Only static helpers; no instances.
     */
    private SplineFactory() {
    }

    /**
     * @param focusSearchFirst when true, the category search field takes the focus at once
     */
    public static void setupSearchNavigation(EditText categorySearch, EditText itemSearch,
                                             RecyclerView categoryList, RecyclerView itemList,
                                             boolean focusSearchFirst) {
        // Each pair is bound on its own; a null field or list just skips that pair.
        bind(categorySearch, categoryList);
        bind(itemSearch, itemList);
        if (focusSearchFirst && categorySearch != null) {
            categorySearch.requestFocus();
        }
    }

    static void bind(final EditText search, final RecyclerView list) {
        if (search == null || list == null) {
            return;
        }
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Done, Search and Go are consumed and move the focus. Any other action returns
                // false, so the default handling applies.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_GO) {
                    focusList(search, list);
                    return true;
                }
                return false;
            }
        });
        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key-down event acts, so one press moves focus once. focusList's result
                // is returned, so if nothing took focus the key falls through to normal handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return focusList(search, list);
                }
                return false;
            }
        });
    }

    static boolean focusList(EditText search, RecyclerView list) {
        InputMethodManager imm = (InputMethodManager) search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
        }
        // findViewByPosition(0) returns null when row 0 isn't laid out, e.g. an empty list or one
        // scrolled past it. The list itself then takes focus.
        View first = list.getLayoutManager() != null ? list.getLayoutManager().findViewByPosition(0) : null;
        if (first != null) {
            return first.requestFocus();
        }
        return list.requestFocus();
    }

    /** Library role (constraint layout curve fit): a curve through the values at the positions. */
    public static SplineCurve create(int type, double[] positions, double[][] values) {
        return new SplineCurve(type, positions, values);
    }
}
