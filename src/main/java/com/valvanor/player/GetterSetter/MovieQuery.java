/*
 * Bundles every movie grid filter into one object whose public final fields are read directly,
 * with no getters.
 */
package com.valvanor.player.GetterSetter;

import java.util.ArrayList;

/**
 * What the movie grid asks the local movie store for: one category (-1 is all), an optional title
 * search, an optional actor and genre filter, the sort ("Server", "A-Z" or "Z-A") and, for all
 * movies, the ids of locked categories to leave out. Null or empty values mean no restriction.
 */
public class MovieQuery {
    public final int categoryId;
    public final String search;
    public final String genre;
    public final String actor;
    public final String sortType;
    public final ArrayList<Integer> excludedCategoryIds;

    /**
     * The constructor takes actor before genre, the reverse of the field order, so positional
     * callers must pass them in that order.
     */
    public MovieQuery(int categoryId, String search, String actor, String genre, String sortType, ArrayList<Integer> excludedCategoryIds) {
        this.categoryId = categoryId;
        this.search = search;
        this.genre = genre;
        this.actor = actor;
        this.sortType = sortType;
        // Final fields stop reassignment, but the list is stored as given, so later changes to it
        // show through.
        this.excludedCategoryIds = excludedCategoryIds;
    }
}
