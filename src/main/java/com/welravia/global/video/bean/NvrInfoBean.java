/*
 * Parsed page of recorders: a result code, a message and a DataBean with a total and rows. Each
 * row gives a device id, a name, an online flag, the number of attached devices and how many of
 * them are online.
 */
package com.welravia.global.video.bean;

import java.io.Serializable;
import java.util.List;

/** One page of NVRs/DVRs in a district. */
public class NvrInfoBean {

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

        private int total;
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * Serializable, so a row can be put into an Intent or Bundle as it is. Being a static
         * nested class, it serializes without the enclosing DataBean.
         */
        public static class RecordsBean implements Serializable {

            private int deviceId;
            private String deviceName;
            private int isOnline;
            /**
             * The offline count is deviceCount − deviceOnlineCount; for example, 8 and 5 give 3.
             */
            private int deviceCount;
            private int deviceOnlineCount;

            public int getDeviceId() {
                return deviceId;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public int getIsOnline() {
                return isOnline;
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
