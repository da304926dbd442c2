package com.welravia.global.video.bean;

import java.util.List;

/** One day of local captures: the date text and its files. */
public class CaptureBean {

    private String date;
    private List<MediaBean> list;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<MediaBean> getList() {
        return list;
    }

    public void setList(List<MediaBean> list) {
        this.list = list;
    }
}
