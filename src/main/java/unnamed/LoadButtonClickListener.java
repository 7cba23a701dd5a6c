/*
 * Handles the Load button of the splash's content-selection dialog. It reads the four check boxes,
 * saves them under the content_load_ keys, closes the dialog and asks SplashActivity to load only
 * the checked content.
 */
package unnamed;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.valvanor.player.Activities.SplashActivity;

/**
 * Content selection dialog, Load (kind 1): remembers the choice, closes the dialog and loads the
 * chosen content.
 */
public final class LoadButtonClickListener implements View.OnClickListener {

    public final SplashActivity activity;
    public final CheckBox cbLive, cbMovies, cbSeries, cbEpg;
    public final SharedPreferences prefs;
    public final Dialog dialog;
    public final int kind;

    public LoadButtonClickListener(SplashActivity activity, CheckBox cbLive, CheckBox cbMovies, CheckBox cbSeries,
                                   CheckBox cbEpg, SharedPreferences prefs, Dialog dialog, int kind) {
        this.activity = activity;
        this.cbLive = cbLive;
        this.cbMovies = cbMovies;
        this.cbSeries = cbSeries;
        this.cbEpg = cbEpg;
        this.prefs = prefs;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The values are read once and used for both the saved preferences and the load call, so
        // the two always agree.
        boolean live = cbLive.isChecked();
        boolean movies = cbMovies.isChecked();
        boolean series = cbSeries.isChecked();
        boolean epg = cbEpg.isChecked();
        prefs.edit()
                .putBoolean("content_load_live", live)
                .putBoolean("content_load_movies", movies)
                .putBoolean("content_load_series", series)
                .putBoolean("content_load_epg", epg)
                .apply();
        // apply writes in the background, so the load below starts without waiting for the save.
        dialog.dismiss();
        // With every box unchecked, four false values are still passed on.
        activity.loadSelectedContent(live, movies, series, epg);
    }
}
