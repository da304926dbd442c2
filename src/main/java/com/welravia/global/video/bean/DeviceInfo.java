/*
 * Holds the nested device detail read to tell where device-side recordings come from: platform
 * number, parent number and TCP support.
 */
package com.welravia.global.video.bean;

/** Device detail, read for the source of device-side recordings. */
public class DeviceInfo {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private DeviceIpcBean deviceIpc;

        public DeviceIpcBean getDeviceIpc() {
            return deviceIpc;
        }

        public static class DeviceIpcBean {

            private String platformNum;
            private String parentNum;
            /**
             * An int, so it is 0 when the answer leaves it out.
             */
            private int supportTcp;

            public String getPlatformNum() {
                return platformNum;
            }

            public String getParentNum() {
                return parentNum;
            }

            public int getSupportTcp() {
                return supportTcp;
            }
        }
    }
}
