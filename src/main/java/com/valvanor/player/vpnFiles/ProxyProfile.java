/*
 * Mutable holder for one proxy profile, with a getter and setter per column. It has no logic and
 * does no checks, so any value, including null or a port out of range, is stored as given.
 */
package com.valvanor.player.vpnFiles;

/**
 * A row of the ProxyProfile table: a proxy the user added ("local") or the provider sent ("remote").
 */
public class ProxyProfile {
    /**
     * Row id; 0 on a new object until set.
     */
    private int id;
    private String profileName;
    /**
     * VpnConnectionActivity shows this next to the profile name as "type host:port" in the proxy
     * list.
     */
    private String proxyType;
    private String host;
    private int port;
    private String username;
    private String password;
    private String source;
    private String country;
    private String logo;
    /**
     * false on a new object until set.
     */
    private boolean active;
    /**
     * A long whose unit this class does not fix; 0 until set.
     */
    private long dateAdded;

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

    public String getProxyType() {
        return proxyType;
    }

    public void setProxyType(String proxyType) {
        this.proxyType = proxyType;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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
