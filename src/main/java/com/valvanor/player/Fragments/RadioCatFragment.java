/*
 * Inflates the radio categories layout and nothing more: no data is loaded and no listeners are
 * set.
 */
package com.valvanor.player.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valvanor.player.R;

public class RadioCatFragment extends Fragment {


    public RadioCatFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_radio_cat, container, false);
    }
}
