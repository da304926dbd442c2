// Stand-in for XUpdate (not served by the registry): written from this app's calls only.
package com.xuexiang.xupdate.entity;

/** One update as the parser describes it. */
public class UpdateEntity {
    private boolean hasUpdate;
    private boolean isIgnorable;
    private boolean isForce;
    private String versionName;
    private String updateContent;
    private final DownloadEntity downloadEntity = new DownloadEntity();

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public UpdateEntity setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
        return this;
    }

    public boolean isIgnorable() {
        return isIgnorable;
    }

    public UpdateEntity setIsIgnorable(boolean isIgnorable) {
        this.isIgnorable = isIgnorable;
        return this;
    }

    public boolean isForce() {
        return isForce;
    }

    public UpdateEntity setForce(boolean force) {
        isForce = force;
        return this;
    }

    public String getVersionName() {
        return versionName;
    }

    public UpdateEntity setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public UpdateEntity setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
        return this;
    }

    public String getDownloadUrl() {
        return downloadEntity.getDownloadUrl();
    }

    public UpdateEntity setDownloadUrl(String downloadUrl) {
        downloadEntity.setDownloadUrl(downloadUrl);
        return this;
    }

    public long getSize() {
        return downloadEntity.getSize();
    }

    public DownloadEntity getDownLoadEntity() {
        return downloadEntity;
    }
}
