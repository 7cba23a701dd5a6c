/*
 * Carries the same episode fields as EpisodeGetterSetter, plus a description and a duration, both
 * kept as text. The twelve-argument constructor fills every field except episodeNum, which stays 0
 * until setEpisodeNum runs. The two classes share no supertype, so converting one into the other
 * means copying field by field.
 */
package com.valvanor.player.GetterSetter;

public class EpisodeGetterSetter2
{
    int ID;
    int EpisodeID;
    String title;
    String kinopoisk_url;
    int tmdb_id;
    String cover_big;
    String movie_image;
    int season;
    int seriesID;
    String container_extension;
    /**
     * Not a constructor argument; it keeps the int default of 0 until its setter is called.
     */
    int episodeNum;
    String description;
    /**
     * Duration is a String, so no unit or format is enforced; it is returned exactly as stored.
     */
    String duration;

    /**
     * The first ten arguments follow EpisodeGetterSetter's constructor order. Description and then
     * duration come last, and because both are Strings, swapping them compiles without error.
     */
    public EpisodeGetterSetter2(int ID, int EpisodeID, String title, String kinopoisk_url, int tmdb_id, String cover_big, String movie_image, int season, int seriesID, String container_extension, String description,String duration)
    {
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
        this.description = description;
        this.duration = duration;
    }

    public String getContainer_extension()
    {
        return container_extension;
    }

    public String getCover_big()
    {
        return cover_big;
    }

    public String getDescription()
    {
        return description;
    }

    public String getDuration()
    {
        return duration;
    }

    public int getEpisodeID()
    {
        return EpisodeID;
    }

    public int getEpisodeNum()
    {
        return episodeNum;
    }

    public int getID()
    {
        return ID;
    }

    public String getKinopoisk_url()
    {
        return kinopoisk_url;
    }

    public String getMovie_image()
    {
        return movie_image;
    }

    public int getSeason()
    {
        return season;
    }

    public int getSeriesID()
    {
        return seriesID;
    }

    public String getTitle()
    {
        return title;
    }

    public int getTmdb_id()
    {
        return tmdb_id;
    }

    public void setContainer_extension(String container_extension)
    {
        this.container_extension = container_extension;
    }

    public void setCover_big(String cover_big)
    {
        this.cover_big = cover_big;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEpisodeID(int EpisodeID)
    {
        this.EpisodeID = EpisodeID;
    }

    public void setEpisodeNum(int episodeNum)
    {
        this.episodeNum = episodeNum;
    }

    public void setID(int ID)
    {
        this.ID = ID;
    }

    public void setKinopoisk_url(String kinopoisk_url)
    {
        this.kinopoisk_url = kinopoisk_url;
    }

    public void setMovie_image(String movie_image)
    {
        this.movie_image = movie_image;
    }

    public void setSeason(int season)
    {
        this.season = season;
    }

    public void setSeriesID(int seriesID)
    {
        this.seriesID = seriesID;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setTmdb_id(int tmdb_id)
    {
        this.tmdb_id = tmdb_id;
    }


}
