/*
 * Holds one series episode's ids, title, artwork references, season and series numbers, and
 * container extension. The constructor fills every field except episodeNum, which stays 0 until
 * setEpisodeNum is called. Every field can be read and replaced through its matching getter and
 * setter.
 */
package com.valvanor.player.GetterSetter;

/**
 * Episode class for Series Episodes
 */
public class EpisodeGetterSetter {

    /**
     * ID and EpisodeID come from separate constructor arguments, and nothing in this class relates
     * one to the other.
     */
    int ID;
    int EpisodeID;
    String title;
    String kinopoisk_url;
    /**
     * tmdb_id is a primitive int, so it cannot be null; callers must choose a number to stand for
     * a missing value.
     */
    int tmdb_id;
    String cover_big;
    String movie_image;
    int season;
    int seriesID;
    /**
     * Stored exactly as given, with no check of its form.
     */
    String container_extension;
    int episodeNum;

    /**
     * Several arguments share a type: ID, EpisodeID, tmdb_id, season and seriesID are all ints,
     * and the six Strings sit between them. Passing arguments in the wrong order therefore
     * compiles without error.
     */
    public EpisodeGetterSetter(int ID, int EpisodeID, String title, String kinopoisk_url, int tmdb_id, String cover_big, String movie_image, int season, int seriesID, String container_extension) {
        this.ID = ID;
        this.EpisodeID = EpisodeID;
        this.title = title;
        this.kinopoisk_url = kinopoisk_url;
        this.tmdb_id = tmdb_id;
        this.cover_big = cover_big;
        this.movie_image = movie_image;
        this.season = season;
        this.seriesID = seriesID;
        this.container_extension = container_extension;
    }

    public String getContainer_extension() {
        return container_extension;
    }

    public String getCover_big() {
        return cover_big;
    }

    public int getEpisodeID() {
        return EpisodeID;
    }

    public int getEpisodeNum() {
        return episodeNum;
    }

    public int getID() {
        return ID;
    }

    public String getKinopoisk_url() {
        return kinopoisk_url;
    }

    public String getMovie_image() {
        return movie_image;
    }

    public int getSeason() {
        return season;
    }

    public int getSeriesID() {
        return seriesID;
    }

    public String getTitle() {
        return title;
    }

    public int getTmdb_id() {
        return tmdb_id;
    }

    public void setContainer_extension(String container_extension) {
        this.container_extension = container_extension;
    }

    public void setCover_big(String cover_big) {
        this.cover_big = cover_big;
    }

    public void setEpisodeID(int EpisodeID) {
        this.EpisodeID = EpisodeID;
    }

    public void setEpisodeNum(int episodeNum) {
        this.episodeNum = episodeNum;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setKinopoisk_url(String kinopoisk_url) {
        this.kinopoisk_url = kinopoisk_url;
    }

    public void setMovie_image(String movie_image) {
        this.movie_image = movie_image;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public void setSeriesID(int seriesID) {
        this.seriesID = seriesID;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTmdb_id(int tmdb_id) {
        this.tmdb_id = tmdb_id;
    }
}
