package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Wires two search boxes to the lists they filter: the keyboard's search or done key closes the
 * keyboard and moves focus to the list, and D-pad down from a box goes to its list.
 */
public final class SearchFocusHelper implements TextView.OnEditorActionListener {
    public final View list;

    private SearchFocusHelper(View list) {
        this.list = list;
    }

    public static void bind(EditText categorySearch, EditText streamSearch, View categoryList, View streamList,
                            boolean focusFirst) {
        link(categorySearch, categoryList);
        link(streamSearch, streamList);
        if (focusFirst && categorySearch != null) {
            categorySearch.requestFocus();
        }
    }

    private static void link(EditText search, View list) {
        if (search == null || list == null) {
            return;
        }
        if (list.getId() == View.NO_ID) {
            list.setId(View.generateViewId());
        }
        search.setNextFocusDownId(list.getId());
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setOnEditorActionListener(new SearchFocusHelper(list));
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN)) {
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            list.requestFocus();
            return true;
        }
        return false;
    }
}
