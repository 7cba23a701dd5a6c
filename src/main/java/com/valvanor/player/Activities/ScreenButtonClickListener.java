/*
 * One click listener shared by three screens. It keeps the screen object and a kind number, and on
 * each click it finds the screen by type and acts by kind. Any object that is neither
 * DownloadsActivity nor EpgSourcesActivity is cast to MovieStreamActivity, so passing another type
 * fails with a ClassCastException at click time, not at construction.
 */
package com.valvanor.player.Activities;

import android.content.Intent;
import android.view.View;

/**
 * Button clicks of the downloads hub, the EPG sources screen and the movie list, told apart by
 * the screen, then by kind.
 * DownloadsActivity: 0 back, 1 downloaded movies, 2 downloaded series.
 * EpgSourcesActivity: 0 close the source dialog, 1 back, 2 and 3 add a source.
 * MovieStreamActivity: 0 live TV tab, 1 series tab, 2 close the filter dialog.
 */
public final class ScreenButtonClickListener implements View.OnClickListener {
    /**
     * Held as Object so one class can serve unrelated screens; the real type is only checked when
     * a click arrives.
     */
    public final Object activity;
    public final int kind;

    public ScreenButtonClickListener(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (activity instanceof DownloadsActivity) {
            DownloadsActivity downloads = (DownloadsActivity) activity;
            switch (kind) {
                case 0:
                    downloads.finish();
                    return;
                case 1:
                    downloads.startActivity(new Intent(downloads, DownloadedMoviesActivity.class));
                    return;
                // Any kind other than 0 and 1 opens the downloaded series screen.
                default:
                    downloads.startActivity(new Intent(downloads, DownloadedSeriesActivity.class));
                    return;
            }
        } else if (activity instanceof EpgSourcesActivity) {
            EpgSourcesActivity sources = (EpgSourcesActivity) activity;
            switch (kind) {
                case 0:
                    // The dialog field is read at click time, so the screen must have created
                    // sourceDialog before this button can be pressed.
                    sources.sourceDialog.dismiss();
                    return;
                case 1:
                    sources.finish();
                    return;
                // Every kind from 2 up opens the add dialog, so kinds 2 and 3 behave the same
                // here.
                default:
                    sources.showAddSourceDialog();
                    return;
            }
        } else {
            MovieStreamActivity movies = (MovieStreamActivity) activity;
            switch (kind) {
                case 0:
                    // Each tab switch starts the other section and finishes this one, so the
                    // sections replace each other instead of piling up on the back stack.
                    movies.startActivity(new Intent(movies, ChannelLiveActivity.class));
                    movies.finish();
                    return;
                case 1:
                    movies.startActivity(new Intent(movies, SeriesCategoryActivity.class));
                    movies.finish();
                    return;
                // Kinds from 2 up dismiss playerDialog, which must have been created by the screen
                // first.
                default:
                    movies.playerDialog.dismiss();
                    return;
            }
        }
    }
}
