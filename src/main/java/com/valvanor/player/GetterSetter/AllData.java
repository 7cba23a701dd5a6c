/*
 * Holds in memory the catalogue lists for live TV, movies and series, along with programme-guide
 * entries keyed by channel id. Each setter stores the caller's collection by reference, and each
 * getter returns the stored collection itself. A caller that edits a returned list therefore
 * changes the shared state. Every field starts as an empty collection, so getters return non-null
 * values until a setter stores null.
 */
package com.valvanor.player.GetterSetter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AllData {
    private List<LiveCategoryGetterSetter> liveCategoryGetterSetters = new ArrayList<>();
    /**
     * The h-prefixed category lists are separate from the main category lists. Each has its own
     * setter and getter, and nothing here keeps the two in sync.
     */
    private List<LiveCategoryGetterSetter> hLiveCategoryGetterSetters = new ArrayList<>();
    private List<LiveStreamGetterSetter> liveStreamGetterSetters = new ArrayList<>();
    /**
     * Per-channel EPG lists, filled whole by setFullLiveEpgMap or built from a flat list by
     * setLiveEpgGetterSetters. Either call replaces the previous map.
     */
    private Map<String, List<LiveEpg>> liveEpgGetterSetters = new HashMap<>();

    private List<MovieCategoryGetterSetter> movieCategoryGetterSetters = new ArrayList<>();
    private List<MovieCategoryGetterSetter> hMovieCategoryGetterSetters = new ArrayList<>();
    private List<MovieStreamsGetterSetter> movieStreamsGetterSetters = new ArrayList<>();
    /**
     * The latest lists are stored apart from the full stream lists, and no link between them is
     * kept here.
     */
    private List<MovieStreamsGetterSetter> latestMovieStreamsGetterSetters = new ArrayList<>();

    private List<SeriesCategoryGetterSetter> seriesCategoryGetterSetters = new ArrayList<>();
    private List<SeriesCategoryGetterSetter> hSeriesCategoryGetterSetters = new ArrayList<>();
    private List<SeriesStreamsGetterSetter> seriesStreamsGetterSetters = new ArrayList<>();
    private List<SeriesStreamsGetterSetter> latestSeriesStreamsGetterSetters = new ArrayList<>();

    public AllData() {
    }

    /**
     * Returns the live map, not a copy, so changes the caller makes show up in later lookups.
     */
    public Map<String, List<LiveEpg>> getFullLiveEpgMap() {
        return liveEpgGetterSetters;
    }

    public List<LiveCategoryGetterSetter> getHLiveCategoryGetterSetters(Context context) {
        return hLiveCategoryGetterSetters;
    }

    public List<MovieCategoryGetterSetter> getHMovieCategoryGetterSetters(Context context) {
        return hMovieCategoryGetterSetters;
    }

    public List<SeriesCategoryGetterSetter> getHSeriesCategoryGetterSetters(Context context) {
        return hSeriesCategoryGetterSetters;
    }

    public List<MovieStreamsGetterSetter> getLatestMovieStreamsGetterSetters() {
        return latestMovieStreamsGetterSetters;
    }

    public List<SeriesStreamsGetterSetter> getLatestSeriesStreamsGetterSetters() {
        return latestSeriesStreamsGetterSetters;
    }

    public List<LiveCategoryGetterSetter> getLiveCategoryGetterSetters(Context context) {
        return liveCategoryGetterSetters;
    }

    /**
     * Example: with the map {"a": [e1]}, "a" returns [e1] and "b" returns a new empty list. That
     * list is never stored, so adding to it leaves this object unchanged. A key mapped to null
     * returns null, because containsKey still passes.
     */
    public List<LiveEpg> getLiveEpgGetterSetters(String channelId) {
        if (liveEpgGetterSetters.containsKey(channelId)) {
            return liveEpgGetterSetters.get(channelId);
        }
        return new ArrayList<>();
    }

    public List<LiveStreamGetterSetter> getLiveStreamGetterSetters() {
        return liveStreamGetterSetters;
    }

    public List<MovieCategoryGetterSetter> getMovieCategoryGetterSetters(Context context) {
        return movieCategoryGetterSetters;
    }

    public List<MovieStreamsGetterSetter> getMovieStreamsGetterSetters() {
        return movieStreamsGetterSetters;
    }

    public List<SeriesCategoryGetterSetter> getSeriesCategoryGetterSetters(Context context) {
        return seriesCategoryGetterSetters;
    }

    public List<SeriesStreamsGetterSetter> getSeriesStreamsGetterSetters() {
        return seriesStreamsGetterSetters;
    }

    /**
     * Stores the map as given. If null is stored, getLiveEpgGetterSetters throws
     * NullPointerException when it calls containsKey.
     */
    public void setFullLiveEpgMap(Map<String, List<LiveEpg>> liveEpgGetterSetters) {
        this.liveEpgGetterSetters = liveEpgGetterSetters;
    }

    public void setHLiveCategoryGetterSetters(List<LiveCategoryGetterSetter> hLiveCategoryGetterSetters) {
        this.hLiveCategoryGetterSetters = hLiveCategoryGetterSetters;
    }

    public void setHMovieCategoryGetterSetters(List<MovieCategoryGetterSetter> hMovieCategoryGetterSetters) {
        this.hMovieCategoryGetterSetters = hMovieCategoryGetterSetters;
    }

    public void setHSeriesCategoryGetterSetters(List<SeriesCategoryGetterSetter> hSeriesCategoryGetterSetters) {
        this.hSeriesCategoryGetterSetters = hSeriesCategoryGetterSetters;
    }

    public void setLatestMovieStreamsGetterSetters(List<MovieStreamsGetterSetter> latestMovieStreamsGetterSetters) {
        this.latestMovieStreamsGetterSetters = latestMovieStreamsGetterSetters;
    }

    public void setLatestSeriesStreamsGetterSetters(List<SeriesStreamsGetterSetter> latestSeriesStreamsGetterSetters) {
        this.latestSeriesStreamsGetterSetters = latestSeriesStreamsGetterSetters;
    }

    public void setLiveCategoryGetterSetters(List<LiveCategoryGetterSetter> liveCategoryGetterSetters) {
        this.liveCategoryGetterSetters = liveCategoryGetterSetters;
    }

    // Groups the EPG entries by channel id, keeping insertion order
    public void setLiveEpgGetterSetters(List<LiveEpg> liveEpg) {
        // Example: entries with channel ids A, B, A give {A: [first, third], B: [second]}, and
        // each channel's list keeps the input order.
        Map<String, List<LiveEpg>> epgByChannel = new LinkedHashMap<>();
        // A null list throws NullPointerException here, and an empty list produces an empty map.
        // Entries with a null channel id are grouped together under the null key.
        for (LiveEpg epg : liveEpg) {
            String channelId = epg.getChannelId();
            List<LiveEpg> channelEpgs = epgByChannel.get(channelId);
            if (channelEpgs == null) {
                channelEpgs = new ArrayList<>();
                epgByChannel.put(channelId, channelEpgs);
            }
            channelEpgs.add(epg);
        }
        // The new map replaces the old one only after grouping finishes. Entries from an earlier
        // call are dropped, not merged.
        liveEpgGetterSetters = epgByChannel;

    }

    public void setLiveStreamGetterSetters(List<LiveStreamGetterSetter> liveStreamGetterSetters) {
        this.liveStreamGetterSetters = liveStreamGetterSetters;
    }

    public void setMovieCategoryGetterSetters(List<MovieCategoryGetterSetter> movieCategoryGetterSetters) {
        this.movieCategoryGetterSetters = movieCategoryGetterSetters;
    }

    public void setMovieStreamsGetterSetters(List<MovieStreamsGetterSetter> movieStreamsGetterSetters) {
        this.movieStreamsGetterSetters = movieStreamsGetterSetters;
    }

    public void setSeriesCategoryGetterSetters(List<SeriesCategoryGetterSetter> seriesCategoryGetterSetters) {
        this.seriesCategoryGetterSetters = seriesCategoryGetterSetters;
    }

    public void setSeriesStreamsGetterSetters(List<SeriesStreamsGetterSetter> seriesStreamsGetterSetters) {
        this.seriesStreamsGetterSetters = seriesStreamsGetterSetters;
    }
}
