/*
 * Parsed answer with a result code and a DataBean whose only value is the string sn. data stays
 * null when nothing filled it.
 */
package com.welravia.global.video.bean;

/** Device-side recording info; sn identifies the recording session. */
public class LocalVideoInfo {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String sn;

        public String getSn() {
            return sn;
        }
    }
}
