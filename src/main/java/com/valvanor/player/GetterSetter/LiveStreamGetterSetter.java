/*
 * Carries one live channel. The provider's fields are fixed by the constructor and read through
 * getters, while fave and apiOrder are the only mutable state, at false and 0 until the app sets
 * them. Being Serializable, a whole channel can go through Java serialization, for instance in a
 * Bundle or Intent extra.
 */
package com.valvanor.player.GetterSetter;

import java.io.Serializable;

/**
 * A live channel as the provider's get_live_streams lists it; fave and apiOrder are kept by the app.
 */
public class LiveStreamGetterSetter implements Serializable {
    int num;
    String name;
    String stream_type;
    int stream_id;
    String stream_icon;
    String added;
    int category_id;
    /**
     * tv_archive and tv_archive_duration are kept as text exactly as given and are not parsed
     * here.
     */
    String tv_archive;
    int custom_sid;
    String epg_channel_id;
    String tv_archive_duration;
    String direct_source;
    /**
     * fave is not a constructor argument, so every new channel starts as not a favorite until
     * setFave is called.
     */
    boolean fave;
    /**
     * apiOrder starts at 0 for every channel until setApiOrder is called, so channels never given
     * an order all tie at 0.
     */
    int apiOrder;

    public LiveStreamGetterSetter(int num, String name, String stream_type, int stream_id, String stream_icon, String added, int category_id, String tv_archive, int custom_sid, String epg_channel_id, String tv_archive_duration, String direct_source) {
        this.num = num;
        this.name = name;
        this.stream_type = stream_type;
        this.stream_id = stream_id;
        this.stream_icon = stream_icon;
        this.added = added;
        this.category_id = category_id;
        this.tv_archive = tv_archive;
        this.custom_sid = custom_sid;
        this.epg_channel_id = epg_channel_id;
        this.tv_archive_duration = tv_archive_duration;
        this.direct_source = direct_source;
    }

    public int getNum() {
        return num;
    }

    public String getName() {
        return name;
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

    public String getAdded() {
        return added;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getTv_archive() {
        return tv_archive;
    }

    public int getCustom_sid() {
        return custom_sid;
    }

    public String getEpg_channel_id() {
        return epg_channel_id;
    }

    public String getTv_archive_duration() {
        return tv_archive_duration;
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

    public int getApiOrder() {
        return apiOrder;
    }

    public void setApiOrder(int apiOrder) {
        this.apiOrder = apiOrder;
    }
}
