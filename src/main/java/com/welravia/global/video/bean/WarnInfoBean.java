/*
 * Parsed page of alarms: a result code, a message and a DataBean with a total and alarm rows. Each
 * row identifies the alarm and its device and gives the time and description as strings. The
 * method, priority and read state are ints.
 */
package com.welravia.global.video.bean;

import java.util.List;

/** One page of alarms. */
public class WarnInfoBean {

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

        public static class RecordsBean {

            /**
             * alarmId is a String while deviceId is an int; the device is also named by deviceNum.
             */
            private String alarmId;
            private int deviceId;
            private String deviceNum;
            /**
             * This is a String, so comparing or ordering alarm times needs parsing first.
             */
            private String alarmTime;
            private String alarmDescription;
            private int alarmMethod;
            private int alarmPriority;
            private int isRead;

            public String getAlarmId() {
                return alarmId;
            }

            public int getDeviceId() {
                return deviceId;
            }

            public String getDeviceNum() {
                return deviceNum;
            }

            public String getAlarmTime() {
                return alarmTime;
            }

            public String getAlarmDescription() {
                return alarmDescription;
            }

            public int getAlarmMethod() {
                return alarmMethod;
            }

            public int getAlarmPriority() {
                return alarmPriority;
            }

            public int getIsRead() {
                return isRead;
            }

            /**
             * This is the only setter in the row, so the read state can be changed on an existing
             * row in place.
             */
            public void setIsRead(int isRead) {
                this.isRead = isRead;
            }
        }
    }
}
