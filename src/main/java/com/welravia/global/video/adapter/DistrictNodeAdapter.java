/*
 * Shows a district device tree as one flat RecyclerView list in which each entry of data is a
 * district, NVR or camera bean, and getItemViewType picks the binder from the entry's runtime
 * class. All three kinds inflate the same layout, and the binders switch each row between a
 * compact list view and a card with a cover image. Clicks on district and NVR rows hand the
 * listener a new DataBean built from the three separately set lists. Camera rows either report a
 * plain click or, in check mode, toggle membership in checkList and report the whole selection
 * through updateCheckState. Set data and the three lists before rows bind; setCanCheck,
 * setBroadcast and setListType each rebind every row.
 */
package com.welravia.global.video.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.welravia.global.video.R;
import com.welravia.global.video.bean.GetDistricDeviceTreeBean;
import com.welravia.global.video.utils.Constants;
import com.welravia.global.video.utils.ToastManager;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class DistrictNodeAdapter extends RecyclerView.Adapter<DistrictNodeAdapter.Holder> {

    private Context mContext;
    /**
     * These three lists are used only to build click payloads and the NVR index offset; data alone
     * decides which rows appear.
     */
    private List<GetDistricDeviceTreeBean.DataBean.DistrictNodeBean> districtNodeList;
    private List<GetDistricDeviceTreeBean.DataBean.IpcNodesBean> ipcDeviceList;
    private List<GetDistricDeviceTreeBean.DataBean.NvrNodesBean> nvrNodeList;
    /**
     * Mixed-type row source. An entry of any other class makes getItemViewType return 0, the same
     * value as TYPE_DIS.
     */
    private List<Object> data;
    private boolean canCheck = false;//是否可以操作
    private boolean isBroadcast = false;//是否是广播
    private int districtListSize = 0;
    private int nodeListSize = 0;
    private int deviceListSize = 0;

    /**
     * Refreshed from the "switchDev" preference (default true) on each camera bind, so a change to
     * that setting shows on the next rebind.
     */
    private boolean isShowDevNum = true;

    /**
     * 0 shows the compact list row; any other value shows the card with a cover image loaded over
     * the network.
     */
    private int listType = 0;
    private RequestOptions options;

    private static final int TYPE_DIS = 0;
    private static final int TYPE_NVR = 1;
    private static final int TYPE_IPC = 2;

    /**
     * The limit applies only outside broadcast mode. Broadcast selection has no count limit.
     */
    private static final int MAX_CHECK_NUM = 4;

    /**
     * Current selection, matched by getDeviceNum rather than by object identity. Each bind
     * rebuilds a camera bean's check flag from this list.
     */
    private List<GetDistricDeviceTreeBean.DataBean.IpcNodesBean> checkList = new ArrayList<>();

    public DistrictNodeAdapter(Context context) {
        this.mContext = context;
        options = new RequestOptions();
        options.error(R.mipmap.default_conver);
        options.placeholder(R.mipmap.default_conver);
        // The radius is in dp and is converted in GlideRoundTransform. For example, a density of
        // 3.0 gives 15 px corners.
        options.transform(new GlideRoundTransform(mContext, 5));
    }

    private OnDistrictAdapterItemClickListener onDistrictAdapterItemClickListener;

    public void setOnDistrictAdapterItemClickListener(OnDistrictAdapterItemClickListener onDistrictAdapterItemClickListener) {
        this.onDistrictAdapterItemClickListener = onDistrictAdapterItemClickListener;
    }

    public interface OnDistrictAdapterItemLongClickListener {
        void nodeItemLongClick(GetDistricDeviceTreeBean.DataBean.IpcNodesBean nodeBean, int position);

        void deviceItemLongClick(GetDistricDeviceTreeBean.DataBean.IpcNodesBean nodeBean, int position);
    }

    /**
     * The two nodeItemClick overloads differ only by the bean type. updateCheckState receives the
     * adapter's own checkList, so later toggles are visible through that same reference.
     */
    public interface OnDistrictAdapterItemClickListener {
        void nodeItemClick(GetDistricDeviceTreeBean.DataBean data, GetDistricDeviceTreeBean.DataBean.DistrictNodeBean districtNodeBean, int position);

        void nodeItemClick(GetDistricDeviceTreeBean.DataBean data, GetDistricDeviceTreeBean.DataBean.NvrNodesBean nvrNodesBean, int position);

        void deviceItemClick(GetDistricDeviceTreeBean.DataBean.IpcNodesBean ipcNodesBean, int position);

        void updateCheckState(List<GetDistricDeviceTreeBean.DataBean.IpcNodesBean> list);
    }

    /**
     * Like the next two setters, this swaps only the reference and rebinds; it does not rebuild
     * data.
     */
    public void setDistrictNodeList(List<GetDistricDeviceTreeBean.DataBean.DistrictNodeBean> districtNodeList) {
        this.districtNodeList = districtNodeList;

        notifyDataSetChanged();
    }

    public void setDeviceList(List<GetDistricDeviceTreeBean.DataBean.IpcNodesBean> ipcDeviceList) {
        this.ipcDeviceList = ipcDeviceList;

        notifyDataSetChanged();
    }

    public void setNodeList(List<GetDistricDeviceTreeBean.DataBean.NvrNodesBean> nvrNodeList) {
        this.nvrNodeList = nvrNodeList;

        notifyDataSetChanged();
    }

    /**
     * On the first call the caller's list is adopted by reference. After that, the contents are
     * replaced with a remove-all then insert-all notification pair. For example, 5 old rows and 3
     * new rows give notifyItemRangeRemoved(0, 5) then notifyItemRangeInserted(0, 3).
     */
    public void setData(List<Object> data) {
        if (this.data != null) {
            int oldSize = this.data.size();
            // The incoming list is copied before this.data is cleared, so passing back the list
            // from getData() does not wipe its own contents before addAll.
            data = new ArrayList<>(data);
            this.data.clear();
            notifyItemRangeRemoved(0, oldSize);
            this.data.addAll(data);
            notifyItemRangeInserted(0, data.size());
        } else {
            this.data = data;
            notifyDataSetChanged();
        }
    }

    public List<Object> getData() {
        return data;
    }

    @Override
    public int getItemViewType(int position) {
        // Only reached when getItemCount is above zero, which requires data to be non-null.
        if (data.get(position) instanceof GetDistricDeviceTreeBean.DataBean.DistrictNodeBean) {
            return TYPE_DIS;
        } else if (data.get(position) instanceof GetDistricDeviceTreeBean.DataBean.NvrNodesBean) {
            return TYPE_NVR;
        } else if (data.get(position) instanceof GetDistricDeviceTreeBean.DataBean.IpcNodesBean) {
            return TYPE_IPC;
        }
        return super.getItemViewType(position);
    }

    public void setCanCheck(boolean canCheck) {
        // Turning check mode off discards the selection. Turning it on keeps whatever checkList
        // already holds.
        this.canCheck = canCheck;
        if (!canCheck) checkList.clear();
        notifyDataSetChanged();
    }

    /**
     * 是否是广播
     */
    public void setBroadcast(boolean isBroadcast) {
        // In broadcast mode the 4-device limit is lifted, but a camera must report voice call
        // support to be selected.
        this.isBroadcast = isBroadcast;
        notifyDataSetChanged();
    }

    public void setListType(int listType) {
        this.listType = listType;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored here; every kind shares one layout, and the binders show or hide its
        // parts.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_district_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_DIS:
                initNodeItem(holder, position);
                break;
            case TYPE_NVR:
                initDeviceItem(holder, position, true);
                break;
            case TYPE_IPC:
                isShowDevNum = SPUtils.getInstance().getBoolean("switchDev", true);
                initDeviceItem(holder, position, false);
                break;
        }
    }

    /**
     * Binds an NVR row (isNvr true) or a camera row (isNvr false). Holders are recycled across all
     * three row types, so each branch sets the visibility of every view it relies on.
     */
    private void initDeviceItem(Holder holder, int position, final boolean isNvr) {
        // NVR clicks report position minus this count, which relies on all districts coming before
        // the NVRs in data. For example, 3 districts and an NVR at adapter position 4 report index
        // 1.
        final int disListSize = districtNodeList != null ? districtNodeList.size() : 0;
        final int nodListSize = nvrNodeList != null ? nvrNodeList.size() : 0;
        final int devListSize = ipcDeviceList != null ? ipcDeviceList.size() : 0;
        if (isNvr) {
            GetDistricDeviceTreeBean.DataBean.NvrNodesBean nvrNodesBean = (GetDistricDeviceTreeBean.DataBean.NvrNodesBean) data.get(position);
            // Only 1 counts as online; any other value gets the offline icon.
            if (nvrNodesBean.getIsOnline() == 1) {
                holder.ivDistrict.setImageResource(R.drawable.ic_nvr_on);
            } else {
                holder.ivDistrict.setImageResource(R.drawable.ic_nvr_off);
            }
            holder.ivHasMore.setVisibility(View.VISIBLE);
            holder.ivDeviceCheck.setVisibility(View.GONE);
            holder.tvDistrictName.setText(nvrNodesBean.getDeviceName());
            holder.tvDistrictNum.setVisibility(View.VISIBLE);
            // Shown as online over total, for example "2/5".
            holder.tvDistrictNum.setText(nvrNodesBean.getDeviceOnlineCount() + "/" + nvrNodesBean.getDeviceCount());


            holder.listView.setVisibility(View.VISIBLE);
            holder.cardView.setVisibility(View.GONE);

            // The lambda captures the bind-time position and bean; the payload wraps the adapter's
            // current list references, not copies.
            holder.item.setOnClickListener(v -> {
                if (isNvr && onDistrictAdapterItemClickListener != null) {
                    GetDistricDeviceTreeBean.DataBean bean = new GetDistricDeviceTreeBean.DataBean();
                    bean.setDistrictNode(districtNodeList);
                    bean.setNvrNodes(nvrNodeList);
                    bean.setIpcNodes(ipcDeviceList);
                    onDistrictAdapterItemClickListener.nodeItemClick(bean, nvrNodesBean, position - disListSize);
                }
            });
        } else {
            final GetDistricDeviceTreeBean.DataBean.IpcNodesBean ipcNodesBean = (GetDistricDeviceTreeBean.DataBean.IpcNodesBean) data.get(position);
            // status is captured for the click handler. Only 0 blocks selection there, so a value
            // other than 0 or 1 shows the offline icon yet passes that check.
            int status = ipcNodesBean.getIsOnline();
            if (status == 1) {
                holder.ivDistrict.setImageResource(R.drawable.ic_d_online);
                holder.onlineView.setVisibility(View.GONE);
            } else {
                holder.ivDistrict.setImageResource(R.drawable.ic_d_offline);
                holder.onlineView.setVisibility(View.GONE);
            }

            holder.ivHasMore.setVisibility(View.GONE);

            if (listType == 0) {
                holder.listView.setVisibility(View.VISIBLE);
                holder.cardView.setVisibility(View.GONE);
            } else {
                holder.listView.setVisibility(View.GONE);
                holder.cardView.setVisibility(View.VISIBLE);
                // The stored token has its first lowercase "b" turned uppercase, so "bearer abc"
                // becomes "Bearer abc". An empty token is sent unchanged as an empty Authorization
                // header.
                String token = SPUtils.getInstance().getString("header", "");
                String authorization = StringUtils.isEmpty(token)?token:token.replaceFirst("b", "B");
                GlideUrl glideUrl = new GlideUrl(Constants.getDeviceCoverUrl(ipcNodesBean.getDeviceId()), new LazyHeaders.Builder()
                        .addHeader("Authorization", authorization)
                        .build());
                // options applies the default cover as placeholder and error image, plus the
                // rounded-corner transform.
                Glide.with(mContext).load(glideUrl)
                        .apply(options).into(holder.converIv);
            }


            if (isShowDevNum) {
                // In the list layout the device number goes on a second line under the name.
                holder.tvDistrictName.setText(ipcNodesBean.getDeviceName() + "\n" + ipcNodesBean.getDeviceNum());
            } else {
                holder.tvDistrictName.setText(ipcNodesBean.getDeviceName());
            }
            // The card texts are filled in both layouts, so switching listType only needs
            // visibility changes.
            holder.deviceNameTv.setText(ipcNodesBean.getDeviceName());
            holder.deviceNumTv.setText(ipcNodesBean.getDeviceNum());
            holder.tvDistrictNum.setVisibility(View.GONE);
            holder.item.setOnClickListener(v -> {
                if (!canCheck) {
                    if (onDistrictAdapterItemClickListener != null) {
                        onDistrictAdapterItemClickListener.deviceItemClick(ipcNodesBean, position);
                    }
                } else {

                    // Marks the bean as checked if its number is already selected. The toggle
                    // below then sets the flag again from find().
                    if (checkList.size() > 0) {
                        for (GetDistricDeviceTreeBean.DataBean.IpcNodesBean nodesBean : checkList) {
                            if (TextUtils.equals(nodesBean.getDeviceNum(), ipcNodesBean.getDeviceNum())) {
                                ipcNodesBean.setCheck(true);
                            }
                        }
                    }

                    // Normal mode: below 4 selections a tap toggles. At 4, a tap can only
                    // deselect. For example, with 4 selected, tapping a fifth camera shows a
                    // toast, while tapping a selected one leaves 3.
                    if (!isBroadcast) {
                        if ((checkList.size()) < MAX_CHECK_NUM) {
                            if (isNvr) return;
                            if (status == 0) {
                                ToastManager.show("离线状态，无法操作", Gravity.CENTER);
                                return;
                            }
                            // Membership is tested by device number, so a different bean instance
                            // for the same device still counts as selected.
                            if (!find(ipcNodesBean)) {
                                ipcNodesBean.setCheck(true);
                                checkList.add(ipcNodesBean);
                                // Both check icons are updated in place without notifying the
                                // adapter, because one serves the list layout and one the card.
                                holder.ivDeviceCheck.setImageResource(R.drawable.ic_login_selected);
                                holder.ivDeviceCheck2.setImageResource(R.drawable.ic_login_selected);
                            } else {
                                ipcNodesBean.setCheck(false);
                                removeChecked(ipcNodesBean);
                                holder.ivDeviceCheck.setImageResource(R.drawable.ic_login_remember);
                                holder.ivDeviceCheck2.setImageResource(R.drawable.ic_login_remember);
                            }
                        } else {
                            if (find(ipcNodesBean)) {
                                ipcNodesBean.setCheck(false);
                                removeChecked(ipcNodesBean);
                                holder.ivDeviceCheck.setImageResource(R.drawable.ic_login_remember);
                                holder.ivDeviceCheck2.setImageResource(R.drawable.ic_login_remember);
                            } else {
                                ToastManager.show("一次最多只能添加4台");
                            }
                        }
                    } else {
                        // Broadcast mode: any number may be selected, but the camera must be
                        // online and have a non-zero getSupportVoiceCall.
                        if (isNvr) return;
                        if (status == 0) {
                            ToastManager.show("离线状态，无法操作", Gravity.CENTER);
                            return;
                        }
                        if(ipcNodesBean.getSupportVoiceCall() == 0){
                            ToastManager.show("该设备不支持语音广播，无法选择", Gravity.CENTER);
                            return;
                        }
                        if (!find(ipcNodesBean)) {
                            ipcNodesBean.setCheck(true);
                            checkList.add(ipcNodesBean);
                            holder.ivDeviceCheck.setImageResource(R.drawable.ic_login_selected);
                            holder.ivDeviceCheck2.setImageResource(R.drawable.ic_login_selected);
                        } else {
                            ipcNodesBean.setCheck(false);
                            removeChecked(ipcNodesBean);
                            holder.ivDeviceCheck.setImageResource(R.drawable.ic_login_remember);
                            holder.ivDeviceCheck2.setImageResource(R.drawable.ic_login_remember);
                        }
                    }

                    // Reached after each toggle or refused fifth pick. The early returns for
                    // offline or voice-less cameras skip this callback.
                    if (onDistrictAdapterItemClickListener != null) {
                        onDistrictAdapterItemClickListener.updateCheckState(checkList);
                    }
                }
            });

            // Leaving check mode resets the bean's flag here. Otherwise the flag and the check
            // icons are rebuilt from checkList on each bind, so they survive recycling.
            if (!canCheck) {
                ipcNodesBean.setCheck(false);
                holder.ivDeviceCheck.setVisibility(View.GONE);
                holder.ivDeviceCheck2.setVisibility(View.GONE);
            } else {
                ipcNodesBean.setCheck(false);
                if (checkList.size() > 0) {
                    for (GetDistricDeviceTreeBean.DataBean.IpcNodesBean nodesBean : checkList) {
                        if (TextUtils.equals(nodesBean.getDeviceNum(), ipcNodesBean.getDeviceNum())) {
                            ipcNodesBean.setCheck(true);
                        }
                    }
                }
                holder.ivDeviceCheck.setVisibility(View.VISIBLE);
                holder.ivDeviceCheck2.setVisibility(View.VISIBLE);
                if (ipcNodesBean.isCheck()) {
                    holder.ivDeviceCheck.setImageResource(R.drawable.ic_login_selected);
                    holder.ivDeviceCheck2.setImageResource(R.drawable.ic_login_selected);
                } else {
                    holder.ivDeviceCheck.setImageResource(R.drawable.ic_login_remember);
                    holder.ivDeviceCheck2.setImageResource(R.drawable.ic_login_remember);
                }
            }
        }
    }

    /**
     * 查找是否在集合中
     */
    private boolean find(GetDistricDeviceTreeBean.DataBean.IpcNodesBean ipcNodesBean) {
        // Linear scan by device number. TextUtils.equals treats two null numbers as equal.
        if (checkList.size() > 0) {
            for (GetDistricDeviceTreeBean.DataBean.IpcNodesBean bean : checkList) {
                if (TextUtils.equals(bean.getDeviceNum(), ipcNodesBean.getDeviceNum())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Entries are added only after find() reports no match, so at most one entry per device number
     * is expected here.
     */
    private void removeChecked(GetDistricDeviceTreeBean.DataBean.IpcNodesBean ipcNodesBean) {
        if (checkList.size() > 0) {
            for (int i = 0; i < checkList.size(); i++) {
                if (TextUtils.equals(checkList.get(i).getDeviceNum(), ipcNodesBean.getDeviceNum())) {
                    checkList.remove(i);
                }
            }
        }
    }

    /**
     * Unlike NVR rows, the reported position is the raw adapter position, with no offset
     * subtracted.
     */
    private void initNodeItem(Holder holder, final int position) {
        final GetDistricDeviceTreeBean.DataBean.DistrictNodeBean districtNodeBean = (GetDistricDeviceTreeBean.DataBean.DistrictNodeBean) data.get(position);
        holder.ivDistrict.setImageResource(R.drawable.ic_file);
        holder.ivHasMore.setVisibility(View.VISIBLE);
        holder.tvDistrictName.setText(districtNodeBean.getDistrictName());
        holder.tvDistrictNum.setVisibility(View.VISIBLE);
        holder.tvDistrictNum.setText(districtNodeBean.getDeviceOnlineCount() + "/" + districtNodeBean.getDeviceCount());

        holder.listView.setVisibility(View.VISIBLE);
        holder.cardView.setVisibility(View.GONE);

        holder.item.setOnClickListener(v -> {
            if (onDistrictAdapterItemClickListener != null) {
                GetDistricDeviceTreeBean.DataBean bean = new GetDistricDeviceTreeBean.DataBean();
                bean.setDistrictNode(districtNodeList);
                bean.setNvrNodes(nvrNodeList);
                bean.setIpcNodes(ipcDeviceList);
                onDistrictAdapterItemClickListener.nodeItemClick(bean, districtNodeBean, position);
            }
        });
        // District rows are never selectable, so the check icon is hidden even in check mode.
        holder.ivDeviceCheck.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null data gives zero rows, so the bind paths never run against a null list.
        return data == null ? 0 : data.size();
    }

    /**
     * A single set of view lookups serves all three row kinds; listView holds the compact row and
     * cardView the cover card.
     */
    class Holder extends RecyclerView.ViewHolder {
        private final ImageView ivDistrict;
        private final TextView tvDistrictName;
        private final TextView tvDistrictNum;
        private final ImageView ivDeviceCheck;
        private final ImageView ivHasMore;
        private final ImageView ivDeviceCheck2;

        private final LinearLayout listView;
        private final RelativeLayout cardView;
        private final TextView deviceNameTv, deviceNumTv;
        private final ImageView converIv;
        private final ImageView onlineView;


        private final View item;

        public Holder(View itemView) {
            super(itemView);
            item = itemView;
            ivDistrict = itemView.findViewById(R.id.iv_district);
            tvDistrictName = itemView.findViewById(R.id.tv_district_name);
            tvDistrictNum = itemView.findViewById(R.id.tv_device_num);
            ivDeviceCheck = itemView.findViewById(R.id.iv_device_check);
            ivHasMore = itemView.findViewById(R.id.iv_has_more);
            ivDeviceCheck2 = itemView.findViewById(R.id.iv_device_check2);

            listView = itemView.findViewById(R.id.listView);
            cardView = itemView.findViewById(R.id.cardView);
            deviceNameTv = itemView.findViewById(R.id.deviceNameTv);
            deviceNumTv = itemView.findViewById(R.id.deviceNumTv);
            converIv = itemView.findViewById(R.id.converIv);
            onlineView = itemView.findViewById(R.id.onlineView);
        }

    }

    /**
     * Rounds a bitmap's corners for Glide. It ignores outWidth and outHeight and draws at the
     * source's own size.
     */
    class GlideRoundTransform extends BitmapTransformation {


        private float radius = 0f;

        public GlideRoundTransform(Context context) {
            this(context, 4);
        }

        public GlideRoundTransform(Context context, int dp) {
            super();
            // Uses the system display density, not the passed context. For example, a density of
            // 2.75 with 5 dp gives a radius of 13.75 px.
            this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return roundCrop(pool, toTransform);
        }

        private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // Reuses a pooled ARGB_8888 bitmap of the source size when Glide has one, and
            // otherwise allocates a new one.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // A CLAMP shader fills the rounded rectangle with the source pixels. Anti-aliasing
            // smooths the curved edges.
            paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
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
