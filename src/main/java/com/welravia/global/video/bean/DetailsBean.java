package com.welravia.global.video.bean;

/** Per-device broadcast result: 1 busy, 2 failed. */
public class DetailsBean {

    private int result;

    public int getResult() {
        return result;
    }
}
