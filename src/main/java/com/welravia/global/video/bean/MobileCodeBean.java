package com.welravia.global.video.bean;

/** Answer of an SMS code request. */
public class MobileCodeBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
