/*
 * Parsed province list: a list of DataBean entries, each with a numeric province id and a name.
 * The list stays null if nothing filled it.
 */
package com.welravia.global.video.bean;

import java.util.List;

/** Province list (assets/provinces.json). */
public class Provice {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int provinceId;
        private String provinceName;

        public int getProvinceId() {
            return provinceId;
        }

        public String getProvinceName() {
            return provinceName;
        }
    }
}
