/*
 * Holds a v2 answer listing recordings: returnCode, msg, and entries that each give a start time,
 * an end time and a play URI. All fields are private with getters only, so nothing in this class
 * changes them once they are filled.
 */
package com.welravia.global.video.video2.bean;

import java.util.List;

/** v2 cloud recordings of one device. */
public class RecordListBean {

    private String returnCode;
    private String msg;
    private List<ResultBean> result;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /** Times in epoch milliseconds */
    public static class ResultBean {

        private long startTime;
        private long endTime;
        private String publicPlayUri;

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getPublicPlayUri() {
            return publicPlayUri;
        }
    }
}
