/*
 * Answer of a device-info update: just a result code and a message.
 */
package com.welravia.global.video.bean;

/** Answer of updateDeviceInfo. */
public class UpdateDeviceInfoBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
