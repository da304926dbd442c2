package com.welravia.global.video.bean;

/** Answer of getNvrDeviceList; the app reads none of its fields. */
public class NvrDeviceListBean {
}
