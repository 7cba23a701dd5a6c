/*
 * Describes a named EPG source with its URL and a last-updated string. getKey derives a normalised
 * lookup key from the name.
 */
package com.valvanor.player.GetterSetter;

public class EpgSource {
    private String name;
    private String url;
    private String lastUpdated;

    public EpgSource() {
    }

    public EpgSource(String name, String url) {
        this.name = name;
        this.url = url;
        // This constructor sets lastUpdated to "", while the no-argument constructor leaves it
        // null.
        this.lastUpdated = "";
    }

    public EpgSource(String name, String url, String lastUpdated) {
        this.name = name;
        this.url = url;
        this.lastUpdated = lastUpdated;
    }

    // Getters
    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    // Setters
    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getKey() {
        if (name != null && !name.isEmpty()) {
            // Lowercases using the default locale and removes all whitespace. Example: "My Guide
            // TV" becomes "myguidetv". Names that differ only in case or spacing give the same
            // key.
            return name.toLowerCase().replaceAll("\\s+", "");
        }
        // A null or empty name gives "", so every unnamed source shares one key.
        return "";
    }

    @Override
    public String toString() {
        return "EpgSource{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", lastUpdated='" + lastUpdated + '\'' +
                '}';
    }
}
