// Stand-in for the DiscreteScrollView library's DiscreteScrollLayoutManager: a RecyclerView layout
// manager whose children are the visible items.
package com.yarolegovich.discretescrollview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Places no items, unlike the library's manager, since onLayoutChildren is not overridden.
 */
public class DiscreteScrollLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }
}
