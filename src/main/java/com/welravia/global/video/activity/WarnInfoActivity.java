/*
 * Shows a device's alarm records in a paged list with pull-to-refresh and load-more, and lets the
 * user open a record and mark it as read. Requests go through the presenter, which reports back
 * through the loading, success and failure callbacks. Those callbacks read the shared isLoadMore
 * flag and the current page to decide whether to replace or append rows, show the tip view, or
 * roll the page back. The list field backs the adapter, so each change to it is followed by an
 * adapter notify call. A loading popup covers the mark-read and delete requests and calls
 * interruptHttp when it is dismissed.
 */
package com.welravia.global.video.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welravia.global.video.R;
import com.welravia.global.video.adapter.WarnInfoAdapter;
import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.bean.WarnInfoBean;
import com.welravia.global.video.mvp.presenter.WarnInfoPresenter;
import com.welravia.global.video.mvp.resultView.WarnInfoView;
import com.welravia.global.video.utils.ErrorCodeUtil;
import com.welravia.global.video.utils.LogManager;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.utils.Utils;
import com.welravia.global.video.view.TipView;
import com.welravia.global.video.view.TitleBar;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractMvpAppCompatActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Names the presenter class that getMvpPresenter returns for this activity.
 */
@CreatePresenter(WarnInfoPresenter.class)
public class WarnInfoActivity extends AbstractMvpAppCompatActivity<WarnInfoView, WarnInfoPresenter>
        implements WarnInfoView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_warn_info)
    RecyclerView rvWarnInfo;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tipView)
    TipView tipView;

    /**
     * Built over list, so list is the adapter's data and every change to it needs a notify call.
     */
    private WarnInfoAdapter adapter;
    /**
     * Page number is 1-based. A refresh resets it to 1 and each load-more raises it by one; a
     * failed load-more lowers it again, so the retry asks for the same page.
     */
    private int current = 1;
    /**
     * Records requested per page, sent as the size parameter.
     */
    private int size = 20;
    private List<WarnInfoBean.DataBean.RecordsBean> list = new ArrayList<>();
    /**
     * True while the latest request is a load-more; onRefresh or onLoadMoreRequested sets it, and
     * every list callback reads it.
     */
    private boolean isLoadMore;
    /**
     * Position of the row whose detail dialog was opened last, -1 until one is; the mark-read
     * callbacks update this row.
     */
    private int clickPos = -1;
    /**
     * Row to remove when a delete succeeds; while it is -1 no row is removed.
     */
    private int longClickPos = -1;
    /**
     * Read from the "device" intent extra on each request; -1 when the extra is absent.
     */
    private int deviceId;
    /**
     * Loading popup for the current mark-read or delete request; the result callbacks dismiss it.
     */
    private LoadingPopupView mLoadingPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warn_info);
        // initUI binds the views before initRv uses rvWarnInfo, and the first request comes last
        // so the adapter exists when the result arrives.
        initUI();
        initRv();
        initData(false);
    }

    /**
     * Moves the page counter, then asks the presenter for that page of the device's records,
     * newest alarm first.
     */
    private void initData(boolean isMore) {
        if (isMore) {
            current++;
        } else {
            current = 1;
        }
        // The counter has already moved when the extra is missing; in that case no request is sent
        // and no callback will run.
        deviceId = getIntent().getIntExtra("device", -1);
        if (deviceId == -1) return;

        Map<String, String> params = new HashMap<>();
        params.put("deviceId", String.valueOf(deviceId));
        params.put("current", String.valueOf(current));
        params.put("size", String.valueOf(size));
        params.put("orderDirection", "desc");
        params.put("orderField", "alarmTime");
        getMvpPresenter().getWarnInfoRequest(Utils.getHeaderMap(), params);
    }

    private void initRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvWarnInfo.setLayoutManager(layoutManager);
        adapter = new WarnInfoAdapter(R.layout.layout_item_warn_info, list);
        rvWarnInfo.setAdapter(adapter);
        // Scrolling to the end of the list calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, rvWarnInfo);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
    }

    private void initUI() {
        ButterKnife.bind(this);
        titleBar.setCenterText("告警信息")
                .setOnLeftClickListener(this::finish);

        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is stored before the empty check so the mark-read callbacks can find the
        // row.
        this.clickPos = position;
        if (list.size() == 0) return;

        final WarnInfoBean.DataBean.RecordsBean data = list.get(position);
        String alarmDescription = data.getAlarmDescription();
        data.getDeviceId();
        String deviceNum = data.getDeviceNum();
        String alarmMethod = Utils.getAlarmMethod(data.getAlarmMethod());
        String alarmPriority = Utils.getAlarmPriority(data.getAlarmPriority());
        String alarmTime = data.getAlarmTime();
        int isRead = data.getIsRead();
        // Builds the dialog text with one labelled line per field.
        StringBuffer msg = new StringBuffer();
        msg.append("设备编号: ").append(deviceNum).append("\n")
                .append("告警内容: ").append(alarmDescription).append("\n")
                .append("告警方式: ").append(alarmMethod).append("\n")
                .append("告警级别: ").append(alarmPriority).append("\n")
                .append("告警时间: ");
        // The time line is added only when alarmTime parses with the nine-digit fraction pattern,
        // and then the raw string is shown; a failed parse leaves the time label with nothing
        // after it.
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSSSSS").parse(alarmTime);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(date);
            msg.append(alarmTime).append("\n");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Unread records get a dialog whose confirm button sends the mark-read request for the
        // record's alarm id; read records get only a close button, with the cancel button hidden.
        if (isRead == 0) {
            new XPopup.Builder(this)
                    .asConfirm("告警详情", msg.toString(), "关闭", "已读",
                            () -> getMvpPresenter().setHasReadRequest(Utils.getHeaderMap(), String.valueOf(data.getAlarmId())),
                            null, false)
                    .show();
        } else {
            new XPopup.Builder(this)
                    .asConfirm("告警详情", msg.toString(), "", "关闭",
                            null,
                            null, true)
                    .show();
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Returning true consumes the long press so no item click follows; no position is recorded
        // here.
        return true;
    }

    @Override
    public void onRefresh() {
        // The flag is set before the request so loading() and the result callbacks treat the reply
        // as a refresh.
        isLoadMore = false;
        initData(false);
    }

    @Override
    public void onLoadMoreRequested() {
        isLoadMore = true;
        initData(true);
    }

    @Override
    public void loading() {
        // The null check covers calls that arrive after the views are unbound; the refresh spinner
        // is shown only for a refresh.
        if (swipeRefreshLayout != null) {
            if (!isLoadMore) {
                swipeRefreshLayout.setRefreshing(true);
            }
        }
    }

    @Override
    public void loadWarnListSuccess(WarnInfoBean bean) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // A null reply shows the no-data tip only on a refresh.
        if (bean == null) {
            if (!isLoadMore) {
                tipView.showNoData();
            }
            return;
        }
        int code = bean.getCode();
        // The numeric code is compared as text, so only 0 counts as success.
        if (TextUtils.equals("0", String.valueOf(code))) {
            WarnInfoBean.DataBean data = bean.getData();
            if (data == null) {
                return;
            }
            if (adapter == null) {
                return;
            }
            int total = data.getTotal();
            List<WarnInfoBean.DataBean.RecordsBean> records = data.getRecords();
            // A refresh replaces the rows only when records came back; an empty refresh reply
            // keeps the old rows but shows the no-data tip.
            if (records != null && !records.isEmpty()) {
                if (!isLoadMore) {
                    list.clear();
                }
                tipView.hide();
                list.addAll(records);
                adapter.notifyDataSetChanged();
            } else {
                if (!isLoadMore) {
                    tipView.showNoData();
                }
            }
            // With total 45 and 20 per page, lists of 20 and 40 rows call loadMoreComplete so
            // another page can be asked for, and 45 rows call loadMoreEnd.
            if (list.size() < total) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }
        } else {
            // A refresh error shows ErrorCodeUtil's message as a toast and the server message in
            // the tip view; a load-more error marks the footer as failed.
            if (!isLoadMore) {
                ToastManager.show(ErrorCodeUtil.ErrorCode(code, bean.getMsg(), SPUtils.getInstance().getString("version")));
                tipView.showNoData(bean.getMsg());
            } else {
                current--;
                adapter.loadMoreFail();
            }
        }
    }

    @Override
    public void loadWarnListFailed(String error) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        LogManager.e("告警信息获取失败:", error);
        // A failed refresh shows the no-connection tip; a failed load-more lets the user retry
        // through the footer.
        if (!isLoadMore) {
            tipView.showNoConnect();
        } else {
            current--;
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }

    /*------已读标记--------- */
    @Override
    public void setHasRead() {
        // Dismissing this popup, whether the user does it or a result callback does, calls
        // interruptHttp on the presenter.
        mLoadingPopup = (LoadingPopupView) new XPopup.Builder(this)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onDismiss() {
                        getMvpPresenter().interruptHttp();
                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }

                    @Override
                    public void beforeShow() {
                        // 加载动画之前的回调
                    }

                    @Override
                    public void onCreated() {
                    }
                })
                .asLoading("提交中...")
                .show();
    }

    @Override
    public void setHasReadSuccess(BaseBean bean) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        String code = bean.getCode();
        // Parsed before the success check, so a code that is not a number throws
        // NumberFormatException here.
        int codeValue = Integer.valueOf(code);
        if (TextUtils.equals("0", code)) {
            ToastManager.show("已标记为已读");
            // Updates the stored row and redraws only that position.
            if (clickPos == -1) return;
            list.get(clickPos).setIsRead(1);
            adapter.notifyItemChanged(clickPos);
        } else {
            // A rejected request leaves the row marked unread.
            list.get(clickPos).setIsRead(0);
            ToastManager.show(ErrorCodeUtil.ErrorCode(codeValue, "操作失败：" + bean.getMsg(), SPUtils.getInstance().getString("version")));
        }
    }

    @Override
    public void setHasReadFailed(String error) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        list.get(clickPos).setIsRead(0);
        // An error text containing 403 is reported as missing permission.
        if (error.contains("403")) {
            ToastManager.show("无操作权限");
        } else {
            ToastManager.show("操作失败:" + error);
        }
    }

    /*---------删除--------*/
    @Override
    public void deleting() {
        // Same popup setup as setHasRead, shown while a delete request runs.
        mLoadingPopup = (LoadingPopupView) new XPopup.Builder(this)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onDismiss() {
                        getMvpPresenter().interruptHttp();
                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }

                    @Override
                    public void beforeShow() {
                        // 加载动画之前的回调
                    }

                    @Override
                    public void onCreated() {
                    }
                })
                .asLoading("提交中...")
                .show();
    }

    @Override
    public void deleteSuccess(BaseBean bean) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        if (bean == null) return;
        if (TextUtils.equals("0", bean.getCode())) {
            ToastManager.show("删除成功");
            // With longClickPos at -1 the toast still shows but no row is removed.
            if (longClickPos == -1) return;
            int oldsize = list.size();
            list.remove(longClickPos);
            // Removing row 3 of 10 redraws positions 3 to 9, the rows that moved up; the count is
            // the old size minus the removed position.
            adapter.notifyItemRangeChanged(longClickPos, oldsize - longClickPos);
        } else {
            ToastManager.show("删除失败: " + bean.getMsg());
        }
    }

    @Override
    public void deleteFailed(String error) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        if (error.contains("403")) {
            ToastManager.show("无操作权限");
        } else {
            ToastManager.show("删除失败:" + error);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the presenter to interrupt its HTTP request as the screen goes away.
        getMvpPresenter().interruptHttp();
    }
}
