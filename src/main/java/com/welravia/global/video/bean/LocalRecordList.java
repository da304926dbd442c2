/*
 * Parsed answer listing recordings kept on the device: a result code, and a DataBean with a total
 * and rows that carry only a start and an end time.
 */
package com.welravia.global.video.bean;

import java.util.List;

/** One page of device-side recordings. */
public class LocalRecordList {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int total;
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        /** Start and end in epoch milliseconds */
        public static class RecordsBean {

            /**
             * A row's length is endTime − startTime; for example, 1,000,000 and 1,060,000 give
             * 60,000 ms, one minute.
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
}
