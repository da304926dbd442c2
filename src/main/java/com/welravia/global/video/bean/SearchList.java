/*
 * Camera search answer with a result code, a message and a DataBean whose records use
 * DeviceListBean.DataBean as their element type. A change to that type therefore also changes what
 * this answer holds.
 */
package com.welravia.global.video.bean;

import java.util.List;

/** Camera search answer. */
public class SearchList {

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

        private List<DeviceListBean.DataBean> records;

        public List<DeviceListBean.DataBean> getRecords() {
            return records;
        }
    }
}
