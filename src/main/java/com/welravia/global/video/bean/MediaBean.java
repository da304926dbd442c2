/*
 * Mutable record for one capture file on the phone: path, display name, MIME type, modification
 * time as a number and as text, and a selection flag. Each value is set through its own setter.
 */
package com.welravia.global.video.bean;

/** A local capture file (image or video). */
public class MediaBean {

    private String path;
    private String displayName;
    private String mimeType;
    /**
     * This is the numeric time. setModifyTimestamp does not update modifyTimeString, so both
     * setters have to be called to keep them matching.
     */
    private long modifyTimestamp;
    private String modifyTimeString;
    /**
     * Selection flag for the client only; it starts false for each new instance.
     */
    private boolean check;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getModifyTimestamp() {
        return modifyTimestamp;
    }

    public void setModifyTimestamp(long modifyTimestamp) {
        this.modifyTimestamp = modifyTimestamp;
    }

    public void setModifyTimeString(String modifyTimeString) {
        this.modifyTimeString = modifyTimeString;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
