/*
 * Carries one WgProfile row between the database and the WireGuard screen. Each column is mirrored
 * by a plain field with a getter and a setter, filled either through the no-argument constructor
 * plus setters or through the all-fields constructor.
 */
package com.valvanor.player.vpnFiles;

/**
 * A row of the WgProfile table: a WireGuard configuration the user downloaded ("local") or the
 * provider sent ("remote").
 */
public class WgProfile {
    private int id;
    /**
     * Shown in the list and compared with the stored connected name, so tapping a profile that
     * shares its name with the connected one disconnects instead of connecting.
     */
    private String profileName;
    /**
     * Full WireGuard configuration text; WireGuardActivity parses it with Config.parse each time
     * the profile is brought up, so it has to remain valid configuration text.
     */
    private String configData;
    private String source;
    private String country;
    private String logo;
    /**
     * Peer endpoint taken from the Config parsed at download time; it is shown in brackets after
     * the name.
     */
    private String endpoint;
    private boolean active;
    private long dateAdded;

    public WgProfile() {
    }

    public WgProfile(int id, String profileName, String configData, String source, String country, String logo, String endpoint, boolean active, long dateAdded) {
        this.id = id;
        this.profileName = profileName;
        this.configData = configData;
        this.source = source;
        this.country = country;
        this.logo = logo;
        this.endpoint = endpoint;
        this.active = active;
        this.dateAdded = dateAdded;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getConfigData() {
        return configData;
    }

    public void setConfigData(String configData) {
        this.configData = configData;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }
}
