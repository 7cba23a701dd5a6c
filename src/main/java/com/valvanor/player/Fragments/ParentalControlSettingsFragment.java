/*
 * Sets up the parental-control screen. It reads the saved parental password from the LPTV_PREF
 * preferences, defaulting to an empty string when none is stored. That value, the inflated view
 * and this fragment go to a DownloadConfirmListener attached to the save-password button; the
 * listener receives the password as read at view creation.
 */
package com.valvanor.player.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valvanor.player.R;

import unnamed.DownloadConfirmListener;

public class ParentalControlSettingsFragment extends Fragment {


    public ParentalControlSettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_parental_control_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE);
        String parentalPassword = sharedPreferences.getString("parentalPassword", "");
        View btnSavePassword = view.findViewById(R.id.bt_save_password);
        // The listener is built with the constant 1 along with the stored password and the view.
        btnSavePassword.setOnClickListener(new DownloadConfirmListener(this, view, 1, parentalPassword));
    }
}
