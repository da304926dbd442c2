package com.welravia.global.video.bean;

/** One page of cloud recordings (older platforms): the 3.5.1 page with its result code. */
public class RecordList extends RecordList2 {

    private int code;

    public int getCode() {
        return code;
    }
}
