package com.welravia.global.video.audio.config;

/**
 * Where and how talk audio is sent: media server address, the stream's SSRC, the capture type,
 * "TCP" or anything else for UDP, and how many leading bytes of each pack the sender skips.
 */
public class FFcsAudioConfig {

    private String ip;
    private int port;
    private String ssrc;
    private int audioType;
    private String protocol;
    private int startIndex;

    public FFcsAudioConfig(String ip, int port, String ssrc, int audioType, String protocol, int startIndex) {
        this.ip = ip;
        this.port = port;
        this.ssrc = ssrc;
        this.audioType = audioType;
        this.protocol = protocol;
        this.startIndex = startIndex;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getSsrc() {
        return ssrc;
    }

    public int getAudioType() {
        return audioType;
    }

    public String getProtocol() {
        return protocol;
    }

    public int getStartIndex() {
        return startIndex;
    }
}
