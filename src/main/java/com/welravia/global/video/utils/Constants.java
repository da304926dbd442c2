package com.welravia.global.video.utils;

import com.blankj.utilcode.util.SPUtils;
import com.welravia.global.video.R;
import com.welravia.global.video.base.MyApplication;

/**
 * Server addresses. The center host comes from the string resource center_host; the platform
 * host is the URL picked from the platform list and saved under "ipAddress". Both end in "/".
 */
public class Constants {

    public static String getCenterHost() {
        return MyApplication.getContext().getString(R.string.center_host);
    }

    public static String getHost() {
        return SPUtils.getInstance().getString("ipAddress");
    }

    public static String getUpdateVersionUrl() {
        return getCenterHost() + "app/version";
    }

    public static String getDeviceCoverUrl(int deviceId) {
        return getHost() + "device/cover/" + deviceId;
    }
}
