/*
 * Searches devices by name as the user types. Each text change shows or hides the clear icon and
 * calls search(). search() sends the text to the presenter, or empties the result list when the
 * text is empty. searchSuccess replaces the list that backs SearchAdapter. Tapping a result
 * converts that record into an IpcNodesBean and opens VideoPlayActivity once storage write
 * permission is granted, passing along user info taken from this activity's own launching intent.
 */
package com.welravia.global.video.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welravia.global.video.R;
import com.welravia.global.video.adapter.SearchAdapter;
import com.welravia.global.video.annotation.SingleClick;
import com.welravia.global.video.bean.DeviceListBean;
import com.welravia.global.video.bean.GetDistricDeviceTreeBean;
import com.welravia.global.video.bean.SearchList;
import com.welravia.global.video.bean.UserInfoBean;
import com.welravia.global.video.mvp.presenter.SearchDevicePresenter;
import com.welravia.global.video.mvp.resultView.SearchDeviceView;
import com.welravia.global.video.utils.ErrorCodeUtil;
import com.welravia.global.video.utils.LogManager;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.utils.Utils;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractMvpAppCompatActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CreatePresenter(SearchDevicePresenter.class)
public class SearchActivity extends AbstractMvpAppCompatActivity<SearchDeviceView, SearchDevicePresenter>
        implements SearchDeviceView, TextWatcher, BaseQuickAdapter.OnItemClickListener {
    /**
     * SearchAdapter holds this same list object, so it is changed in place and each change is
     * followed by notifyDataSetChanged instead of assigning a new list.
     */
    private List<DeviceListBean.DataBean> list = new ArrayList<>();
    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;
    private SearchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        // Registering the activity as a TextWatcher makes every edit run afterTextChanged,
        // including setText("") from the clear icon.
        etSearch.addTextChangedListener(this);

        initRv();
    }

    private void initRv()
    {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvSearch.setLayoutManager(linearLayoutManager);
        adapter = new SearchAdapter(R.layout.layout_item_search, list);
        rvSearch.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position)
    {
        // Ignores a tap that arrives while the list is empty, for example right after the search
        // text is cleared.
        if (list.size() == 0){
            return;
        }
        // Reads the user info stored under "yonghmsg" and forwards it under the same key.
        UserInfoBean.DataBean userInfo = getIntent().getParcelableExtra("yonghmsg");
        DeviceListBean.DataBean device = list.get(position);
        // Copies eight fields from the search record into the node type that is sent as the
        // "device" extra.
        GetDistricDeviceTreeBean.DataBean.IpcNodesBean ipcNodesBean = new GetDistricDeviceTreeBean.DataBean.IpcNodesBean();
        ipcNodesBean.setDeviceId(device.getDeviceId());
        ipcNodesBean.setDeviceName(device.getDeviceName());
        ipcNodesBean.setDeviceNum(device.getDeviceNum());
        ipcNodesBean.setIsOnline(device.getIsOnline());
        ipcNodesBean.setSupportTcp(device.getSupportTcp());
        ipcNodesBean.setSupportVoiceCall(device.getSupportVoiceCall());
        ipcNodesBean.setDeviceSpaceCount(device.getDeviceSpaceCount());
        ipcNodesBean.setDeviceStandType(device.getDeviceStandType());

        Intent intent = new Intent(this, VideoPlayActivity.class);
        intent.putExtra("device",ipcNodesBean);
        intent.putExtra("yonghmsg", (Serializable) userInfo);
        // Fixed extras for a launch from search: a "search" marker, click position -1 and an empty
        // "device_list" string.
        intent.putExtra("search","search");
        intent.putExtra("click_position",-1);
        intent.putExtra("device_list", "");
        //申请权限
        XXPermissions.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // The intent is built before the request and captured by the callback, so
                        // it is started only when the result reports that the permission was
                        // granted.
                        startActivity(intent);
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick)
                    {

                    }
                });
    }

    @SingleClick
    @OnClick({R.id.image_back, R.id.iv_clear})
    public void onClick(View view)
    {
        // Back closes the screen. The clear icon empties the field, which through afterTextChanged
        // hides the icon and clears the results.
        if (view.getId() == R.id.image_back){
            finish();
        }else if (view.getId() == R.id.iv_clear){
            etSearch.setText("");
        }
    }

    @Override
    public void searching() {

    }

    @Override
    public void searchSuccess(SearchList searchList)
    {
        if (searchList == null)
        {
            return;
        }
        int code = searchList.getCode();
        // The code is compared as the string "0". On success, the old results are discarded and
        // replaced by the returned records; otherwise a toast shows ErrorCodeUtil's message built
        // from the code, the server message and the stored "version" preference.
        if (TextUtils.equals("0", String.valueOf(code)))
        {
            List<DeviceListBean.DataBean> records = searchList.getData().getRecords();
            list.clear();
            list.addAll(records);
            adapter.notifyDataSetChanged();
        }else {
            ToastManager.show(ErrorCodeUtil.ErrorCode(code, searchList.getMsg(),
                    SPUtils.getInstance().getString("version")));
        }
    }

    @Override
    public void searchFailed(String msg)
    {
        // Failure is only logged; the list keeps whatever results it already shows.
        LogManager.e("搜索失败",msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupts pending presenter work and then hides the soft keyboard that the search field
        // may have opened.
        getMvpPresenter().interruptHttp();
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // The clear icon is visible only while the field has text: "ab" shows it and "" hides it.
        ivClear.setVisibility(s.toString().length() > 0? View.VISIBLE:View.GONE);
        search(s);
    }

    private void search(Editable s)
    {
        String searchText = s.toString();
        // Called on every change before anything else. Typing "cam" therefore makes three
        // requests, for "c", "ca" and "cam", each preceded by an interruptHttp call.
        getMvpPresenter().interruptHttp();
        // Empty text sends no request and clears the results on screen.
        if (TextUtils.isEmpty(searchText)){
            list.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("deviceName",searchText);
        // A "current" of "1" and a "size" of "100" are sent with every "deviceName" query,
        // together with the header map from Utils.
        map.put("current","1");
        map.put("size","100");
        getMvpPresenter().searchDeviceRequest(Utils.getHeaderMap(), map);
    }
}
