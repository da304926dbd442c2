/*
 * Models a device-space response: a status code, a message, a path, a uuid, a details list and a
 * list of DataBean records. Each record describes one storage sub-space tied to a device, with its
 * capacity, usage, routes, storage server and time settings. Every member is a plain field with a
 * getter and setter, with no validation, defaults or derived values, so other code fills and reads
 * these objects entirely. Unlike DeviceListBean.DataBean, this DataBean is not Parcelable, so it
 * cannot be put into a Bundle as a Parcelable without converting it first.
 */
package com.welravia.global.video.bean;

import java.util.List;

public class DeviceSpace {

    private int code;
    private String msg;
    /**
     * path and uuid sit at the top level beside code and msg, not inside the records.
     */
    private String path;
    private String uuid;
    /**
     * details and data are separate lists. Either is null until set, and the getters return the
     * stored list without copying it.
     */
    private List<DetailsBean> details;
    private List<DataBean> data;

    public List<DetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsBean> details) {
        this.details = details;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One sub-space record. When never set, ints and doubles are 0 and strings are null.
     */
    public static class DataBean {

        private int spaceId;
        /**
         * Each record carries deviceId, deviceName and deviceNum, so it names its device without a
         * lookup in another response.
         */
        private int deviceId;
        private int tenantId;
        private int spaceFlag;
        private String cloudIp;
        private int subSpaceType;
        private String areaCode;
        private String subSpaceId;
        private String subSpaceName;
        /**
         * Size and used size are raw doubles. No unit conversion, ratio or remainder is computed
         * here.
         */
        private double subSpaceSize;
        private double subSpaceUsedSize;
        private int channelNumber;
        private String channelVideoNum;
        /**
         * Stored and returned as received; this class neither builds nor checks it.
         */
        private String accessToken;
        /**
         * route, subSpacePath and tcpRoute are separate strings, and nothing here chooses between
         * them.
         */
        private String route;
        private String subSpacePath;
        private String tcpRoute;
        private String storageServerIp;
        private String storageServerName;
        /**
         * bitRate is a double and storageTime an int. Neither is used in any calculation in this
         * class.
         */
        private double bitRate;
        private int storageTime;
        /**
         * A numeric state, while storageState and strategyState below are strings, so callers
         * compare them differently.
         */
        private int state;
        private String addTime;
        private String updateTime;
        private String memo;
        private String deviceName;
        private String deviceNum;
        private String storageState;
        private String strategyState;

        public int getSpaceId() {
            return spaceId;
        }

        public void setSpaceId(int spaceId) {
            this.spaceId = spaceId;
        }

        public int getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

        /**
         * Unlike DeviceListBean.DataBean.getChannelVideoNum, this returns null rather than "" when
         * the field is unset, so code handling both record types must check for null here.
         */
        public String getChannelVideoNum() {
            return channelVideoNum;
        }

        public void setChannelVideoNum(String channelVideoNum) {
            this.channelVideoNum = channelVideoNum;
        }

        public int getTenantId() {
            return tenantId;
        }

        public void setTenantId(int tenantId) {
            this.tenantId = tenantId;
        }

        public int getSpaceFlag() {
            return spaceFlag;
        }

        public void setSpaceFlag(int spaceFlag) {
            this.spaceFlag = spaceFlag;
        }

        public String getCloudIp() {
            return cloudIp;
        }

        public void setCloudIp(String cloudIp) {
            this.cloudIp = cloudIp;
        }

        public int getSubSpaceType() {
            return subSpaceType;
        }

        public void setSubSpaceType(int subSpaceType) {
            this.subSpaceType = subSpaceType;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getSubSpaceId() {
            return subSpaceId;
        }

        public void setSubSpaceId(String subSpaceId) {
            this.subSpaceId = subSpaceId;
        }

        public String getSubSpaceName() {
            return subSpaceName;
        }

        public void setSubSpaceName(String subSpaceName) {
            this.subSpaceName = subSpaceName;
        }

        /**
         * Returns the raw double with no rounding or unit conversion.
         */
        public double getSubSpaceSize() {
            return subSpaceSize;
        }

        public void setSubSpaceSize(double subSpaceSize) {
            this.subSpaceSize = subSpaceSize;
        }

        public double getSubSpaceUsedSize() {
            return subSpaceUsedSize;
        }

        public void setSubSpaceUsedSize(double subSpaceUsedSize) {
            this.subSpaceUsedSize = subSpaceUsedSize;
        }

        public int getChannelNumber() {
            return channelNumber;
        }

        public void setChannelNumber(int channelNumber) {
            this.channelNumber = channelNumber;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getRoute() {
            return route;
        }

        public void setRoute(String route) {
            this.route = route;
        }

        public String getSubSpacePath() {
            return subSpacePath;
        }

        public void setSubSpacePath(String subSpacePath) {
            this.subSpacePath = subSpacePath;
        }

        public String getTcpRoute() {
            return tcpRoute;
        }

        public void setTcpRoute(String tcpRoute) {
            this.tcpRoute = tcpRoute;
        }

        public String getStorageServerIp() {
            return storageServerIp;
        }

        public void setStorageServerIp(String storageServerIp) {
            this.storageServerIp = storageServerIp;
        }

        public String getStorageServerName() {
            return storageServerName;
        }

        public void setStorageServerName(String storageServerName) {
            this.storageServerName = storageServerName;
        }

        public double getBitRate() {
            return bitRate;
        }

        public void setBitRate(double bitRate) {
            this.bitRate = bitRate;
        }

        public int getStorageTime() {
            return storageTime;
        }

        public void setStorageTime(int storageTime) {
            this.storageTime = storageTime;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceNum() {
            return deviceNum;
        }

        public void setDeviceNum(String deviceNum) {
            this.deviceNum = deviceNum;
        }

        /**
         * Returned as stored, with no mapping to or from the numeric state field.
         */
        public String getStorageState() {
            return storageState;
        }

        public void setStorageState(String storageState) {
            this.storageState = storageState;
        }

        public String getStrategyState() {
            return strategyState;
        }

        public void setStrategyState(String strategyState) {
            this.strategyState = strategyState;
        }
    }
}
