/*
 * Holds a device-tree answer as plain data. The outer object is an envelope with a numeric code, a
 * message, a data payload and two untyped extras. The payload keeps three separate lists: district
 * nodes, NVR nodes and IPC nodes. No method here derives or checks anything: each getter returns
 * the stored field and each setter overwrites it, so unset lists stay null and unset numbers stay
 * 0. District and NVR nodes are Serializable, while IPC nodes are Parcelable and write themselves
 * field by field, including a local checked flag.
 */
package com.welravia.global.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class GetDistricDeviceTreeBean {

    private int code;
    private String msg;
    private DataBean data;
    /**
     * path and uuid are typed Object, so whatever value is stored comes back unchanged and callers
     * must cast it themselves.
     */
    private Object path;
    private Object uuid;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getPath() {
        return path;
    }

    public void setPath(Object path) {
        this.path = path;
    }

    public Object getUuid() {
        return uuid;
    }

    public void setUuid(Object uuid) {
        this.uuid = uuid;
    }

    /**
     * Keeps the three node lists side by side rather than nested; nothing in these classes links
     * an NVR or IPC node to a district node.
     */
    public static class DataBean {
        private List<DistrictNodeBean> districtNode;
        private List<NvrNodesBean> nvrNodes;
        private List<IpcNodesBean> ipcNodes;

        public List<DistrictNodeBean> getDistrictNode() {
            return districtNode;
        }

        public void setDistrictNode(List<DistrictNodeBean> districtNode) {
            this.districtNode = districtNode;
        }

        public List<NvrNodesBean> getNvrNodes() {
            return nvrNodes;
        }

        public void setNvrNodes(List<NvrNodesBean> nvrNodes) {
            this.nvrNodes = nvrNodes;
        }

        public List<IpcNodesBean> getIpcNodes() {
            return ipcNodes;
        }

        public void setIpcNodes(List<IpcNodesBean> ipcNodes) {
            this.ipcNodes = ipcNodes;
        }

        /**
         * As a static nested class it holds no reference to the outer objects, so it can be
         * serialized on its own even though GetDistricDeviceTreeBean and DataBean are not
         * Serializable.
         */
        public static class DistrictNodeBean implements Serializable {

            private String districtId;
            private String districtName;
            /**
             * deviceCount and deviceOnlineCount are independent ints; nothing keeps the online
             * count at or below the total, and both read 0 when never set.
             */
            private int deviceCount;
            private int deviceOnlineCount;

            /**
             * Each of the three node types carries its own deviceStandType int, and no code here
             * interprets its value.
             */
            private int deviceStandType;

            public int getDeviceStandType() {
                return deviceStandType;
            }

            public void setDeviceStandType(int deviceStandType) {
                this.deviceStandType = deviceStandType;
            }

            public String getDistrictId() {
                return districtId;
            }

            public void setDistrictId(String districtId) {
                this.districtId = districtId;
            }

            public String getDistrictName() {
                return districtName;
            }

            public void setDistrictName(String districtName) {
                this.districtName = districtName;
            }

            public int getDeviceCount() {
                return deviceCount;
            }

            public void setDeviceCount(int deviceCount) {
                this.deviceCount = deviceCount;
            }

            public int getDeviceOnlineCount() {
                return deviceOnlineCount;
            }

            public void setDeviceOnlineCount(int deviceOnlineCount) {
                this.deviceOnlineCount = deviceOnlineCount;
            }
        }

        /**
         * Like the district node, this is a Serializable static nested class. Its deviceId is a
         * String, while IpcNodesBean uses an int deviceId, so ids from the two types cannot be
         * compared without conversion.
         */
        public static class NvrNodesBean implements Serializable {

            private String deviceId;
            private String deviceNum;
            private String deviceName;
            private int isOnline;
            private int deviceCount;
            private int deviceOnlineCount;
            private int deviceStandType;

            public int getDeviceStandType() {
                return deviceStandType;
            }

            public void setDeviceStandType(int deviceStandType) {
                this.deviceStandType = deviceStandType;
            }

            public String getDeviceId() {
                return deviceId;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public String getDeviceNum() {
                return deviceNum;
            }

            public void setDeviceNum(String deviceNum) {
                this.deviceNum = deviceNum;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public int getIsOnline() {
                return isOnline;
            }

            public void setIsOnline(int isOnline) {
                this.isOnline = isOnline;
            }

            public int getDeviceCount() {
                return deviceCount;
            }

            public void setDeviceCount(int deviceCount) {
                this.deviceCount = deviceCount;
            }

            public int getDeviceOnlineCount() {
                return deviceOnlineCount;
            }

            public void setDeviceOnlineCount(int deviceOnlineCount) {
                this.deviceOnlineCount = deviceOnlineCount;
            }
        }

        /**
         * Parcelable lets the node travel inside a Parcel, for example in an Intent or Bundle. The
         * Parcel constructor and writeToParcel must handle the same fields in the same order and
         * with the same types, or every field after the first mismatch is read from the wrong
         * bytes.
         */
        public static class IpcNodesBean implements Parcelable {
            /**
             * Android needs this public static CREATOR to rebuild the object. createFromParcel
             * delegates to the Parcel constructor, and newArray returns an array of the given size
             * whose slots are all null.
             */
            public static final Creator<IpcNodesBean> CREATOR = new Creator<IpcNodesBean>() {
                @Override
                public IpcNodesBean createFromParcel(Parcel source) {
                    return new IpcNodesBean(source);
                }

                @Override
                public IpcNodesBean[] newArray(int size) {
                    return new IpcNodesBean[size];
                }
            };

            private int deviceId;
            private String deviceNum;
            private String deviceName;
            private int isOnline;

            private int deviceSpaceCount;

            /**
             * The support values are plain ints with no checked range; a node never given them
             * keeps 0 in each.
             */
            private int supportTcp;

            private int supportPtz;
            private int supportZoom;

            private int supportVoiceCall;                   //语音对讲

            private int deviceStandType;

            /**
             * isCheck starts false on a new instance and is carried through the parcel, so a
             * selection made before the node is passed along survives the round trip.
             */
            private boolean isCheck = false;


            public int getDeviceId() {
                return deviceId;
            }

            public void setDeviceId(int deviceId) {
                this.deviceId = deviceId;
            }

            public String getDeviceNum() {
                return deviceNum;
            }

            public void setDeviceNum(String deviceNum) {
                this.deviceNum = deviceNum;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public int getIsOnline() {
                return isOnline;
            }

            public void setIsOnline(int isOnline) {
                this.isOnline = isOnline;
            }

            public int getDeviceSpaceCount() {
                return deviceSpaceCount;
            }

            public void setDeviceSpaceCount(int deviceSpaceCount) {
                this.deviceSpaceCount = deviceSpaceCount;
            }


            public int getSupportTcp() {
                return supportTcp;
            }

            public void setSupportTcp(int supportTcp) {
                this.supportTcp = supportTcp;
            }

            public int getSupportPtz() {
                return supportPtz;
            }

            public void setSupportPtz(int supportPtz) {
                this.supportPtz = supportPtz;
            }

            public int getSupportZoom() {
                return supportZoom;
            }

            public void setSupportZoom(int supportZoom) {
                this.supportZoom = supportZoom;
            }

            public int getSupportVoiceCall() {
                return supportVoiceCall;
            }

            public void setSupportVoiceCall(int supportVoiceCall) {
                this.supportVoiceCall = supportVoiceCall;
            }

            public int getDeviceStandType() {
                return deviceStandType;
            }

            public void setDeviceStandType(int deviceStandType) {
                this.deviceStandType = deviceStandType;
            }

            public boolean isCheck() {
                return isCheck;
            }

            public void setCheck(boolean check) {
                isCheck = check;
            }

            public IpcNodesBean() {
            }

            /**
             * Reads in exactly the order writeToParcel writes: deviceId, deviceNum, deviceName,
             * isOnline, deviceSpaceCount, supportTcp, supportPtz, supportZoom, supportVoiceCall,
             * deviceStandType, then the checked byte. A new field must be added at the same
             * position in both methods.
             */
            protected IpcNodesBean(Parcel in) {
                this.deviceId = in.readInt();
                // readString gives back null when null was written, so a node sent without a
                // number or name returns with null, not an empty string.
                this.deviceNum = in.readString();
                this.deviceName = in.readString();
                this.isOnline = in.readInt();

                this.deviceSpaceCount = in.readInt();
                this.supportTcp = in.readInt();
                this.supportPtz = in.readInt();
                this.supportZoom = in.readInt();

                this.supportVoiceCall = in.readInt();
                this.deviceStandType = in.readInt();

                // Any nonzero byte reads as true. writeToParcel writes only 1 or 0, so a checked
                // node goes out as 1 and comes back true.
                this.isCheck = in.readByte() != 0;
            }

            @Override
            public int describeContents() {
                // 0 declares that the parcel holds no special objects such as file descriptors,
                // which matches the ints, strings and single byte written below.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.deviceId);
                dest.writeString(this.deviceNum);
                dest.writeString(this.deviceName);
                dest.writeInt(this.isOnline);

                dest.writeInt(this.deviceSpaceCount);
                dest.writeInt(this.supportTcp);
                dest.writeInt(this.supportPtz);
                dest.writeInt(this.supportZoom);

                dest.writeInt(this.supportVoiceCall);
                dest.writeInt(this.deviceStandType);

                // The flag is packed into one byte, true as 1 and false as 0, which matches the !=
                // 0 test in the Parcel constructor.
                dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
            }
        }
    }
}
