/*
 * Holds the list of recording spans a GB-cascade device has for a queried period.
 */
package com.welravia.global.video.bean;

import java.util.List;

/** GB-cascade recording files of one device. */
public class CloudFileBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** Start and end in epoch milliseconds */
    public static class DataBean {

        /**
         * Kept as long because epoch milliseconds far exceed 2,147,483,647 and would overflow an
         * int.
         */
        private long startTime;
        private long endTime;

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
