/*
 * Binds a mixed list of district nodes, Nvr records and Ipc device records into one row layout,
 * choosing a binder in convert by each item's runtime class. District and Nvr rows always use the
 * list section of the layout. Ipc rows use the list or card section according to listType, and in
 * card mode they load a cover image through Glide with an Authorization header and rounded
 * corners. While canCheck is on, Ipc rows show checkboxes whose state comes from matching device
 * numbers against checkList, which callers read through getCheckList and query or trim with find
 * and removeChecked. The settings "switchTree", "switchDev" and "header" are read from SPUtils at
 * bind time, so changes show on the next rebind.
 */
package com.welravia.global.video.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welravia.global.video.R;
import com.welravia.global.video.bean.DistrictinfoBean;
import com.welravia.global.video.bean.IpcInfoMoreBean;
import com.welravia.global.video.bean.NvrInfoBean;
import com.welravia.global.video.bean.SysDistrictInfoBean;
import com.welravia.global.video.utils.Constants;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Items are held as Object so district, Nvr and Ipc beans can share one list; convert leaves an
 * item of any other type unbound.
 */
public class DistrictNodesAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    private String districtId;
    /**
     * Compared with getIsOnline on Nvr and Ipc records; only the value 1 counts as online, and
     * every other value is drawn as offline.
     */
    private int online = 1;// 在线

    /**
     * Refreshed from the "switchDev" setting (default true) just before every Ipc row is bound,
     * and read only while binding that row.
     */
    private boolean isShowDevNum = true;
    /**
     * Turns checkbox display on for Ipc rows; change it through setCanCheck so the selection is
     * cleared and rows are redrawn.
     */
    private boolean canCheck = false;
    private boolean isBroadcast = false;
    /**
     * 0 shows Ipc rows in the list section; any other value shows them as cards with a cover
     * image.
     */
    private int listType = 0;

    /**
     * Selected devices, matched to rows by device number rather than by object identity;
     * getCheckList hands out this same list, so callers add to it directly.
     */
    private List<IpcInfoMoreBean.DataBean.RecordsBean> checkList = new ArrayList<>();
    private List<IpcInfoMoreBean.DataBean.RecordsBean> mBroadcastcheckList = new ArrayList<>();


    /**
     * Shared Glide options for every cover: the same default image is shown while loading and on
     * error, and the result is cropped to 5 dp rounded corners.
     */
    private RequestOptions options;

    public DistrictNodesAdapter(int layoutResId, List<Object> data) {
        super(layoutResId, data);
        options = new RequestOptions();
        options.error(R.mipmap.default_conver);// 错误图片
        options.placeholder(R.mipmap.default_conver);// 设置过度图片
        // The context argument is not used by the transform, because the radius comes from the
        // system display density.
        options.transform(new GlideRoundTransform(mContext, 5));
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public List<IpcInfoMoreBean.DataBean.RecordsBean> getCheckList() {
        return checkList;
    }

    public void setCanCheck(boolean canCheck) {
        this.canCheck = canCheck;
        // Leaving check mode empties the selection, and the full rebind then clears each Ipc
        // bean's check flag in initIpcItem, so re-entering check mode starts with nothing
        // selected.
        if (!canCheck) {
            checkList.clear();
        }
        // Rebinds every row so checkboxes appear or disappear at once.
        notifyDataSetChanged();
    }

    public boolean isCanCheck() {
        return canCheck;
    }


    public void setBroadcast(boolean broadcast) {
        isBroadcast = broadcast;
        notifyDataSetChanged();
    }

    public boolean isBroadcast() {
        return isBroadcast;
    }

    public void setListType(int listType) {
        this.listType = listType;
        // Rebinds all rows so each Ipc item switches between the list and card sections
        // immediately.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Object deviceBean) {
        // SysDistrictInfoBean and DistrictinfoBean records share the folder-style node row; their
        // getters differ, so initNodeItem casts each type separately.
        if (deviceBean instanceof SysDistrictInfoBean.DataBean) {
            initNodeItem(helper, deviceBean);
        } else if (deviceBean instanceof DistrictinfoBean.DataBean.RecordsBean) {
            initNodeItem(helper, deviceBean);
        } else if (deviceBean instanceof NvrInfoBean.DataBean.RecordsBean) {
            initNvrItem(helper, deviceBean);
        } else if (deviceBean instanceof IpcInfoMoreBean.DataBean.RecordsBean) {
            // Read on each bind so a change to "switchDev" takes effect on the next refresh
            // without recreating the adapter.
            isShowDevNum = SPUtils.getInstance().getBoolean("switchDev", true);
            initIpcItem(helper, deviceBean);
        }
    }

    private void initNodeItem(BaseViewHolder helper, Object deviceBean) {
        ImageView districtIcon = helper.getView(R.id.iv_district);
        TextView districtTv = helper.getView(R.id.tv_district_name);
        TextView tvDeviceNum = helper.getView(R.id.tv_device_num);
        ImageView ivDeviceCheckBox = helper.getView(R.id.iv_device_check);
        ImageView ivHasMore = helper.getView(R.id.iv_has_more);

        LinearLayout listView = helper.getView(R.id.listView);
        RelativeLayout cardView = helper.getView(R.id.cardView);
        // All items share one layout, so node rows must hide the card section that a recycled
        // holder may still show from a card-mode Ipc row.
        listView.setVisibility(View.VISIBLE);
        cardView.setVisibility(View.GONE);


        // 设置分期数据
        if (SPUtils.getInstance().getBoolean("switchTree", false) && deviceBean instanceof SysDistrictInfoBean.DataBean) {
            // SysDistrictInfoBean names are shown only while "switchTree" is on; with it off, such
            // an item matches neither branch and no name or count is set here.
            SysDistrictInfoBean.DataBean data = (SysDistrictInfoBean.DataBean) deviceBean;
            districtTv.setText(data.getName());
            // The count reads online over total; for example, 3 of 10 devices online gives "3/10".
            tvDeviceNum.setText(data.getDeviceOnlineCount() + "/" + data.getDeviceCount());
        } else if (deviceBean != null && deviceBean instanceof DistrictinfoBean.DataBean.RecordsBean) {
            DistrictinfoBean.DataBean.RecordsBean data = (DistrictinfoBean.DataBean.RecordsBean) deviceBean;
            districtTv.setText(data.getDistrictName());
            tvDeviceNum.setText(data.getDeviceOnlineCount() + "/" + data.getDeviceCount());
        }

        ivHasMore.setVisibility(View.VISIBLE);
        tvDeviceNum.setVisibility(View.VISIBLE);

        // Node rows never show a checkbox, even in check mode.
        ivDeviceCheckBox.setVisibility(View.GONE);
        tvDeviceNum.setVisibility(View.VISIBLE);
        districtIcon.setImageResource(R.drawable.ic_file);// 分期图标

    }

    /**
     * Fills an Nvr row: the icon follows the online flag, the name is the device name, and the
     * count is shown only while "switchTree" is on.
     */
    private void initNvrItem(BaseViewHolder helper, Object deviceBean) {
        ImageView districtIcon = helper.getView(R.id.iv_district);
        TextView districtTv = helper.getView(R.id.tv_district_name);
        TextView tvDeviceNum = helper.getView(R.id.tv_device_num);
        ImageView ivDeviceCheckBox = helper.getView(R.id.iv_device_check);
        ImageView ivHasMore = helper.getView(R.id.iv_has_more);

        LinearLayout listView = helper.getView(R.id.listView);
        RelativeLayout cardView = helper.getView(R.id.cardView);
        listView.setVisibility(View.VISIBLE);
        cardView.setVisibility(View.GONE);

        NvrInfoBean.DataBean.RecordsBean data = (NvrInfoBean.DataBean.RecordsBean) deviceBean;
        if (data.getIsOnline() == online) {
            districtIcon.setImageResource(R.drawable.ic_nvr_on);
        } else {
            districtIcon.setImageResource(R.drawable.ic_nvr_off);
        }


        if (SPUtils.getInstance().getBoolean("switchTree", false)) {
            tvDeviceNum.setText(data.getDeviceOnlineCount() + "/" + data.getDeviceCount());
            tvDeviceNum.setVisibility(View.VISIBLE);
        } else {
            // Clearing the text as well as hiding it keeps a recycled row from carrying an old
            // count.
            tvDeviceNum.setText("");
            tvDeviceNum.setVisibility(View.GONE);
        }

        ivHasMore.setVisibility(View.VISIBLE);
        ivDeviceCheckBox.setVisibility(View.GONE);
        districtTv.setText(data.getDeviceName());
    }

    /**
     * Binds an Ipc device into both the list and card sections, so switching listType needs only a
     * visibility change and a rebind; the cover image is requested only in card mode.
     */
    private void initIpcItem(BaseViewHolder helper, Object deviceBean) {
        ImageView districtIcon = helper.getView(R.id.iv_district);
        TextView districtTv = helper.getView(R.id.tv_district_name);
        TextView tvDeviceNum = helper.getView(R.id.tv_device_num);
        ImageView ivDeviceCheckBox = helper.getView(R.id.iv_device_check);
        ImageView ivDeviceCheckBox2 = helper.getView(R.id.iv_device_check2);
        ImageView ivHasMore = helper.getView(R.id.iv_has_more);

        LinearLayout listView = helper.getView(R.id.listView);
        RelativeLayout cardView = helper.getView(R.id.cardView);

        TextView deviceNameTv = helper.getView(R.id.deviceNameTv);
        TextView deviceNumTv = helper.getView(R.id.deviceNumTv);
        ImageView converIv = helper.getView(R.id.converIv);
        ImageView onlineView = helper.getView(R.id.onlineView);

        IpcInfoMoreBean.DataBean.RecordsBean data = (IpcInfoMoreBean.DataBean.RecordsBean) deviceBean;
        if (listType == 0) {
            listView.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            cardView.setVisibility(View.VISIBLE);

            // The stored "header" value becomes the Authorization header; replaceFirst uppercases
            // only the first lowercase b anywhere in it, so "bxb" becomes "Bxb", and an empty
            // value is sent unchanged.
            String token = SPUtils.getInstance().getString("header", "");
            if (!StringUtils.isEmpty(token)) {
                token = token.replaceFirst("b", "B");
            }

            // The cover address comes from Constants.getDeviceCoverUrl for this device id;
            // wrapping it in GlideUrl lets the header travel with each image request.
            GlideUrl mGlideUrl = new GlideUrl(Constants.getDeviceCoverUrl(data.getDeviceId()), new LazyHeaders.Builder()
                    .addHeader("Authorization", token)
                    .build());

            Glide.with(mContext)
                    .load(mGlideUrl)
                    .apply(options)
                    .into(converIv);
        }


        // Offline devices get the offline icon in the list and the onlineView overlay in the card;
        // online devices hide the overlay.
        if (data.getIsOnline() == online) {
            districtIcon.setImageResource(R.drawable.ic_d_online);
            onlineView.setVisibility(View.GONE);
        } else {
            districtIcon.setImageResource(R.drawable.ic_d_offline);
            onlineView.setVisibility(View.VISIBLE);
        }
        // Ipc rows have nothing below them, so the more arrow is hidden.
        ivHasMore.setVisibility(View.GONE);

        if (isShowDevNum) {
            // With the device number shown, the name and number sit on two lines and everything
            // after the name is grey; for example, "A" and "01" give "A\n01", with the span
            // covering characters 1 to 4.
            SpannableString s = new SpannableString(data.getDeviceName() + "\n" + data.getDeviceNum());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#A9A9A9"));
            s.setSpan(colorSpan, data.getDeviceName().length(), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            districtTv.setText(s);
        } else {
            districtTv.setText(data.getDeviceName());
        }

        deviceNameTv.setText(data.getDeviceName());
        deviceNumTv.setText(data.getDeviceNum());


        tvDeviceNum.setVisibility(View.GONE);
        if (!canCheck) {
            // Outside check mode the bean's flag is reset, so it cannot carry over into a later
            // check session.
            data.setCheck(false);
            ivDeviceCheckBox.setVisibility(View.GONE);
            ivDeviceCheckBox2.setVisibility(View.GONE);
        } else {
            // A row is marked checked when any entry in checkList has the same device number; this
            // loop only ever sets the flag, so a bean that is already marked stays marked even
            // without a match.
            if (checkList.size() > 0) {
                for (IpcInfoMoreBean.DataBean.RecordsBean checkedDeviceInfo : checkList) {
                    if (TextUtils.equals(checkedDeviceInfo.getDeviceNum(), data.getDeviceNum())) {
                        data.setCheck(true);
                    }
                }
            }
            // Both checkboxes are updated because either the list section or the card section may
            // be the visible one.
            ivDeviceCheckBox.setVisibility(View.VISIBLE);
            ivDeviceCheckBox2.setVisibility(View.VISIBLE);

            if (!data.isCheck()) {
                ivDeviceCheckBox.setImageResource(R.drawable.ic_login_remember);
                ivDeviceCheckBox2.setImageResource(R.drawable.ic_login_remember);
            } else {
                ivDeviceCheckBox.setImageResource(R.drawable.ic_login_selected);
                ivDeviceCheckBox2.setImageResource(R.drawable.ic_login_selected);
            }
        }
    }

    /**
     * Returns true when checkList holds an entry with the same device number, and false for an
     * empty list; TextUtils.equals also treats two null numbers as equal.
     */
    public boolean find(IpcInfoMoreBean.DataBean.RecordsBean deviceInfo) {
        if (checkList.size() > 0) {
            for (IpcInfoMoreBean.DataBean.RecordsBean checkedDeviceInfo : checkList) {
                if (TextUtils.equals(checkedDeviceInfo.getDeviceNum(), deviceInfo.getDeviceNum())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Drops checkList entries whose device number matches the given record's, comparing with
     * TextUtils.equals as find does; no rows are rebound here.
     */
    public void removeChecked(IpcInfoMoreBean.DataBean.RecordsBean deviceInfo) {
        if (checkList.size() > 0) {
            for (int i = 0; i < checkList.size(); i++) {
                if (TextUtils.equals(checkList.get(i).getDeviceNum(), deviceInfo.getDeviceNum())) {
                    checkList.remove(i);
                }
            }
        }
    }


    /**
     * Glide transformation that redraws a bitmap at its own size with rounded corners, ignoring
     * the outWidth and outHeight that Glide requests.
     */
    class GlideRoundTransform extends BitmapTransformation {

        private float radius = 0f;

        public GlideRoundTransform(Context context) {
            this(context, 4);
        }

        public GlideRoundTransform(Context context, int dp) {
            super();
            // The radius in pixels is system density times dp; for example, density 3.0 and 5 dp
            // give 15 px.
            this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return roundCrop(pool, toTransform);
        }

        private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // A pooled ARGB_8888 bitmap of the source size is reused when one is available;
            // otherwise a new one is allocated.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The source is painted through a clamped shader, so only the area inside the rounded
            // rectangle is drawn and the corners outside it are left as the target bitmap had
            // them.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
        }
    }
}
