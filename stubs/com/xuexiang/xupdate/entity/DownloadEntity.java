// Stand-in for XUpdate (not served by the registry): written from this app's calls only.
package com.xuexiang.xupdate.entity;

/** Where the apk comes from and, once a download finished, its size in bytes (0 = not known). */
public class DownloadEntity {
    private String downloadUrl;
    private long size;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public DownloadEntity setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public long getSize() {
        return size;
    }

    public DownloadEntity setSize(long size) {
        this.size = size;
        return this;
    }
}
