/*
 * Wraps the logged-in user: a result code, a message and a DataBean. DataBean holds profile
 * fields, a password-change requirement code and the last change time. It also has five password
 * fields, which are filled only when the object is reused as a request body. It can cross screens
 * as a Parcelable or a Serializable. The Parcel constructor and writeToParcel handle the same
 * twelve fields in the same order.
 */
package com.welravia.global.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** The logged-in user. */
public class UserInfoBean {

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

    /**
     * Lets callers replace the user payload, for example with a DataBean they built themselves.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /** Also the request body of the password changes (password fields AES-encrypted). */
    public static class DataBean implements Parcelable, Serializable {

        /**
         * Android finds the factory through this public static field named CREATOR; without it, a
         * DataBean can't be rebuilt from a Parcel.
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

        private int userId;
        private String username;
        private String realName;
        private String email;
        private String phone;
        private int requireModifyPassword;  // 1 first login, 3 password too old
        /**
         * This must be a long. Password age is now − this value, and 90 days is 7,776,000,000 ms,
         * past the int limit of about 2.1 billion.
         */
        private long passwordLastModifiedDate;  // epoch milliseconds
        private String password;
        private String newpassword1;
        private String newpassword2;
        private String oldPassword;
        private String newPassword;

        public DataBean() {
        }

        /**
         * The order is an int, four strings, an int, a long, then five strings. Reordering one
         * side without the other shifts every later value.
         */
        protected DataBean(Parcel in) {
            userId = in.readInt();
            username = in.readString();
            realName = in.readString();
            email = in.readString();
            phone = in.readString();
            requireModifyPassword = in.readInt();
            passwordLastModifiedDate = in.readLong();
            password = in.readString();
            newpassword1 = in.readString();
            newpassword2 = in.readString();
            oldPassword = in.readString();
            newPassword = in.readString();
        }

        public int getUserId() {
            return userId;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getRealName() {
            return realName;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public int getRequireModifyPassword() {
            return requireModifyPassword;
        }

        public long getPasswordLastModifiedDate() {
            return passwordLastModifiedDate;
        }

        /**
         * There are setters for both naming styles, newpassword1/newpassword2 and
         * oldPassword/newPassword. The caller fills the pair the target request expects.
         */
        public void setPassword(String password) {
            this.password = password;
        }

        public void setNewpassword1(String newpassword1) {
            this.newpassword1 = newpassword1;
        }

        public void setNewpassword2(String newpassword2) {
            this.newpassword2 = newpassword2;
        }

        public void setOldPassword(String oldPassword) {
            this.oldPassword = oldPassword;
        }

        public void setNewPassword(String newPassword) {
            this.newPassword = newPassword;
        }

        @Override
        public int describeContents() {
            // 0 declares that the object holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // same order as the Parcel constructor reads
            dest.writeInt(userId);
            dest.writeString(username);
            dest.writeString(realName);
            dest.writeString(email);
            dest.writeString(phone);
            dest.writeInt(requireModifyPassword);
            dest.writeLong(passwordLastModifiedDate);
            // The password fields go into the Parcel too, so any Intent carrying this object
            // carries whatever they hold.
            dest.writeString(password);
            dest.writeString(newpassword1);
            dest.writeString(newpassword2);
            dest.writeString(oldPassword);
            dest.writeString(newPassword);
        }
    }
}
