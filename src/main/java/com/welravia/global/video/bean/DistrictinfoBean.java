/*
 * Holds one page of child districts together with paging totals and device counts for the current
 * district.
 */
package com.welravia.global.video.bean;

import java.io.Serializable;
import java.util.List;

/** One page of districts below a district. */
public class DistrictinfoBean {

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

        /**
         * total counts all records across pages, while pages is how many pages that makes at the
         * requested size.
         */
        private int total;
        private int pages;
        /**
         * Counts for the current district itself, separate from each child record's own counts
         * below.
         */
        private int currentDeviceCount;
        private int currentDeviceOnlineCount;
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public int getPages() {
            return pages;
        }

        public int getCurrentDeviceCount() {
            return currentDeviceCount;
        }

        public int getCurrentDeviceOnlineCount() {
            return currentDeviceOnlineCount;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * Only this nested record is Serializable, so a single record can be passed whole through
         * Java serialization without the page around it.
         */
        public static class RecordsBean implements Serializable {

            private String districtId;
            private String districtName;
            private int deviceCount;
            private int deviceOnlineCount;

            public String getDistrictId() {
                return districtId;
            }

            public String getDistrictName() {
                return districtName;
            }

            public int getDeviceCount() {
                return deviceCount;
            }

            public int getDeviceOnlineCount() {
                return deviceOnlineCount;
            }
        }
    }
}
