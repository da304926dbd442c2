/*
 * Models one page of cameras: a result code, two message texts and a DataBean holding a total and
 * the row list. Each row, RecordsBean, carries a device id, number and name, online and capability
 * ints, and a selection flag kept on the client. A row can be written to and rebuilt from a
 * Parcel. The write order in writeToParcel and the read order in the Parcel constructor must stay
 * identical, field for field.
 */
package com.welravia.global.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** One page of cameras. */
public class IpcInfoMoreBean {

    private int code;
    private String msg;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * records stays null when nothing filled it, so check it before iterating.
     */
    public static class DataBean {

        private int total;
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        /** Camera row; passed between screens, so Parcelable. */
        public static class RecordsBean implements Parcelable {

            /**
             * Android finds the Parcelable factory through this public static field named CREATOR.
             * Renaming it or dropping static means rows can no longer be rebuilt from a Parcel.
             */
            public static final Creator<RecordsBean> CREATOR = new Creator<RecordsBean>() {
                @Override
                public RecordsBean createFromParcel(Parcel in) {
                    return new RecordsBean(in);
                }

                @Override
                public RecordsBean[] newArray(int size) {
                    return new RecordsBean[size];
                }
            };

            private int deviceId;
            private String deviceNum;
            private String deviceName;
            private int isOnline;
            private int deviceSpaceCount;
            private int supportTcp;
            private int supportVoiceCall;
            private int deviceStandType;
            /**
             * Selection state kept on the client. It travels in the Parcel as a byte, so a checked
             * row is still checked after it is handed to another screen.
             */
            private boolean isCheck;

            public RecordsBean() {
            }

            /**
             * Reads one int, two strings, five ints and then a byte, the exact order writeToParcel
             * writes them. A new field must go at the same position in both methods, or every
             * later value is read from the wrong slot.
             */
            protected RecordsBean(Parcel in) {
                deviceId = in.readInt();
                deviceNum = in.readString();
                deviceName = in.readString();
                isOnline = in.readInt();
                deviceSpaceCount = in.readInt();
                supportTcp = in.readInt();
                supportVoiceCall = in.readInt();
                deviceStandType = in.readInt();
                // Any non-zero byte counts as checked. writeToParcel writes 1 for true, so true is
                // written as 1 and read back as true.
                isCheck = in.readByte() != 0;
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

            /**
             * deviceName and isCheck are the only row fields with setters, so a rename or a
             * selection can be applied to an existing row in place.
             */
            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public int getIsOnline() {
                return isOnline;
            }

            public int getDeviceSpaceCount() {
                return deviceSpaceCount;
            }

            public int getSupportTcp() {
                return supportTcp;
            }

            public int getSupportVoiceCall() {
                return supportVoiceCall;
            }

            public int getDeviceStandType() {
                return deviceStandType;
            }

            public boolean isCheck() {
                return isCheck;
            }

            public void setCheck(boolean check) {
                isCheck = check;
            }

            @Override
            public int describeContents() {
                // 0 declares that the row holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // same order as the Parcel constructor reads
                dest.writeInt(deviceId);
                dest.writeString(deviceNum);
                dest.writeString(deviceName);
                dest.writeInt(isOnline);
                dest.writeInt(deviceSpaceCount);
                dest.writeInt(supportTcp);
                dest.writeInt(supportVoiceCall);
                dest.writeInt(deviceStandType);
                dest.writeByte(isCheck ? (byte) 1 : (byte) 0);
            }
        }
    }
}
