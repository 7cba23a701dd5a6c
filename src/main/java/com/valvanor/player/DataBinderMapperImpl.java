/*
 * Data binding mapper that creates no bindings itself and only answers lookups. LAYOUT_IDS starts
 * empty, and both getDataBinder overloads return null once their tag check passes. Id-to-name and
 * tag-to-layout lookups go to BrIdLookup and LayoutIdLookup, and collectDependencies adds the
 * androidx base adapters mapper so data binding consults it as well.
 */
package com.valvanor.player;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import unnamed.BrIdLookup;
import unnamed.LayoutIdLookup;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Layout ids whose root view must carry a tag; SparseIntArray.get returns 0 for a missing key,
     * so an id absent here never triggers the tag check.
     */
    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(0);

    /**
     * Returns a one-element list holding the androidx base adapters mapper.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final String convertBrIdToString(int id) {
        String lookedUp = (String) BrIdLookup.names.get(id);
        String name = lookedUp;
        return name;
    }

    /**
     * Throws only when LAYOUT_IDS holds a positive value for layoutId and the view has no tag;
     * otherwise returns null, so no binding is created.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View view, int layoutId) {
        if (LAYOUT_IDS.get(layoutId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    /**
     * A null tag, or a lookup in LayoutIdLookup.layoutIds that yields null, gives 0; a tag mapped
     * to 7 gives 7.
     */
    @Override
    public final int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }

        Integer lookedUp = (Integer) LayoutIdLookup.layoutIds.get(tag);
        Integer value = lookedUp;
        int layoutId = value == null ? 0 : value;
        final int candidate = layoutId;
        int result = candidate;
        return result;
    }

    /**
     * A null or empty array returns null before any check, and only the first view's tag is
     * tested.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        if (LAYOUT_IDS.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }
}
