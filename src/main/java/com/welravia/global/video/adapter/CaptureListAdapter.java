/*
 * Binds each date group of captures to a row that shows the date and a three-column grid of that
 * group's media, built by a fresh child adapter on every bind. The isEdit flag, set through
 * setIsEdit, decides what a tap in the grid does. In normal mode a video path opens a full-screen
 * player, and any other path opens an image viewer fed by ImageLoader. In edit mode the tap
 * toggles the item's check flag and its path in the shared CapturePicsActivity.delLists. The flag
 * reaches the child adapters only when rows are bound, so a change shows after the list is
 * refreshed.
 */
package com.welravia.global.video.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welravia.global.video.R;
import com.welravia.global.video.activity.CapturePicsActivity;
import com.welravia.global.video.bean.CaptureBean;
import com.welravia.global.video.bean.MediaBean;
import com.welravia.global.video.view.FullScreenVideoPop;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片,视频列表父适配器
 */

public class CaptureListAdapter extends BaseQuickAdapter<CaptureBean, BaseViewHolder> {

    private boolean isEdit = true;//是否可编辑,true不可编辑

    private boolean isAllCheck = false;//是否全选

    private List<String> SelectedList = new ArrayList<>();

    public CaptureListAdapter(int layoutResId, @Nullable List<CaptureBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CaptureBean item) {
        /*item是对应数据源的对象*/
        helper.setText(R.id.tv_date, item.getDate());
        RecyclerView rv_childView = helper.getView(R.id.rv_capture_child);
        List<MediaBean> data = item.getList();
        Log.e("tag", "convert: " + data.size());
        // A new layout manager and child adapter are made on every bind, since a recycled row may
        // have shown another date group before.
        rv_childView.setLayoutManager(new GridLayoutManager(mContext, 3));//设置布局管理器
        CaptureListChildAdapter captureAdapter = new CaptureListChildAdapter(R.layout.layout_item_capture_child, data);
        rv_childView.setAdapter(captureAdapter);
        // Binding gives the child adapter its RecyclerView, which getViewByPosition in the click
        // listener below needs to find cell views at tap time.
        captureAdapter.bindToRecyclerView(rv_childView);
        captureAdapter.setOnItemClickListener((adapter, view, position) -> {
            ImageView iv = (ImageView) captureAdapter.getViewByPosition(position, R.id.image_capture);
            ImageView im_check = (ImageView) captureAdapter.getViewByPosition(position, R.id.im_check);
            ImageView im_play = (ImageView) captureAdapter.getViewByPosition(position, R.id.im_play);
            //普通状态
            if (isEdit) {
                // Every path that opens the image viewer goes into it, kept in list order. Videos
                // are left out, so the viewer starts at the tapped path's place in this list.
                ArrayList<Object> srcList = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    if (!data.get(i).getPath().contains(".mp4") && !data.get(i).getPath().contains(".avi")) {
                        srcList.add(data.get(i).getPath());
                        Log.e("tag", "convert: " + data.get(i).getPath());
                    }
                }
                // Videos are told apart only by the path text, so a path containing .mp4 or .avi
                // anywhere opens FullScreenVideoPop. For data a.jpg, b.mp4, c.jpg and a tap on
                // c.jpg, srcList is a.jpg, c.jpg and the viewer opens at index 1.
                if (data.get(position).getPath().contains(".mp4")) {
                    new XPopup.Builder(view.getContext()).asCustom(new FullScreenVideoPop(view.getContext(), data.get(position).getPath())).show();
                } else if (data.get(position).getPath().contains(".avi")) {
                    new XPopup.Builder(view.getContext()).asCustom(new FullScreenVideoPop(view.getContext(), data.get(position).getPath())).show();
                } else {
                    new XPopup.Builder(view.getContext())
                            .asImageViewer(iv, srcList.indexOf(data.get(position).getPath()), srcList, new OnSrcViewUpdateListener() {
                                @Override
                                public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                                    // Whatever page the viewer moves to, the source view stays the
                                    // tapped thumbnail.
                                    popupView.updateSrcView(iv);
                                }
                            }, new ImageLoader())
                            .isShowSaveButton(false)
                            .show();
                }
            }
            //编辑状态
            else {
                // The item's flag and its path in the static delete list change together, and the
                // tapped cell's icon is swapped directly without a rebind.
                if (!data.get(position).isCheck()) {
                    im_check.setImageResource(R.drawable.icon_device_blue_selected);
                    CapturePicsActivity.delLists.add(data.get(position).getPath());
                    data.get(position).setCheck(true);
                } else {
                    im_check.setImageResource(R.drawable.icon_device_transparent_selected);
                    CapturePicsActivity.delLists.remove(data.get(position).getPath());
                    data.get(position).setCheck(false);
                }
            }
        });
        //编辑状态显示选中框,普通状态清除选中
        if (!isEdit) {
            // In edit mode the items' existing check flags are kept, so selections survive a
            // rebind.
            captureAdapter.setCheck(true);
            captureAdapter.notifyDataSetChanged();
         } else {
            captureAdapter.setCheck(false);
            // Leaving edit mode clears every item's flag, and the rebind then runs the child's
            // convert, which takes each of these paths out of delLists, so no selection outlives
            // the mode change.
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setCheck(false);
            }
            captureAdapter.notifyDataSetChanged();
         }
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public void setAllCheck(boolean isAllCheck) {
        this.isAllCheck = isAllCheck;
    }

    /**
     * Loads viewer pages with Glide at original size and shows image_loading until the image is
     * ready. getImageFile blocks on a Glide download. If that download fails in any way, it prints
     * the stack trace and returns null.
     */
    public static class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object url, @NonNull ImageView imageView) {
            Glide.with(imageView.getContext()).load(url)
                    .apply(new RequestOptions().placeholder(R.drawable.image_loading).override(Target.SIZE_ORIGINAL))
                    .into(imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            try {
                return Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
