/*
 * Holds the answer to a broadcast confirm or break, with per-device results in one of two shapes.
 */
package com.welravia.global.video.bean;

import java.util.List;

/** Answer of a broadcast confirm or break. */
public class BroadcastBaseBean {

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

    /** busyList/failList: device numbers (older platforms); broadcastInfoList: one result per device (3.5.1) */
    public static class DataBean {

        private List<String> busyList;
        private List<String> failList;
        /**
         * DetailsBean here is the package's top-level class with its result field, not BaseBean's
         * nested class with a message.
         */
        private List<DetailsBean> broadcastInfoList;

        public List<String> getBusyList() {
            return busyList;
        }

        public List<String> getFailList() {
            return failList;
        }

        public List<DetailsBean> getBroadcastInfoList() {
            return broadcastInfoList;
        }
    }
}
