/*
 * Holds one category's id, name, parent id, item count and logo URL, set once by the constructor
 * and read through getters. The live, movie and series category classes extend it without adding
 * state.
 */
package com.valvanor.player.GetterSetter;

import java.io.Serializable;

/**
 * A category as the provider's get_live_categories, get_vod_categories and get_series_categories list it.
 */
public class CategoryGetterSetter implements Serializable {
    /**
     * These fields are package-private and have no setters, so outside this package a category
     * cannot change after construction.
     */
    int category_id;
    String category_name;
    int parent_id;
    int count;
    String logo_url;

    public CategoryGetterSetter(int category_id, String category_name, int parent_id, int count, String logo_url) {
        this.category_id = category_id;
        this.category_name = category_name;
        this.parent_id = parent_id;
        this.count = count;
        this.logo_url = logo_url;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public int getParent_id() {
        return parent_id;
    }

    public int getCount() {
        return count;
    }

    public String getLogo_url() {
        return logo_url;
    }

}
