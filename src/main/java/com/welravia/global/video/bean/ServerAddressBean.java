/*
 * Answer with a result code, a message, a login URL string and a result typed as Object. The shape
 * of result is not fixed here, so callers must check its runtime type.
 */
package com.welravia.global.video.bean;

/** Platform address of a province. */
public class ServerAddressBean {

    private int code;
    private String msg;
    private String loginUrl;
    private Object result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public Object getResult() {
        return result;
    }
}
