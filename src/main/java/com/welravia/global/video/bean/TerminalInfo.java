/*
 * Answer with a result code, a message and a DataBean whose single value is the terminal's device
 * number.
 */
package com.welravia.global.video.bean;

/** The user's talk terminal. */
public class TerminalInfo {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String deviceNum;

        public String getDeviceNum() {
            return deviceNum;
        }
    }
}
