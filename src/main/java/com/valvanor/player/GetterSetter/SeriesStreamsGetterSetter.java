/*
 * Carries one series. Sixteen listing fields are fixed by the constructor and read through
 * getters. fave and apiOrder are the only mutable fields and start at false and 0. Being
 * Serializable, the whole record can go through Java serialization, such as a Bundle extra.
 */
package com.valvanor.player.GetterSetter;

import java.io.Serializable;

/**
 * A series as the provider's get_series lists it; fave and apiOrder are kept by the app.
 */
public class SeriesStreamsGetterSetter implements Serializable {
    int num;
    String name;
    /**
     * series_id and num are two separate ints; nothing here ties one to the other.
     */
    int series_id;
    String cover;
    String plot;
    String cast;
    String director;
    String genre;
    /**
     * releaseDate, last_modified and episode_run_time stay text as given and are not parsed here.
     */
    String releaseDate;
    String last_modified;
    String rating;
    String rating_5based;
    /**
     * backdrop_path and youtube_trailer are kept as one string each, in whatever form they were
     * given.
     */
    String backdrop_path;
    String youtube_trailer;
    String episode_run_time;
    int category_id;
    /**
     * fave is not a constructor argument, so a new series is never a favorite until setFave is
     * called.
     */
    boolean fave;
    /**
     * apiOrder starts at 0 for every series until setApiOrder is called, so series never given an
     * order all tie at 0.
     */
    int apiOrder;

    public SeriesStreamsGetterSetter(int num, String name, int series_id, String cover, String plot, String cast, String director, String genre, String releaseDate, String last_modified, String rating, String rating_5based, String backdrop_path, String youtube_trailer, String episode_run_time, int category_id) {
        this.num = num;
        this.name = name;
        this.series_id = series_id;
        this.cover = cover;
        this.plot = plot;
        this.cast = cast;
        this.director = director;
        this.genre = genre;
        this.releaseDate = releaseDate;
        this.last_modified = last_modified;
        this.rating = rating;
        this.rating_5based = rating_5based;
        this.backdrop_path = backdrop_path;
        this.youtube_trailer = youtube_trailer;
        this.episode_run_time = episode_run_time;
        this.category_id = category_id;
    }

    public int getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public int getSeries_id() {
        return series_id;
    }

    public String getCover() {
        return cover;
    }

    public String getPlot() {
        return plot;
    }

    public String getCast() {
        return cast;
    }

    public String getDirector() {
        return director;
    }

    public String getGenre() {
        return genre;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getLast_modified() {
        return last_modified;
    }

    public String getRating() {
        return rating;
    }

    public String getRating_5based() {
        return rating_5based;
    }

    public String getBackdrop_path() {
        return backdrop_path;
    }

    public String getYoutube_trailer() {
        return youtube_trailer;
    }

    public String getEpisode_run_time() {
        return episode_run_time;
    }

    public int getCategory_id() {
        return category_id;
    }

    public boolean isFave() {
        return fave;
    }

    public void setFave(boolean fave) {
        this.fave = fave;
    }

    public int getApiOrder() {
        return apiOrder;
    }

    public void setApiOrder(int apiOrder) {
        this.apiOrder = apiOrder;
    }
}
