package com.welravia.global.video.video2.activity;

import android.os.Bundle;

import com.welravia.global.video.activity.ChangeDeviceNameActivity;
import com.welravia.global.video.video2.bean.DistrictTreeBean;

/**
 * v2 修改设备名称: the v1 rename screen (and its binding and layout) for the v2 camera passed as
 * "device"; the new name comes back as the result extra "deviceName".
 */
public class ChangeDeviceNameActivityVtwo extends ChangeDeviceNameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DistrictTreeBean.ResultBean.DeviceListBean device = getIntent().getParcelableExtra("device");
        if (device != null) {
            // ChangeDeviceNameActivity reads these three extras.
            getIntent().putExtra("deviceName", device.getDeviceName())
                    .putExtra("deviceId", device.getDeviceId())
                    .putExtra("deviceNum", device.getDeviceNum());
        }
        super.onCreate(savedInstanceState);
    }
}
