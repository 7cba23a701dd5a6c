/*
 * Browses downloaded series on disk three levels deep: series folders, then season folders, then
 * episode folders. The video files of the chosen episode folder go to the inherited video list.
 * subfolders turns one directory into a list of SeriesPath items, whose type is the depth and
 * whose id is the position. PathNavigator shows one such list and hands row clicks to
 * ActionClickListener, which reaches back into findChildPath for the next level. The fragment
 * keeps the series list and the last opened series' seasons so the title views can step back up.
 * Every resume rescans and returns to the series list.
 */
package com.valvanor.player.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.GetterSetter.SeriesPath;
import com.valvanor.player.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.ActionClickListener;
import unnamed.DownloadedVideoFragment;
import unnamed.FragmentHolder;

/**
 * "Downloaded" tab of the series downloads: browses the Series folder (series, then season, then
 * episode folder) and lists the video files of the chosen episode folder. The folder clicks are
 * handled by ActionClickListener kind 11.
 */
public class DownloadedSeriesFragment extends DownloadedVideoFragment {
    /**
     * navLayout holds the folder list and folderLayout the downloaded video list; every way back
     * up here shows navLayout and hides folderLayout.
     */
    public View navLayout;
    public View folderLayout;
    public PathNavigator pathNavigator;
    /**
     * The top-level list, rebuilt in onResume; showCategories hands this same object to
     * PathNavigator.
     */
    public ArrayList<SeriesPath> categories = new ArrayList<>();
    /**
     * Set by findChildPath when a series is opened, so the season title can show that series'
     * seasons again without a rescan.
     */
    public ArrayList<SeriesPath> seasons = new ArrayList<>();
    public TextView categoryTitle;
    public TextView seasonTitle;
    public TextView episodeTitle;
    public TextView categoryName;
    public TextView seasonName;
    public TextView breadcrumb;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloaded_series, container, false);
        navLayout = view.findViewById(R.id.navLayout);
        folderLayout = view.findViewById(R.id.folderLayout);
        categoryTitle = view.findViewById(R.id.tv_category_title);
        seasonTitle = view.findViewById(R.id.tv_season_title);
        episodeTitle = view.findViewById(R.id.tv_episode_title);
        categoryName = view.findViewById(R.id.tv_category_name);
        seasonName = view.findViewById(R.id.tv_season_name);
        breadcrumb = view.findViewById(R.id.tv_breadcrumb);
        emptyView = view.findViewById(R.id.tv_empty);
        RecyclerView folders = view.findViewById(R.id.rv_folders);
        folders.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        pathNavigator = new PathNavigator(this);
        folders.setAdapter(pathNavigator);
        listView = view.findViewById(R.id.rv_downloaded);
        listView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        adapter = new VideoAdapter(this);
        listView.setAdapter(adapter);
        // The titles lead back up: the series title to the series list, the season title to the
        // seasons of the chosen series.
        categoryTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategories();
            }
        });
        seasonTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back from an episode folder or its files to the stored seasons; the series
                // name is kept, while the breadcrumb and episode title are cleared.
                navLayout.setVisibility(View.VISIBLE);
                folderLayout.setVisibility(View.GONE);
                episodeTitle.setVisibility(View.GONE);
                breadcrumb.setText("");
                pathNavigator.navigateTo(seasons);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Type 0 marks the series level. A Series folder that is missing or can't be listed gives
        // an empty list, and so the empty text.
        categories = subfolders(new File(downloadFolder(requireContext()), "Series"), 0);
        showCategories();
    }

    /** Shows the list of downloaded series. */
    public void showCategories() {
        // Every level indicator is reset, so no title or name from a previously opened series or
        // season stays on screen.
        navLayout.setVisibility(View.VISIBLE);
        folderLayout.setVisibility(View.GONE);
        categoryTitle.setVisibility(View.GONE);
        seasonTitle.setVisibility(View.GONE);
        episodeTitle.setVisibility(View.GONE);
        categoryName.setText("");
        seasonName.setText("");
        breadcrumb.setText("");
        pathNavigator.navigateTo(categories);
        emptyView.setVisibility(categories.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The subfolders of the item with the given id in list, one level down (a series gives its
     * seasons, which become the current seasons; a season gives its episode folders). A season
     * that holds its episode files itself is its own single episode folder.
     */
    public ArrayList<SeriesPath> findChildPath(ArrayList<SeriesPath> list, int id) {
        // Ids are unique only within one list, so the lookup must use the list the clicked item
        // came from.
        for (SeriesPath path : list) {
            if (path.getMyId() == id) {
                ArrayList<SeriesPath> children = subfolders(new File(path.getMyPath()), path.getType() + 1);
                // Opening a series (type 0) always replaces the stored seasons, even when the
                // series has none.
                if (path.getType() == 0) {
                    seasons = children;
                } else if (children.isEmpty() && !listVideos(new File(path.getMyPath())).isEmpty()) {
                    // Example: a season folder with no subfolders but video files directly inside
                    // gets one type 2 item with id 0 and the season's own name and path, so there
                    // is still something to open. A season with neither subfolders nor videos
                    // gives an empty list.
                    children.add(new SeriesPath(2, 0, path.getName(), path.getMyPath()));
                }
                return children;
            }
        }
        // An id that is not in the list gives an empty list, never null.
        return new ArrayList<>();
    }

    private static ArrayList<SeriesPath> subfolders(File folder, int type) {
        ArrayList<SeriesPath> list = new ArrayList<>();
        // listFiles returns null for a missing or unreadable folder, which yields an empty list.
        // Plain files are skipped and only directories take ids, so for file a, dir b, dir c the
        // ids are 0 and 1. The order is whatever listFiles returns, which is not sorted.
        File[] files = folder.listFiles();
        if (files != null) {
            int id = 0;
            for (File f : files) {
                if (f.isDirectory()) {
                    list.add(new SeriesPath(type, id++, f.getName(), f.getPath()));
                }
            }
        }
        return list;
    }

    /** The folder list: shows one level of SeriesPath items; a click opens the item. */
    public static class PathNavigator extends RecyclerView.Adapter<PathNavigator.PathViewHolder> {
        public final DownloadedSeriesFragment fragment;
        /**
         * A single FragmentHolder wrapping the fragment, shared by the ActionClickListener of
         * every row.
         */
        public final FragmentHolder holder;
        public ArrayList<SeriesPath> items = new ArrayList<>();

        public PathNavigator(DownloadedSeriesFragment fragment) {
            this.fragment = fragment;
            this.holder = new FragmentHolder(fragment);
        }

        public void navigateTo(ArrayList<SeriesPath> paths) {
            // Keeps the caller's list itself, not a copy, and redraws every row because the whole
            // level changes at once.
            items = paths;
            notifyDataSetChanged();
        }

        @Override
        public PathViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PathViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_series_path, parent, false));
        }

        @Override
        public void onBindViewHolder(PathViewHolder viewHolder, int position) {
            SeriesPath path = items.get(position);
            viewHolder.name.setText(path.getName());
            // A new listener is set on every bind because a recycled row may now show a different
            // path.
            viewHolder.itemView.setOnClickListener(new ActionClickListener(11, holder, path));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static class PathViewHolder extends RecyclerView.ViewHolder {
            public final TextView name;

            public PathViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.tv_path_name);
            }
        }
    }
}
