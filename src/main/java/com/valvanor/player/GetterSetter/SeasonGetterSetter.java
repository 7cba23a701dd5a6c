/*
 * Holds a season number with its name, both private and set only by the constructor, so a season
 * cannot change once built.
 */
package com.valvanor.player.GetterSetter;

/**
 * One season of a series: its number and its name from the get_series_info response.
 */
public class SeasonGetterSetter {
    private int season;
    private String name;

    public SeasonGetterSetter(int season, String name) {
        this.season = season;
        this.name = name;
    }

    public int getSeason() {
        return season;
    }

    public String getName() {
        return name;
    }
}
