/*
 * Binds alarm records: it shows the description, or a text derived from the alarm method when the
 * description is empty, along with the alarm time reformatted to millisecond precision and a
 * darker text color for unread entries.
 */
package com.welravia.global.video.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welravia.global.video.R;
import com.welravia.global.video.bean.WarnInfoBean;
import com.welravia.global.video.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WarnInfoAdapter extends BaseQuickAdapter<WarnInfoBean.DataBean.RecordsBean, BaseViewHolder> {
    public WarnInfoAdapter(int layoutResId, List<WarnInfoBean.DataBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WarnInfoBean.DataBean.RecordsBean bean) {
        TextView warn_desc = helper.getView(R.id.tv_warn_desc);
        TextView warn_time = helper.getView(R.id.tv_warn_time);
        ImageView image_no_read = helper.getView(R.id.image_no_read);

        String alarmDescription = bean.getAlarmDescription();
        // Computed for every row, even when a description is present.
        String alarmMethod = Utils.getAlarmMethod(bean.getAlarmMethod());

        // TextUtils.isEmpty covers both a null and an empty description.
        if (!TextUtils.isEmpty(alarmDescription)) {
            warn_desc.setText(alarmDescription);
        } else {
            warn_desc.setText(alarmMethod);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        // The alarm time is parsed from its string form, its fraction cut to milliseconds.
        String originalTime = bean.getAlarmTime();
        Date date = null;
        try {
            // The pattern is 23 characters long, so a longer value, such as one with nine fraction
            // digits, is cut after the third digit; a value with no fraction part fails to parse.
            date = sdf.parse(originalTime.substring(0, Math.min(originalTime.length(), 23)));
            // 格式化为指定格式，舍弃纳秒
            SimpleDateFormat outputSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            String formattedTime = outputSdf.format(date);
            warn_time.setText(formattedTime);
        } catch (ParseException e) {
            // On a parse failure the stack trace is printed and warn_time is not set for this row.
            e.printStackTrace();
        }


        // 0=未读 1=已读
        int isRead = bean.getIsRead();
        // Values other than 0 and 1 keep the text color already on the view.
        if (isRead == 0) {
            warn_desc.setTextColor(Color.parseColor("#101010"));
        } else if (isRead == 1) {
            warn_desc.setTextColor(Color.parseColor("#9A9FA3"));
        }

    }


}
