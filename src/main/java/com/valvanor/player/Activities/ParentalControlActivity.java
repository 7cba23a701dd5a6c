/*
 * Hosts the parental control tabs in one container. Every tab button and the back button share
 * onClick, which finishes on back and otherwise passes the clicked view's id to showTab. showTab
 * maps the id to a new fragment and replaces the container's content without a back stack entry.
 * Switching tabs therefore never stacks fragments, and Back leaves the screen instead of stepping
 * through the tabs.
 */
package com.valvanor.player.Activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvanor.player.Fragments.LiveCatFragment;
import com.valvanor.player.Fragments.MoviesCatFragment;
import com.valvanor.player.Fragments.ParentalControlSettingsFragment;
import com.valvanor.player.Fragments.RadioCatFragment;
import com.valvanor.player.Fragments.SeriesCatFragment;
import com.valvanor.player.R;
import com.valvanor.player.utility.BaseActivity;

import unnamed.AppState;

/**
 * Parental control, reached from settings after the PIN check: one tab each for locking live,
 * movie, series and radio categories, and one for changing the parental password.
 */
public class ParentalControlActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Header text above the tab content; showTab sets it for each tab.
     */
    public TextView tabTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_parental_control);
        tabTitle = (TextView) findViewById(R.id.tv_parental_tab);
        findViewById(R.id.btn_back_parental).setOnClickListener(this);
        findViewById(R.id.tab_live).setOnClickListener(this);
        findViewById(R.id.tab_movies).setOnClickListener(this);
        findViewById(R.id.tab_series).setOnClickListener(this);
        findViewById(R.id.tab_radio).setOnClickListener(this);
        findViewById(R.id.tab_password).setOnClickListener(this);
        // Only the first creation shows the live tab; after recreation the fragment manager
        // restores the fragment that was showing.
        if (savedInstanceState == null) {
            showTab(R.id.tab_live);
        }
        // On TV the live tab takes focus so the D-pad starts on the tab row.
        if (AppState.isTv) {
            findViewById(R.id.tab_live).requestFocus();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back_parental) {
            finish();
        } else {
            showTab(view.getId());
        }
    }

    /**
     * Any id that matches none of the checks, including tab_live, falls back to the live category
     * fragment.
     */
    public final void showTab(int tabId) {
        Fragment fragment;
        if (tabId == R.id.tab_movies) {
            fragment = new MoviesCatFragment();
        } else if (tabId == R.id.tab_series) {
            fragment = new SeriesCatFragment();
        } else if (tabId == R.id.tab_radio) {
            fragment = new RadioCatFragment();
        } else if (tabId == R.id.tab_password) {
            fragment = new ParentalControlSettingsFragment();
        } else {
            fragment = new LiveCatFragment();
        }
        // The lock hint heads the four category tabs, and the password tab clears it.
        tabTitle.setText(tabId == R.id.tab_password ? "" : getString(R.string.parental_locked_hint));
        // replace removes the previous tab's fragment, and nothing is added to the back stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.parental_container, fragment).commit();
    }
}
