/*
 * Lists the finished movie files in the Movies subfolder of the download folder. It fills the
 * inherited list view, empty view and adapter fields, and uses the inherited showFinished scan.
 * The view is built once, but the folder is scanned again on every resume.
 */
package com.valvanor.player.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.R;

import java.io.File;

import unnamed.DownloadedVideoFragment;

/**
 * "Downloaded" tab of the movie downloads: the finished movie files of the download folder.
 */
public class DownloadedMoviesFragment extends DownloadedVideoFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloaded_movies, container, false);
        listView = view.findViewById(R.id.rv_downloaded);
        emptyView = view.findViewById(R.id.tv_empty);
        listView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        // The adapter is built once per view and gets its data only from showFinished, so the list
        // stays empty until the first onResume.
        adapter = new VideoAdapter(this);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescanning on every resume instead of once in onCreateView picks up movies that finished
        // while another screen was in front.
        showFinished(new File(downloadFolder(requireContext()), "Movies"));
    }
}
