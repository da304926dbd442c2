/*
 * Binds device search results, showing each name with or without its device number and an icon for
 * its online state.
 */
package com.welravia.global.video.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welravia.global.video.R;
import com.welravia.global.video.bean.DeviceListBean;

import java.util.List;

/**
 * 搜索适配器
 */
public class SearchAdapter extends BaseQuickAdapter<DeviceListBean.DataBean, BaseViewHolder> {
    /**
     * Overwritten from "switchDev" on every bind, so the latest value of the setting is always
     * used.
     */
    private boolean isShowDevNum = true;

    public SearchAdapter(int layoutResId, List<DeviceListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceListBean.DataBean deviceBean) {
        ImageView districtIcon = helper.getView(R.id.iv_device);
        TextView districtTv = helper.getView(R.id.tv_device_name);

        isShowDevNum = SPUtils.getInstance().getBoolean("switchDev", true);
        if (isShowDevNum) {
            // The number goes on a new line with no grey span, unlike the Ipc rows in
            // DistrictNodesAdapter.
            districtTv.setText(deviceBean.getDeviceName() + "\n" + deviceBean.getDeviceNum());
        } else {
            districtTv.setText(deviceBean.getDeviceName());
        }

        int online = deviceBean.getIsOnline();
        // Only 1 and 0 change the icon; any other value leaves the icon the recycled view last
        // had.
        if (online == 1) {
            districtIcon.setImageResource(R.drawable.ic_d_online);
        } else if (online == 0) {
            districtIcon.setImageResource(R.drawable.ic_d_offline);
        }
    }
}
