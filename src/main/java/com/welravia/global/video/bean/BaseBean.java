/*
 * Holds the platform's generic JSON answer: a string code, two message fields, untyped data and a
 * list of detail messages.
 */
package com.welravia.global.video.bean;

import java.util.List;

/** Common answer: code "0" is success. Error bodies carry message or details instead. */
public class BaseBean {

    /**
     * A String, unlike the int code in the other answer beans, so it must be compared as text.
     */
    private String code;
    private String msg;
    private String message;
    private Object data;
    private List<DetailsBean> details;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * msg is the only field with a setter; every other field is filled only by the response
     * conversion.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    public static class DetailsBean {

        private String message;

        public String getMessage() {
            return message;
        }
    }
}
