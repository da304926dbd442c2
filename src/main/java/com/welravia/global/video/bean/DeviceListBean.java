/*
 * Models a device-list response: a status code, a message and a list of DataBean records, one per
 * device, holding its address, capability flags, location and storage settings. DataBean
 * implements Parcelable so a record can pass between Android components. writeToParcel and the
 * Parcel constructor move the fields one by one in the same order, and that order is the whole
 * parcel format. addUserId and memo are left out of both, so after a round trip they hold 0 and
 * null. The getters for channelVideoNum and sourceChannelId return an empty string in place of
 * null, and every other accessor returns the field as stored.
 */
package com.welravia.global.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The outer wrapper is not Parcelable; only the DataBean records inside it can be parceled.
 */
public class DeviceListBean {

    /**
     * The status code is stored as received and nothing here interprets it. It is 0 when never
     * set.
     */
    private int code;
    private String msg;
    private List<DataBean> data;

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

    /**
     * Returns the stored list itself, not a copy, and null if it was never set, so callers should
     * check before iterating.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One device record. When a field is never set, ints are 0, strings are null and isCheck is
     * false. isOnline and the support values are plain ints whose meaning is fixed by whoever
     * fills them.
     */
    public static class DataBean implements Parcelable {

        private int deviceId;
        private int tenantId;
        private String deviceName;
        private String originNum;
        private String deviceNum;
        private String devicePsw;
        private String deviceModel;
        private String deviceIp;
        private int devicePort;
        private String deviceProtocol;
        private int deviceType;
        private int networkType;
        private int accessType;
        /**
         * isOnline and the support flags are ints, not booleans, so they go through
         * writeInt/readInt rather than the byte encoding used for isCheck.
         */
        private int isOnline;
        private int supportLocalStorage;
        private int supportPtz;
        private int supportFocus;
        private int supportAperture;
        private int supportZoom;
        private int supportTcp;
        private int deviceSpaceCount;
        private int supportVoiceCall;
        private String provinceCode;
        private String cityCode;
        private String townCode;
        private String address;
        /**
         * Coordinates are stored as strings, and converting them to numbers is left to callers.
         */
        private String longitude;
        private String latitude;
        private String factoryCode;
        private String firmwareVersion;
        private String platformNum;
        private String parentNum;
        private int state;
        private int streamProtocol;
        /**
         * Not parceled, so a DataBean rebuilt from a Parcel always has addUserId 0.
         */
        private int addUserId;
        private String addTime;
        /**
         * Unlike the int addUserId, this is a string, and it is parceled as one.
         */
        private String updateUserId;
        private String updateTime;
        /**
         * Not parceled, so memo is null after unparceling.
         */
        private String memo;
        private int videoQuality;
        private String serverCode;
        private int cloudStorageType;
        /**
         * The only boolean field. It is parceled as a single byte: 1 for true, 0 for false.
         */
        private boolean isCheck;
        private String orderByField;
        private String channelVideoNum;
        private String sourceChannelId;
        private int deviceStandType;

        public int getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

        public int getTenantId() {
            return tenantId;
        }

