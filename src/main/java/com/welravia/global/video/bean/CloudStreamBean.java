/*
 * Holds the answer that gives the playback stream of one GB-cascade recording.
 */
package com.welravia.global.video.bean;

/** Playback stream of one GB-cascade recording. */
public class CloudStreamBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The stream address, handed on as text; it is null when the answer has no data.
         */
        private String rtsp;

        public String getRtsp() {
            return rtsp;
        }
    }
}
