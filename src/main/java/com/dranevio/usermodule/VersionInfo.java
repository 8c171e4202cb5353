/*
 * Carries two parallel sets of update details, each a description, a file path and a version
 * string, one set plain and one prefixed with app. Each getter and setter reads or writes its
 * field directly with no checks, so unset fields stay null.
 */
package com.dranevio.usermodule;

public class VersionInfo {
    private String updateInfo;
    private String filePath;
    private String version;

    /**
     * The app-prefixed set, independent of the plain set above.
     */
    private String appUpdateInfo;
    private String appFilePath;
    private String appVersion;


    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAppFilePath() {
        return appFilePath;
    }

    public void setAppFilePath(String appFilePath) {
        this.appFilePath = appFilePath;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAppUpdateInfo() {
        return appUpdateInfo;
    }

    public void setAppUpdateInfo(String appUpdateInfo) {
        this.appUpdateInfo = appUpdateInfo;
    }


}