        public void setTenantId(int tenantId) {
            this.tenantId = tenantId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getOriginNum() {
            return originNum;
        }

        public void setOriginNum(String originNum) {
            this.originNum = originNum;
        }

        public String getDeviceNum() {
            return deviceNum;
        }

        public void setDeviceNum(String deviceNum) {
            this.deviceNum = deviceNum;
        }

        public String getDevicePsw() {
            return devicePsw;
        }

        public void setDevicePsw(String devicePsw) {
            this.devicePsw = devicePsw;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public String getDeviceIp() {
            return deviceIp;
        }

        public void setDeviceIp(String deviceIp) {
            this.deviceIp = deviceIp;
        }

        public int getDevicePort() {
            return devicePort;
        }

        public void setDevicePort(int devicePort) {
            this.devicePort = devicePort;
        }

        public String getDeviceProtocol() {
            return deviceProtocol;
        }

        public void setDeviceProtocol(String deviceProtocol) {
            this.deviceProtocol = deviceProtocol;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public int getNetworkType() {
            return networkType;
        }

        public void setNetworkType(int networkType) {
            this.networkType = networkType;
        }

        public int getAccessType() {
            return accessType;
        }

        public void setAccessType(int accessType) {
            this.accessType = accessType;
        }

        public int getIsOnline() {
            return isOnline;
        }

        public void setIsOnline(int isOnline) {
            this.isOnline = isOnline;
        }

        public int getSupportLocalStorage() {
            return supportLocalStorage;
        }

        public void setSupportLocalStorage(int supportLocalStorage) {
            this.supportLocalStorage = supportLocalStorage;
        }

        public int getSupportPtz() {
            return supportPtz;
        }

        public void setSupportPtz(int supportPtz) {
            this.supportPtz = supportPtz;
        }

        public int getSupportFocus() {
            return supportFocus;
        }

        public void setSupportFocus(int supportFocus) {
            this.supportFocus = supportFocus;
        }

        public int getSupportAperture() {
            return supportAperture;
        }

        public void setSupportAperture(int supportAperture) {
            this.supportAperture = supportAperture;
        }

        public int getSupportZoom() {
            return supportZoom;
        }

        public void setSupportZoom(int supportZoom) {
            this.supportZoom = supportZoom;
        }

        public int getSupportTcp() {
            return supportTcp;
        }

        public void setSupportTcp(int supportTcp) {
            this.supportTcp = supportTcp;
        }

        public int getDeviceSpaceCount() {
            return deviceSpaceCount;
        }

        public void setDeviceSpaceCount(int deviceSpaceCount) {
            this.deviceSpaceCount = deviceSpaceCount;
        }

        public int getSupportVoiceCall() {
            return supportVoiceCall;
        }

        public void setSupportVoiceCall(int supportVoiceCall) {
            this.supportVoiceCall = supportVoiceCall;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getTownCode() {
            return townCode;
        }

        public void setTownCode(String townCode) {
            this.townCode = townCode;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getFactoryCode() {
            return factoryCode;
        }

        public void setFactoryCode(String factoryCode) {
            this.factoryCode = factoryCode;
        }

        public String getFirmwareVersion() {
            return firmwareVersion;
        }

        public void setFirmwareVersion(String firmwareVersion) {
            this.firmwareVersion = firmwareVersion;
        }

        public String getPlatformNum() {
            return platformNum;
        }

        public void setPlatformNum(String platformNum) {
            this.platformNum = platformNum;
        }

        public String getParentNum() {
            return parentNum;
        }

        public void setParentNum(String parentNum) {
            this.parentNum = parentNum;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getStreamProtocol() {
            return streamProtocol;
        }

        public void setStreamProtocol(int streamProtocol) {
            this.streamProtocol = streamProtocol;
        }

        public int getAddUserId() {
            return addUserId;
        }

        public void setAddUserId(int addUserId) {
            this.addUserId = addUserId;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getUpdateUserId() {
            return updateUserId;
        }

        public void setUpdateUserId(String updateUserId) {
            this.updateUserId = updateUserId;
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

        public int getVideoQuality() {
            return videoQuality;
        }

        public void setVideoQuality(int videoQuality) {
            this.videoQuality = videoQuality;
        }

        public String getServerCode() {
            return serverCode;
        }

        public void setServerCode(String serverCode) {
            this.serverCode = serverCode;
        }

        public int getCloudStorageType() {
            return cloudStorageType;
        }

        public void setCloudStorageType(int cloudStorageType) {
            this.cloudStorageType = cloudStorageType;
        }

        /**
         * The getter is named isIsCheck and pairs with setIsCheck; both work on isCheck.
         */
        public boolean isIsCheck() {
            return isCheck;
        }

        public void setIsCheck(boolean isCheck) {
            this.isCheck = isCheck;
        }

        public String getOrderByField() {
            return orderByField;
        }

        public void setOrderByField(String orderByField) {
            this.orderByField = orderByField;
        }

        /**
         * Turns a null field into "" so callers can compare or concatenate without a null check.
         * The field itself stays null, and writeToParcel writes that null.
         */
        public String getChannelVideoNum() {
            if(channelVideoNum == null){
                return "";
            }else{
                return channelVideoNum;
            }
        }

        public void setChannelVideoNum(String channelVideoNum) {
            this.channelVideoNum = channelVideoNum;
        }

        /**
         * Same null-to-empty rule as getChannelVideoNum. For example, a record built with no
         * sourceChannelId returns "" here but still parcels null.
         */
        public String getSourceChannelId() {
            if(sourceChannelId == null){
                return "";
            }else{
                return sourceChannelId;
            }
        }

        public void setSourceChannelId(String sourceChannelId) {
            this.sourceChannelId = sourceChannelId;
        }

        public int getDeviceStandType() {
            return deviceStandType;
        }

        public void setDeviceStandType(int deviceStandType) {
            this.deviceStandType = deviceStandType;
        }

        /**
         * Builds an empty instance for callers and deserializers that need a no-argument
         * constructor; every field holds its default.
         */
        public DataBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes. Inserting, removing or moving one read
         * misaligns every later field; for example, swapping the deviceIp and devicePort reads
         * would read a string where an int was written.
         */
        protected DataBean(Parcel in) {
            deviceId = in.readInt();
            tenantId = in.readInt();
            deviceName = in.readString();
            originNum = in.readString();
            deviceNum = in.readString();
            devicePsw = in.readString();
            deviceModel = in.readString();
            deviceIp = in.readString();
            devicePort = in.readInt();
            deviceProtocol = in.readString();
            deviceType = in.readInt();
            networkType = in.readInt();
            accessType = in.readInt();
            isOnline = in.readInt();
            supportLocalStorage = in.readInt();
            supportPtz = in.readInt();
            supportFocus = in.readInt();
            supportAperture = in.readInt();
            supportZoom = in.readInt();
            supportTcp = in.readInt();
            deviceSpaceCount = in.readInt();
            supportVoiceCall = in.readInt();
            provinceCode = in.readString();
            cityCode = in.readString();
            townCode = in.readString();
            address = in.readString();
            longitude = in.readString();
            latitude = in.readString();
            factoryCode = in.readString();
            firmwareVersion = in.readString();
            platformNum = in.readString();
            parentNum = in.readString();
            state = in.readInt();
            streamProtocol = in.readInt();
            // addTime directly follows streamProtocol because addUserId is skipped on both sides.
            addTime = in.readString();
            updateUserId = in.readString();
            updateTime = in.readString();
            // memo is skipped here, as in writeToParcel, so videoQuality directly follows
            // updateTime.
            videoQuality = in.readInt();
            serverCode = in.readString();
            cloudStorageType = in.readInt();
            // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
            isCheck = in.readByte() != 0;
            orderByField = in.readString();
            channelVideoNum = in.readString();
            sourceChannelId = in.readString();
            deviceStandType = in.readInt();
        }

        /**
         * The framework uses this factory to rebuild records. createFromParcel delegates to the
         * Parcel constructor, and newArray allocates an array of the given size with null entries
         * for typed array reads.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * Returning 0 declares that the parcel holds no file descriptors; only ints, strings and
         * one byte are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(this.deviceId);
            parcel.writeInt(this.tenantId);
            parcel.writeString(this.deviceName);
            parcel.writeString(this.originNum);
            parcel.writeString(this.deviceNum);
            parcel.writeString(this.devicePsw);
            parcel.writeString(this.deviceModel);
            parcel.writeString(this.deviceIp);
            parcel.writeInt(this.devicePort);
            parcel.writeString(this.deviceProtocol);
            parcel.writeInt(this.deviceType);
            parcel.writeInt(this.networkType);
            parcel.writeInt(this.accessType);
            parcel.writeInt(this.isOnline);
            parcel.writeInt(this.supportLocalStorage);
            parcel.writeInt(this.supportPtz);
            parcel.writeInt(this.supportFocus);
            // From here on some writes drop the this. prefix. They still write the same field
            // values.
            parcel.writeInt(supportAperture);
            parcel.writeInt(supportZoom);
            parcel.writeInt(supportTcp);
            parcel.writeInt(deviceSpaceCount);
            parcel.writeInt(supportVoiceCall);
            parcel.writeString(provinceCode);
            parcel.writeString(cityCode);
            parcel.writeString(townCode);
            parcel.writeString(address);
            parcel.writeString(longitude);
            parcel.writeString(latitude);
            parcel.writeString(factoryCode);
            parcel.writeString(firmwareVersion);
            parcel.writeString(platformNum);
            parcel.writeString(parentNum);
            parcel.writeInt(this.state);
            parcel.writeInt(this.streamProtocol);
            // addUserId is not written before addTime, which matches the read side.
            parcel.writeString(this.addTime);
            parcel.writeString(this.updateUserId);
            parcel.writeString(this.updateTime);
            // memo is not written after updateTime, which matches the read side.
            parcel.writeInt(videoQuality);
            parcel.writeString(serverCode);
            parcel.writeInt(cloudStorageType);
            // Encodes the boolean as one byte, true as 1 and false as 0; the read side turns it
            // back with != 0.
            parcel.writeByte((byte) (isCheck ? 1 : 0));
            parcel.writeString(orderByField);
            // Writes the raw field, not the getter's value, so a null channelVideoNum stays null
            // across the parcel even though the getter returns "".
            parcel.writeString(channelVideoNum);
            parcel.writeString(sourceChannelId);
            parcel.writeInt(deviceStandType);
        }
    }


}
