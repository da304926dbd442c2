/*
 * Lists recordings with their time range and size, tinting the row whose layout position matches
 * checkPos, which callers can set and read back.
 */
package com.welravia.global.video.adapter;

import android.graphics.Color;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welravia.global.video.R;
import com.welravia.global.video.bean.RecordList2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecordListAdapter extends BaseQuickAdapter<RecordList2.DataBean, BaseViewHolder> {
    private int checkPos = 0;// 默认选中第一个

    public void setCheckPos(int checkPos) {
        this.checkPos = checkPos;
        // Rebinds all rows so only the new position keeps the grey background.
        notifyDataSetChanged();
    }

    public int getCheckPos() {
        return checkPos;
    }

    public RecordListAdapter(int layoutResId, List<RecordList2.DataBean> data) {
        super(layoutResId, data);
    }





    @Override
    protected void convert(BaseViewHolder helper, RecordList2.DataBean bean) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Times pass through Date(long), so they are milliseconds since the epoch shown in the
        // default time zone; the two ends are joined by " - ".
        String startTime = TimeUtils.date2String(new Date(bean.getStartTime()), dateFormat);
        String endTime = TimeUtils.date2String(new Date(bean.getEndTime()), dateFormat);
        helper.setText(R.id.tv_record_time, startTime + " - " + endTime);
        // The size is divided by 1024 twice, 1048576 in all, before the " M" suffix is added.
        helper.setText(R.id.tv_record_size, "大小: " + bean.getRecordSize() / 1024L / 1024L + " M");
        // A checkPos outside the list leaves every row white.
        if (helper.getLayoutPosition() == checkPos) {
            helper.itemView.setBackgroundColor(Color.parseColor("#f1f1f1"));
        } else {
            helper.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }
}
