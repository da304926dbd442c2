/*
 * Holds a v2 live-stream answer: returnCode, msg and the RTSP URL to play, read through getters
 * only.
 */
package com.welravia.global.video.video2.bean;

/** v2 live stream address. */
public class StreamUrlVtwoBean {

    private String returnCode;
    private String msg;
    private String rtspUrl;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getRtspUrl() {
        return rtspUrl;
    }
}
