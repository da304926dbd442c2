package com.welravia.global.video.audio.config;

/**
 * One block of audio on its way to the sender: the bytes, how many of them count, and their kind.
 */
public class DataPack {

    private byte[] pack;
    private int size;
    private int type;

    public byte[] getPack() {
        return pack;
    }

    public void setPack(byte[] pack) {
        this.pack = pack;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
