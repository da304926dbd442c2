/*
 * Binds one media item per grid cell, showing its thumbnail, a play icon for MP4 items, and a
 * check icon that follows the item's flag. The isCheck field, set by the parent adapter before a
 * refresh, shows or hides the check overlay for every cell at once. Binding also keeps
 * CapturePicsActivity.delLists in step with each item's flag.
 */
package com.welravia.global.video.adapter;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welravia.global.video.R;
import com.welravia.global.video.activity.CapturePicsActivity;
import com.welravia.global.video.bean.MediaBean;

import java.io.File;
import java.util.List;

import lombok.SneakyThrows;

/**
 * 图片,视频列表子适配器
 */

public class CaptureListChildAdapter extends BaseQuickAdapter<MediaBean, BaseViewHolder> {

    private boolean isCheck = false;

    private ImageView imCheck;//选中浮层

    public CaptureListChildAdapter(int layoutResId, @Nullable List<MediaBean> data) {
        super(layoutResId, data);
    }

    /**
     * SneakyThrows lets checked exceptions from the frame extraction leave convert without a
     * throws clause.
     */
    @SneakyThrows
    @Override
    protected void convert(BaseViewHolder helper, MediaBean item) {
        ImageView image_capture = helper.getView(R.id.image_capture);//截图
        ImageView im_check = helper.getView(R.id.im_check);//选中框
        ImageView im_play = helper.getView(R.id.im_play);//播放图标
        imCheck = helper.getView(R.id.im_check);//选中浮层
        if (isCheck) {
            imCheck.setVisibility(View.VISIBLE);
        } else {
            imCheck.setVisibility(View.GONE);
        }
        if (item.isCheck()) {
            Glide.with(mContext).load(R.drawable.icon_device_blue_selected).into(im_check);
            // A checked row's path is in the shared delete list once, however often it is bound.
            // An unchecked row takes only its own path out.
            if (!CapturePicsActivity.delLists.contains(item.getPath())) {
                CapturePicsActivity.delLists.add(item.getPath());
            }
        } else {
            Glide.with(mContext).load(R.drawable.icon_device_transparent_selected).into(im_check);
            CapturePicsActivity.delLists.remove(item.getPath());
        }
        // The play icon goes by the MIME type, while the AVI branch below goes by the display
        // name. So an AVI item gets a frame thumbnail but no play icon unless its type is
        // video/mp4.
        if (TextUtils.equals(item.getMimeType(), "video/mp4")) {
            im_play.setVisibility(View.VISIBLE);
        } else {
            im_play.setVisibility(View.GONE);
        }
        if(item.getDisplayName().contains(".avi")){
            // AVI files are decoded while the cell is being bound. The retriever opens the file by
            // absolute path and takes a frame, Glide shows that bitmap over a black placeholder,
            // and the retriever is released after the bitmap is handed over.
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            File f = new File(item.getPath());
            media.setDataSource(f.getAbsolutePath());
            Bitmap bitmap1 = media.getFrameAtTime();
            Glide.with(mContext).load(bitmap1)
                    .apply(new RequestOptions().placeholder(R.drawable.black).override(Target.SIZE_ORIGINAL))
                    .into(image_capture);
            if (f.exists()) {

            }
            media.release();
        }else {
            // Other items are loaded by Glide straight from their path at original size.
            Glide.with(mContext).load(item.getPath())
                    .apply(new RequestOptions().placeholder(R.drawable.image_loading).override(Target.SIZE_ORIGINAL))
                    .into(image_capture);
        }
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
