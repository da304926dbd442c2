/*
 * An AsyncTask that takes one device-tree DataBean and, in the background, sorts its district, NVR
 * and IPC nodes by the pinyin of their names. Within the NVR and IPC nodes, online ones are moved
 * ahead of offline ones. The combined list is passed to IcallBack on the UI thread, ordered as
 * districts, then NVRs, then IPCs. As with any AsyncTask, an instance can execute only once, so
 * each run needs a new MyTaskUtils.
 */
package com.welravia.global.video.utils;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.welravia.global.video.bean.GetDistricDeviceTreeBean;
import com.welravia.z.cityselect.util.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @summary       排序操作
 */
public class MyTaskUtils extends AsyncTask<GetDistricDeviceTreeBean.DataBean, Void, List<Object>> {

    /**
     * These three lists keep the sorted nodes from the last run; they are cleared at the start of
     * doInBackground and never read outside it.
     */
    private List<GetDistricDeviceTreeBean.DataBean.DistrictNodeBean> districtNodeList  = new ArrayList<>();
    private List<GetDistricDeviceTreeBean.DataBean.NvrNodesBean> nvrNodeList  = new ArrayList<>();
    private List<GetDistricDeviceTreeBean.DataBean.IpcNodesBean> ipcDeviceList  = new ArrayList<>();
    /**
     * May be null, in which case the result is simply dropped in onPostExecute.
     */
    private IcallBack icallBack;

    public MyTaskUtils(IcallBack icallBack) {
        this.icallBack = icallBack;
    }

