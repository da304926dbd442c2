/*
 * Pairs one MediaBean with a numeric timestamp and a date text for its day. The date text is set
 * on its own and is not derived from the timestamp here.
 */
package com.welravia.global.video.bean;

/** A local capture with the day it belongs to. */
public class MultiPhotoEntity {

    private long timestamp;
    private String modifyDate;
    private MediaBean imageInfo;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public MediaBean getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(MediaBean imageInfo) {
        this.imageInfo = imageInfo;
    }
}
