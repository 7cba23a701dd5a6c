/*
 * Adds no fields or behavior and passes every argument straight to CategoryGetterSetter; it only
 * gives movie categories their own type.
 */
package com.valvanor.player.GetterSetter;

/**
 * A movie category as the provider's get_vod_categories lists it.
 */
public class MovieCategoryGetterSetter extends CategoryGetterSetter {

    public MovieCategoryGetterSetter(int category_id, String category_name, int parent_id, int count, String logo_url) {
        super(category_id, category_name, parent_id, count, logo_url);
    }
}
