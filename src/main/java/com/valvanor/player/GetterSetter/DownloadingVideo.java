/*
 * A mutable record for one download entry: display name, progress, a numeric download id, path,
 * source URL, and size and status kept as text. The seven-argument constructor is the only
 * constructor, so every field starts from caller values and can later be replaced by its setter.
 */
package com.valvanor.player.GetterSetter;

public class DownloadingVideo {
    private String name;
    /**
     * Progress is a long with no range enforced here, and nothing ties it to size.
     */
    private long progress;
    private long downloadId;
    private String path;
    private  String myUrl;
    /**
     * Size and status are free text; this class does not parse or check them.
     */
    private String size;
    private String status;

    public DownloadingVideo( String name, long progress, long downloadId, String path , String myUrl, String size, String status) {
        this.name = name;
        this.progress = progress;
        this.downloadId = downloadId;
        this.path = path;
        this.myUrl = myUrl;
        this.size = size;
        this.status = status;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public String getMyUrl() {
        return myUrl;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getProgress() {
        return progress;
    }

    public String getSize() {
        return size;
    }

    public String getStatus() {
        return status;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public void setMyUrl(String myUrl) {
        this.myUrl = myUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
