/*
 * Parsed page of cloud recordings: a total count and entries, each with a start and end time, a
 * play URI and a size. RecordList extends this class and adds only an int result code, so both
 * share these fields.
 */
package com.welravia.global.video.bean;

import java.util.List;

/** One page of cloud recordings (3.5.1). */
public class RecordList2 {

    private int totalCount;
    private List<DataBean> data;

    public int getTotalCount() {
        return totalCount;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** Times in epoch milliseconds, size in bytes */
    public static class DataBean {

        /**
         * For example, start 0 and end 300,000 ms give a five-minute clip.
         */
        private long startTime;
        private long endTime;
        private String publicPlayUri;
        private long recordSize;

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getPublicPlayUri() {
            return publicPlayUri;
        }

        public long getRecordSize() {
            return recordSize;
        }
    }
}
