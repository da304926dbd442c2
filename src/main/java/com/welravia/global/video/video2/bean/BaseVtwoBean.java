package com.welravia.global.video.video2.bean;

/** Common v2 answer: returnCode "1" is success. */
public class BaseVtwoBean {

    private String returnCode;
    private String msg;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }
}
