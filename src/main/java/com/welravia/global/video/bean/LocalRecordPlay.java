/*
 * Holds a playback answer. The envelope has a numeric code, a message, a string path and uuid, and
 * three untyped extras. Its data payload lists stream addresses in several formats along with a
 * few numeric stream fields. Both classes only store and return values; nothing picks one address
 * over another or checks the code.
 */
package com.welravia.global.video.bean;

import java.io.Serializable;

/**
 * Serializable lets the whole answer be written out as one object graph, which also requires the
 * nested DataBean to be Serializable. ret, info and body are typed Object, so serializing throws
 * NotSerializableException if any of them holds a value that is not Serializable.
 */
public class LocalRecordPlay implements Serializable {

    private int code;
    private String msg;
    private DataBean data;
    private String path;
    private Object ret;
    private Object info;
    private Object body;
    private String uuid;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Object getRet() {
        return ret;
    }

    public void setRet(Object ret) {
        this.ret = ret;
    }

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * As a static nested class it can also be serialized alone, without the outer answer.
     */
    public static class DataBean implements Serializable {

        /**
         * Each address is a separate string that stays null unless set, so an answer that offers
         * only some formats leaves the others null.
         */
        private String rtmp;
        private String flvuri;
        private String rtsp;
        private String httpFlv;
        private String httpM3u8;
        /**
         * videoCode, state, pushStreamType and streamId are ints that read 0 when never set, so a
         * stored 0 cannot be told apart from a missing value.
         */
        private int videoCode;

        private int state;

        private int pushStreamType;

        private String serialNum;

        /**
         * streamId and streamUuid are stored side by side, and nothing here keeps them consistent
         * with each other.
         */
        private int streamId;
        private String streamUuid;

        public String getSerialNum() {
            return serialNum;
        }

        public void setSerialNum(String serialNum) {
            this.serialNum = serialNum;
        }

        public String getRtsp() {
            return rtsp;
        }

        public void setRtsp(String rtsp) {
            this.rtsp = rtsp;
        }

        public String getFlvuri() {
            return flvuri;
        }

        public void setFlvuri(String flvuri) {
            this.flvuri = flvuri;
        }

        public String getRtmp() {
            return rtmp;
        }

        public void setRtmp(String rtmp) {
            this.rtmp = rtmp;
        }

        public int getStreamId() {
            return streamId;
        }

        public void setStreamId(int streamId) {
            this.streamId = streamId;
        }

        public String getStreamUuid() {
            return streamUuid;
        }

        public void setStreamUuid(String streamUuid) {
            this.streamUuid = streamUuid;
        }

        public String getHttpFlv() {
            return httpFlv;
        }

        public void setHttpFlv(String httpFlv) {
            this.httpFlv = httpFlv;
        }

        public String getHttpM3u8() {
            return httpM3u8;
        }

        public void setHttpM3u8(String httpM3u8) {
            this.httpM3u8 = httpM3u8;
        }

        public int getVideoCode() {
            return videoCode;
        }

        public void setVideoCode(int videoCode) {
            this.videoCode = videoCode;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getPushStreamType() {
            return pushStreamType;
        }

        public void setPushStreamType(int pushStreamType) {
            this.pushStreamType = pushStreamType;
        }
    }
}
