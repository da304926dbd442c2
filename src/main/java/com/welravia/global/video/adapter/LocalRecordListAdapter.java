/*
 * Lists recordings as start and end times and highlights the row whose layout position equals
 * checkPos.
 */
package com.welravia.global.video.adapter;

import android.graphics.Color;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welravia.global.video.R;
import com.welravia.global.video.bean.LocalRecordList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LocalRecordListAdapter extends BaseQuickAdapter<LocalRecordList.DataBean.RecordsBean, BaseViewHolder> {
    /**
     * Compared with the layout position in convert; a value outside the list highlights no row.
     */
    private int checkPos = 0;// 默认选中第一个

    public void setCheckPos(int checkPos) {
        this.checkPos = checkPos;
        // Every row is rebound so the old highlight is cleared as the new one is drawn.
        notifyDataSetChanged();
    }

    public LocalRecordListAdapter(int layoutResId, List<LocalRecordList.DataBean.RecordsBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, LocalRecordList.DataBean.RecordsBean bean) {
        // getStartTime and getEndTime pass through Date(long), so they are read as milliseconds
        // since the epoch and printed in the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String startTime = TimeUtils.date2String(new Date(bean.getStartTime()),dateFormat);
        String endTime = TimeUtils.date2String(new Date(bean.getEndTime()),dateFormat);
        helper.setText(R.id.tv_record_time, startTime + " ~ " + endTime);
        if (helper.getLayoutPosition() == checkPos) {
            helper.itemView.setBackgroundColor(Color.parseColor("#f1f1f1"));
        } else {
            helper.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }
}
