/*
 * Answer holding only a result code and a message, read through getters.
 */
package com.welravia.global.video.bean;

/** Answer of updateDeviceName. */
public class UpdateDevNameBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
