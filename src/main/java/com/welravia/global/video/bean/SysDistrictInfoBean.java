/*
 * Answer listing child districts as a plain list rather than a page. Each entry has a string code,
 * a name and its total and online device counts.
 */
package com.welravia.global.video.bean;

import java.io.Serializable;
import java.util.List;

/** Child districts of a district code, with device counts. */
public class SysDistrictInfoBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, so an entry can travel in an Intent or Bundle. Its code is a String district
     * identifier, unlike the int result code of the outer class.
     */
    public static class DataBean implements Serializable {

        private String code;
        private String name;
        private int deviceCount;
        private int deviceOnlineCount;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public int getDeviceCount() {
            return deviceCount;
        }

        public int getDeviceOnlineCount() {
            return deviceOnlineCount;
        }
    }
}
