package com.welravia.global.video.bean;

import java.util.List;

/** Camera detail with its video channels. */
public class DeviceIpcInfo {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ChannelVideoDeviceListBean> channelVideoDeviceList;

        public List<ChannelVideoDeviceListBean> getChannelVideoDeviceList() {
            return channelVideoDeviceList;
        }

        /** One video channel; only the count of channels is read. */
        public static class ChannelVideoDeviceListBean {
        }
    }
}
