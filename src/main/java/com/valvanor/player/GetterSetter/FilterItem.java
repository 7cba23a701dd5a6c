/*
 * Wraps a single filter name, set at construction and read through getName.
 */
package com.valvanor.player.GetterSetter;

/**
 * One entry of the genre/actor filter list of the movie and series screens.
 */
public class FilterItem {
    String name;

    public FilterItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
