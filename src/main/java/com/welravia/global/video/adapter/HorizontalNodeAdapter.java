/*
 * Binds a horizontal row of HorizontalNodeBeans in which the first entry shows a home icon with
 * online and total counts, and every later entry shows only its name.
 */
package com.welravia.global.video.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welravia.global.video.R;
import com.welravia.global.video.bean.HorizontalNodeBeans;
import com.welravia.global.video.utils.Utils;

import java.util.List;

public class HorizontalNodeAdapter extends BaseQuickAdapter<HorizontalNodeBeans, BaseViewHolder> {


    /**
     * Read once when the adapter is created, so a version saved afterwards does not change how the
     * first entry is labeled.
     */
    String version = SPUtils.getInstance().getString("version");

    public HorizontalNodeAdapter(int layoutResId, List<HorizontalNodeBeans> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, HorizontalNodeBeans data) {
        ImageView home = helper.getView(R.id.image_home);
        TextView title = helper.getView(R.id.tv_node_name);

        ImageView hasMore = helper.getView(R.id.image_has_more);

        if (helper.getAdapterPosition() == 0) {
            home.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);

            // When Utils.versionCompare returns 1 for the stored version against "3.0.14", the
            // name comes before the counts, as in "A(3/10)"; otherwise only "3/10" is shown.
            if (Utils.versionCompare(version,"3.0.14") == 1){
                title.setText(data.getName() + "("+ data.getOnline() + "/" + data.getAllNum() + ")");
            }else {
                title.setText(data.getOnline() + "/" + data.getAllNum());
            }


        } else {
            // Later entries hide the home icon and show the name alone.
            home.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);

            Log.e(TAG, "convert: "+data.getName()+" "+data.getOnline()+"/"+data.getAllNum());
            title.setText(data.getName());
        }
    }


}
