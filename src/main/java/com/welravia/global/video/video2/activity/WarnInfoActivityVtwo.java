package com.welravia.global.video.video2.activity;

import android.os.Bundle;

import com.welravia.global.video.activity.WarnInfoActivity;
import com.welravia.global.video.video2.bean.DistrictTreeBean;

/**
 * v2 告警信息: the v1 alarm screen (and its binding and layout) for the v2 camera passed as "device".
 */
public class WarnInfoActivityVtwo extends WarnInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DistrictTreeBean.ResultBean.DeviceListBean device = getIntent().getParcelableExtra("device");
        if (device != null) {
            // WarnInfoActivity reads the device id as the int extra "device".
            getIntent().putExtra("device", device.getDeviceId());
        }
        super.onCreate(savedInstanceState);
    }
}