    @Override
    protected List<Object> doInBackground(GetDistricDeviceTreeBean.DataBean... dataBeans) {
        List<Object> mList = new ArrayList<>();
        mList.clear();
        districtNodeList.clear();
        nvrNodeList.clear();
        ipcDeviceList.clear();

        // A null section is skipped, so a tree with only IPC nodes yields just the IPC part.
        if (dataBeans[0].getDistrictNode() != null) {
            // The nodes are copied before sorting, so the bean's own list keeps its original
            // order.
            List<GetDistricDeviceTreeBean.DataBean.DistrictNodeBean> districtNodeBeansList = new ArrayList<>();
            districtNodeBeansList.addAll(dataBeans[0].getDistrictNode());
            Collections.sort(districtNodeBeansList, new Comparator<GetDistricDeviceTreeBean.DataBean.DistrictNodeBean>() {
                @Override
                public int compare(GetDistricDeviceTreeBean.DataBean.DistrictNodeBean o1, GetDistricDeviceTreeBean.DataBean.DistrictNodeBean o2) {

                    // Null or empty names become "" before conversion; pinyin strings are compared
                    // with String.compareTo, by character code, so "Z" sorts before "a".
                    String pinYin1 = PinyinUtils.getPinYin(TextUtils.isEmpty(o1.getDistrictName())?"":o1.getDistrictName());
                    String pinYin2 = PinyinUtils.getPinYin(TextUtils.isEmpty(o2.getDistrictName())?"":o2.getDistrictName());

                    return pinYin1.compareTo(pinYin2);
                }
            });


            districtNodeList.addAll(districtNodeBeansList);
            mList.addAll(districtNodeList);

        }

        if (dataBeans[0].getNvrNodes() != null) {
            Log.e("222" , "setDistrictNodeList: " + dataBeans[0].getNvrNodes().size());
            List<GetDistricDeviceTreeBean.DataBean.NvrNodesBean> nvrNodesBeanList = new ArrayList<>();
            nvrNodesBeanList.addAll(dataBeans[0].getNvrNodes());
            Collections.sort(nvrNodesBeanList, new Comparator<GetDistricDeviceTreeBean.DataBean.NvrNodesBean>() {
                @Override
                public int compare(GetDistricDeviceTreeBean.DataBean.NvrNodesBean o1, GetDistricDeviceTreeBean.DataBean.NvrNodesBean o2) {
                    String pinYin1 = PinyinUtils.getPinYin(TextUtils.isEmpty(o1.getDeviceName())?"":o1.getDeviceName());
                    String pinYin2 = PinyinUtils.getPinYin(TextUtils.isEmpty(o2.getDeviceName())?"":o2.getDeviceName());

                    return pinYin1.compareTo(pinYin2);

                }
            });

            // The split keeps sorted order within each group: sorted [A offline, B online, C
            // offline] becomes [B, A, C].
            List<GetDistricDeviceTreeBean.DataBean.NvrNodesBean> onlineNodes = new ArrayList<>();
            List<GetDistricDeviceTreeBean.DataBean.NvrNodesBean> offlineNodes = new ArrayList<>();

            for (GetDistricDeviceTreeBean.DataBean.NvrNodesBean nodeBean : nvrNodesBeanList) {
                // Any non-zero getIsOnline value counts as online; only 0 counts as offline.
                if (nodeBean.getIsOnline()!=0) {
                    onlineNodes.add(nodeBean);
                } else {
                    offlineNodes.add(nodeBean);
                }
            }

            // The sorted list is emptied and refilled as the online nodes followed by the offline
            // ones.
            nvrNodesBeanList.clear();
            onlineNodes.addAll(offlineNodes);
            nvrNodesBeanList.addAll(onlineNodes);

            nvrNodeList.addAll(nvrNodesBeanList);
            mList.addAll(nvrNodeList);
        }

        // IPC nodes go through the same name sort and online-first split as the NVR nodes.
        if (dataBeans[0].getIpcNodes() != null) {
            Log.e("333" , "setDistrictNodeList: " + dataBeans[0].getIpcNodes().size());
            List<GetDistricDeviceTreeBean.DataBean.IpcNodesBean> ipcNodesBeanList = new ArrayList<>();
            ipcNodesBeanList.addAll(dataBeans[0].getIpcNodes());
            Collections.sort(ipcNodesBeanList, new Comparator<GetDistricDeviceTreeBean.DataBean.IpcNodesBean>() {
                @Override
                public int compare(GetDistricDeviceTreeBean.DataBean.IpcNodesBean o1, GetDistricDeviceTreeBean.DataBean.IpcNodesBean o2) {
                    String pinYin1 = PinyinUtils.getPinYin(TextUtils.isEmpty(o1.getDeviceName())?"":o1.getDeviceName());
                    String pinYin2 = PinyinUtils.getPinYin(TextUtils.isEmpty(o2.getDeviceName())?"":o2.getDeviceName());

                    return pinYin1.compareTo(pinYin2);
                }
            });

            List<GetDistricDeviceTreeBean.DataBean.IpcNodesBean> onlineNodes = new ArrayList<>();
            List<GetDistricDeviceTreeBean.DataBean.IpcNodesBean> offlineNodes = new ArrayList<>();

            for (GetDistricDeviceTreeBean.DataBean.IpcNodesBean nodeBean : ipcNodesBeanList) {
                if (nodeBean.getIsOnline()!=0) {
                    onlineNodes.add(nodeBean);
                } else {
                    offlineNodes.add(nodeBean);
                }
            }

            ipcNodesBeanList.clear();
            onlineNodes.addAll(offlineNodes);
            ipcNodesBeanList.addAll(onlineNodes);

            ipcDeviceList.addAll(ipcNodesBeanList);
            mList.addAll(ipcDeviceList);


        }

        // The list mixes three bean types, so the receiver must check each element's type.
        return mList;
    }

    /**
     * Runs on the UI thread once doInBackground returns, and passes the list unchanged to the
     * callback.
     */
    @Override
    protected void onPostExecute(List<Object> mList) {
        if (icallBack != null) {
            icallBack.onPostExecut(mList);
        }
    }

    public interface IcallBack {
        void onPostExecut(List<Object> mList);
    }
}
