/*
 * Mutable holder for one OpenVPN server row, with a getter and setter per column and no logic of
 * its own.
 */
package com.valvanor.player.vpnFiles;

/**
 * A row of the ServerFile table: an OpenVPN server (its .ovpn file and credentials); remote rows
 * come from the provider.
 */
public class ServerFile {
    private int id;
    /**
     * The display name in the server list, and the name stored as the connected server after a
     * successful connect.
     */
    private String countryName;
    /**
     * Passed unchanged, with the password, to OpenVpnApi.startVpn.
     */
    private String ovpnUserName;
    private String ovpnUserPassword;
    /**
     * VpnConnectionActivity.readConfig treats it as an http(s) URL, a path to a local file, or
     * otherwise as the configuration text itself.
     */
    private String filePath;
    private boolean remoteVpn;
    private String country;
    private String logo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getOvpnUserName() {
        return ovpnUserName;
    }

    public void setOvpnUserName(String ovpnUserName) {
        this.ovpnUserName = ovpnUserName;
    }

    public String getOvpnUserPassword() {
        return ovpnUserPassword;
    }

    public void setOvpnUserPassword(String ovpnUserPassword) {
        this.ovpnUserPassword = ovpnUserPassword;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isRemoteVpn() {
        return remoteVpn;
    }

    public void setRemoteVpn(boolean remoteVpn) {
        this.remoteVpn = remoteVpn;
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
}
