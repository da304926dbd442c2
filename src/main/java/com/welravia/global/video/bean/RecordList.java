package com.welravia.global.video.bean;

/** Cloud recordings (older platforms); only the code is read. */
public class RecordList {

    private int code;

    public int getCode() {
        return code;
    }
}
