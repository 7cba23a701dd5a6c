/*
 * Supplies kind 25, which the base class hands to RequestHolder whenever this tab resumes.
 */
package com.valvanor.player.Fragments;

/**
 * "Downloading" tab of the series downloads (RequestHolder kind 25 keeps the series URLs).
 */
public class DownloadingSeriesFragment extends DownloadingFragment {
    @Override
    public int listKind() {
        return 25;
    }
}
