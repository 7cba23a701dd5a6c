/*
 * Lists series categories with their lock state. On each view creation it rebuilds lockCats from
 * the categories in AppState.allData. Each LockCat pairs the category id and name with a boolean
 * stored in the LPTV_PREF preferences under that id, defaulting to unlocked. The list goes to a
 * vertical CategoryAdapter only when it has entries; otherwise the RecyclerView gets no adapter or
 * layout manager.
 */
package com.valvanor.player.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.GetterSetter.LockCat;
import com.valvanor.player.GetterSetter.SeriesCategoryGetterSetter;
import com.valvanor.player.R;

import java.util.ArrayList;

import unnamed.AppState;
import unnamed.CategoryAdapter;

public class SeriesCatFragment extends Fragment {


    public SeriesCatFragment() {
        // Required empty public constructor
    }

    public RecyclerView categoryRecycler;
    /**
     * Replaced on each view creation by the list from AppState.allData; the cast does not copy it.
     */
    public ArrayList categories = new ArrayList();
    public CategoryAdapter categoryAdapter;
    /**
     * Cleared and filled again on each onViewCreated call.
     */
    public final ArrayList lockCats = new ArrayList();

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_series_cat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        categoryRecycler = view.findViewById(R.id.catRecycler);
        // Cleared first so a recreated view does not duplicate every category.
        lockCats.clear();

        categories = (ArrayList)  AppState.allData.getHSeriesCategoryGetterSetters(requireContext());
        if (categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                // The id is turned into a string because it serves as the preferences key for that
                // category's lock flag.
                String cat_id = String.valueOf(((SeriesCategoryGetterSetter)categories.get(i)).getCategory_id());
                SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE);
                // Categories with no stored value read as unlocked.
                boolean lock = sharedPreferences.getBoolean(cat_id, false);
                String catName = ((SeriesCategoryGetterSetter)categories.get(i)).getCategory_name();
                LockCat lockCat = new LockCat(cat_id, catName, lock);
                lockCats.add(lockCat);
            }
        }

        // No categories means no adapter and no layout manager, so the list stays blank.
        if (!lockCats.isEmpty()) {
            categoryAdapter = new CategoryAdapter(requireContext(), lockCats);
            LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
            categoryRecycler.setLayoutManager(layoutManager);
            categoryRecycler.setAdapter(categoryAdapter);
        }
    }
}
