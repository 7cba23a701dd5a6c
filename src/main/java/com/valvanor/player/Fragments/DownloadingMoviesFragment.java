/*
 * Supplies the list kind that the base class passes to RequestHolder on every resume.
 */
package com.valvanor.player.Fragments;

/**
 * "Downloading" tab of the movie downloads (RequestHolder kind 24 keeps the movie URLs).
 */
public class DownloadingMoviesFragment extends DownloadingFragment {
    @Override
    public int listKind() {
        return 24;
    }
}
