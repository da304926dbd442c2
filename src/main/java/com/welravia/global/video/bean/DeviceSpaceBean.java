package com.welravia.global.video.bean;

/** One cloud-storage space of a device (3.5.1); only the count of spaces is read. */
public class DeviceSpaceBean {
}
