/*
 * A LinearLayoutManager whose vertical scrolling can be turned off through setCanVerticalScroll.
 */
package com.welravia.global.video.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class XLinearLayoutManager extends LinearLayoutManager {

    /**
     * 是否可以垂直滚动，设置为false则可禁止滚动，默认true(RecyclerView)
     */
    private boolean mCanVerticalScroll = true;

    public XLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        //返回flag，true表示可以垂直滚动，否则不可以，默认true
        if (!mCanVerticalScroll) {
            return false;
        }
        // With the flag on, the base class decides; with this default vertical orientation, that
        // allows scrolling.
        return super.canScrollVertically();
    }


    /**
     * 设置垂直方向是否可以滚动
     */
    public void setCanVerticalScroll(boolean canScrollVertical) {
        // Takes effect the next time RecyclerView asks canScrollVertically; nothing is laid out
        // again here.
        this.mCanVerticalScroll = canScrollVertical;
    }

}
