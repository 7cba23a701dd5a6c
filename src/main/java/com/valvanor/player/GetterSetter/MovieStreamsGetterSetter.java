/*
 * Carries one movie. The provider's listing fields are fixed by the constructor and read through
 * getters, and fave is the only mutable field. Being Serializable, a whole movie can go through
 * Java serialization, for instance in an Intent extra.
 */
package com.valvanor.player.GetterSetter;

import java.io.Serializable;

/**
 * A movie as the provider's get_vod_streams lists it; fave is kept by the app.
 */
public class MovieStreamsGetterSetter implements Serializable {
    int num;
    String name;
    /**
     * genre and actors are single strings holding whatever text was given, not lists.
     */
    String genre;
    String actors;
    String stream_type;
    int stream_id;
    String stream_icon;
    /**
     * rating and rating_5based stay text as given; nothing here converts between the two scales.
     */
    String rating;
    String rating_5based;
    String added;
    int category_id;
    String container_extension;
    int custom_sid;
    String direct_source;
    /**
     * fave is not set by the constructor, so every movie starts as not a favorite until setFave is
     * called. Unlike the live and series classes, this class has no apiOrder.
     */
    boolean fave;

    public MovieStreamsGetterSetter(int num, String name, String genre, String actors, String stream_type, int stream_id, String stream_icon, String rating, String rating_5based, String added, int category_id, String container_extension, int custom_sid, String direct_source) {
        this.num = num;
        this.name = name;
        this.genre = genre;
        this.actors = actors;
        this.stream_type = stream_type;
        this.stream_id = stream_id;
        this.stream_icon = stream_icon;
        this.rating = rating;
        this.rating_5based = rating_5based;
        this.added = added;
        this.category_id = category_id;
        this.container_extension = container_extension;
        this.custom_sid = custom_sid;
        this.direct_source = direct_source;
    }

    public int getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public String getGenre() {
        return genre;
    }

    public String getActors() {
        return actors;
    }

    public String getStream_type() {
        return stream_type;
    }

    public int getStream_id() {
        return stream_id;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public String getRating() {
        return rating;
    }

    public String getRating_5based() {
        return rating_5based;
    }

    public String getAdded() {
        return added;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getContainer_extension() {
        return container_extension;
    }

    public int getCustom_sid() {
        return custom_sid;
    }

    public String getDirect_source() {
        return direct_source;
    }

    public boolean isFave() {
        return fave;
    }

    public void setFave(boolean fave) {
        this.fave = fave;
    }
}
