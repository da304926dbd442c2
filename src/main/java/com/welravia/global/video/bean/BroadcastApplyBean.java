/*
 * Holds the answer to a broadcast or talk apply, whose DataBean carries one of two field sets
 * naming the media server and stream.
 */
package com.welravia.global.video.bean;

/** Answer of a broadcast or talk apply: where to send the audio. */
public class BroadcastApplyBean {

    /**
     * An int here, unlike BaseBean's String code.
     */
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

    /** mediaIp/mediaPort/mediaSsrc/serialNum (older platforms) or accessIp/accessPort/ssrc/streamUuid (3.5.1) */
    public static class DataBean {

        private String mediaIp;
        /**
         * An int, so it reads 0 when the answer omits it; a 3.5.1 answer leaves this at 0 and
         * fills accessPort instead.
         */
        private int mediaPort;
        private String mediaSsrc;
        private String serialNum;
        /**
         * Null on older platforms, which fill mediaIp instead; callers pick whichever field set is
         * non-null.
         */
        private String accessIp;
        private int accessPort;
        private String ssrc;
        private String streamUuid;

        public String getMediaIp() {
            return mediaIp;
        }

        public int getMediaPort() {
            return mediaPort;
        }

        public String getMediaSsrc() {
            return mediaSsrc;
        }

        public String getSerialNum() {
            return serialNum;
        }

        public String getAccessIp() {
            return accessIp;
        }

        public int getAccessPort() {
            return accessPort;
        }

        public String getSsrc() {
            return ssrc;
        }

        public String getStreamUuid() {
            return streamUuid;
        }
    }
}
