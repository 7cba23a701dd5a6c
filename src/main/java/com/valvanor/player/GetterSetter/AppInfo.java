package com.valvanor.player.GetterSetter;

/**
 * AppInfo class for defining the App Information
 */
public class AppInfo {

    /**
     * Fields are package-private, so classes in this package can read and write them without going
     * through the setters.
     */
    String AppName;
    String pkgName;

    /**
     * AppInfo class for defining the App Information
     *
     * @param appName for App Name
     * @param pkgName for Package Name
     */
    public AppInfo(String appName, String pkgName) {
        AppName = appName;
        this.pkgName = pkgName;
    }

    public String getAppName() {
        return AppName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

}
