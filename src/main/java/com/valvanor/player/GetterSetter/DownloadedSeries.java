/*
 * A mutable record that ties category, stream, season and episode ids to a stored path. It can be
 * built with every value at once, or empty and then filled by setters.
 */
package com.valvanor.player.GetterSetter;

public class DownloadedSeries {
    int category_id;
    int stream_id;
    int season_id;
    int episode_id;
    String path;

    /**
     * The empty constructor leaves all four ids at 0 and the path null.
     */
    public DownloadedSeries() {
    }

    public int getCategory_id() {
        return category_id;
    }

    public int getEpisode_id() {
        return episode_id;
    }

    public String getPath() {
        return path;
    }

    public int getSeason_id() {
        return season_id;
    }

    public int getStream_id() {
        return stream_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setEpisode_id(int episode_id) {
        this.episode_id = episode_id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSeason_id(int season_id) {
        this.season_id = season_id;
    }

    public void setStream_id(int stream_id) {
        this.stream_id = stream_id;
    }

    /**
     * All four leading arguments are ints, so passing them in the wrong order still compiles; the
     * order is category, stream, season, episode.
     */
    public DownloadedSeries(int category_id, int stream_id, int season_id, int episode_id, String path) {
        this.category_id = category_id;
        this.stream_id = stream_id;
        this.season_id = season_id;
        this.episode_id = episode_id;
        this.path = path;
    }
}
