package com.welravia.global.video.bean;

/** Answer of an SMS code request (3.5.1); data is the text to show. */
public class MobileCodeBean2 {

    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
