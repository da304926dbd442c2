/*
 * Holds the v2 district answer: a returnCode and a flat list of districts, each pointing to its
 * parent by parentId and carrying its cameras. DeviceListActivityVtwo rebuilds the levels from the
 * parentId links and passes single cameras to other screens as Parcelable extras.
 */
package com.welravia.global.video.video2.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** v2 district tree with its cameras. */
public class DistrictTreeBean {

    private String returnCode;
    /**
     * DeviceListActivityVtwo treats districts whose parentId is "0" as the top level.
     */
    private List<ResultBean> result;

    public String getReturnCode() {
        return returnCode;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /** One district; parentId links it to the district above */
    public static class ResultBean {

        private String districtId;
        private String districtName;
        private String parentId;
        /**
         * May be null; the list screen then treats the district as having no cameras.
         */
        private List<DeviceListBean> deviceList;

        public String getDistrictId() {
            return districtId;
        }

        public String getDistrictName() {
            return districtName;
        }

        public String getParentId() {
            return parentId;
        }

        public List<DeviceListBean> getDeviceList() {
            return deviceList;
        }

        /** v2 camera; passed between screens, so Parcelable. */
        public static class DeviceListBean implements Parcelable {

            /**
             * Rebuilds a camera from a Parcel on the receiving side, as with the "device" extra or
             * the "checkList" list.
             */
            public static final Creator<DeviceListBean> CREATOR = new Creator<DeviceListBean>() {
                @Override
                public DeviceListBean createFromParcel(Parcel in) {
                    return new DeviceListBean(in);
                }

                @Override
                public DeviceListBean[] newArray(int size) {
                    return new DeviceListBean[size];
                }
            };

            private int deviceId;
            private String deviceNum;
            private String deviceName;
            /**
             * The list screen treats 1 as online and any other value as offline.
             */
            private int isOnline;
            private int isSupportPtz;

            /**
             * Camera beans keep Object equality, so a camera rebuilt from a Parcel never equals
             * the original when a list is searched.
             */
            public DeviceListBean() {
            }

            /**
             * Reads fields in exactly the order writeToParcel writes them; a new field must go at
             * the same place in both, or values shift into the wrong fields.
             */
            protected DeviceListBean(Parcel in) {
                deviceId = in.readInt();
                deviceNum = in.readString();
                deviceName = in.readString();
                isOnline = in.readInt();
                isSupportPtz = in.readInt();
            }

            public int getDeviceId() {
                return deviceId;
            }

            public String getDeviceNum() {
                return deviceNum;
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

            public int getIsSupportPtz() {
                return isSupportPtz;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // same order as the Parcel constructor reads
                dest.writeInt(deviceId);
                dest.writeString(deviceNum);
                dest.writeString(deviceName);
                dest.writeInt(isOnline);
                dest.writeInt(isSupportPtz);
            }
        }
    }
}
