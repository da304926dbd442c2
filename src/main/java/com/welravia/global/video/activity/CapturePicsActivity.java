/*
 * Shows the photos (jpg, png) and videos (mp4, avi) in one folder under the public Pictures
 * directory as a list grouped by modification day, and lets the user select and delete them.
 * Loading runs in MyTask off the UI thread. It scans the folder, builds one CaptureBean per
 * distinct day string, sorts days and items newest first, then refills the list the adapter
 * already holds. The title bar toggles edit mode and select all, and both fill the static delLists
 * of paths. The delete button removes those files, asks the media scanner to rescan each path, and
 * reloads. The isCheck flag is shared between select all and the loaders, so items built while it
 * is set start checked.
 */
package com.welravia.global.video.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.welravia.global.video.R;
import com.welravia.global.video.adapter.CaptureListAdapter;
import com.welravia.global.video.bean.CaptureBean;
import com.welravia.global.video.bean.MediaBean;
import com.welravia.global.video.bean.MultiPhotoEntity;
import com.welravia.global.video.view.TitleBar;
import com.gyf.barlibrary.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CapturePicsActivity extends AppCompatActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_capture)
    RecyclerView rvCapture;
    @BindView(R.id.bt_del)
    Button btDel;
    /**
     * Shared by reference with the adapter, so it is always refilled in place rather than
     * replaced.
     */
    private List<CaptureBean> list = new ArrayList<>();
    private CaptureListAdapter mAdapter;
    private MyTask task;
    private LoadingPopupView mLoadingPopup;
    /**
     * True while edit mode is on; it is flipped at the end of each right-button click.
     */
    private boolean isEidt=false;
    /**
     * Whether the last select-all press selected everything; the next press does the opposite.
     */
    private boolean isSelect=false;
    /**
     * Check state that select all applies to every item and that the loaders give to each new
     * item.
     */
    private boolean isCheck=false;
    /**
     * Reset by initData so that each MyTask run sorts the day groups.
     */
    private boolean isSort=false;
    private Context mContext;
    /**
     * Static, so the selected paths outlive the activity instance; it is emptied after a delete
     * run, on "deselect all" and on entering edit mode.
     */
    public static List<String> delLists=new ArrayList<>();
    /**
     * The folder name is appended to the Pictures path with no separator, so both loaders list the
     * sibling directory named after the Pictures folder with Video added to its end.
     */
    String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "Video";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_pics);
        ButterKnife.bind(this);
        // Kept for the delete runnable's media-scanner broadcasts and passed to getVideoInfo.
        mContext=this;
        initToolBar();
        initRecyclerView();
        // The popup is shown at once. The delayed runnable starts MyTask and dismisses the popup
        // right after, so the popup covers the 500 ms wait, not the background scan.
        mLoadingPopup = (LoadingPopupView) new XPopup.Builder(this)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }

                    @Override
                    public void onCreated() {

                    }

                    @Override
                    public void beforeShow() {

                    }
                })
                .asLoading("加载中...")
                .show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
                if (mLoadingPopup!=null) {
                    mLoadingPopup.dismiss();
                }
            }
        },500);
    }

    private void initToolBar() {
        ImmersionBar.with(this).statusBarAlpha(0.1f).init();
        titleBar.setCenterText("相册").setRightVisible(true).setRightText("编辑").setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onClickRight() {
                // The adapter gets the flag as it was before this click, because isEidt is flipped
                // only at the end.
                if (mAdapter!=null) {
                    mAdapter.setIsEdit(isEidt);
                    mAdapter.notifyDataSetChanged();
                }
                // Leaving edit mode restores the label, hides delete and resets select all.
                // Entering it shows delete, drops any old selection and shows the select-all text.
                if (isEidt) {
                    titleBar.setRightText("编辑");
                    btDel.setVisibility(View.GONE);
                    isSelect=false;
                    titleBar.setRightTextOVisible(false);
                }else {
                    titleBar.setRightText("取消");
                    btDel.setVisibility(View.VISIBLE);
                    delLists.clear();
                    titleBar.setRightTextOVisible(true);
                    titleBar.setRightOneText("全选");
                }
                isEidt=!isEidt;
            }
        });
        titleBar.setOnRightAllClickListener(new TitleBar.OnRightAllClickListener() {
            @Override
            public void onClickRightAll() {
                // Deselecting empties delLists in one step; selecting fills it in the loop below.
                if (isSelect) {
                    titleBar.setRightOneText("全选");
                    isCheck = false;
                    delLists.clear();
                }else {
                    titleBar.setRightOneText("全不选");
                    isCheck = true;
                }
                // Rows not yet bound are covered too, because the check flag is set on every
                // MediaBean in every group.
                for (CaptureBean bean : list) {
                    // This local list shadows the field and holds one day group's items.
                    List<MediaBean> list = bean.getList();
                    for (MediaBean mediaBean : list) {
                        mediaBean.setCheck(isCheck);
                        // Rows not on screen are not bound, so their paths are listed here.
                        if (isCheck && !delLists.contains(mediaBean.getPath())) {
                            delLists.add(mediaBean.getPath());
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                isSelect=!isSelect;
            }
        });
        titleBar.setOnLeftClickListener(() -> finish());
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCapture.setLayoutManager(layoutManager);
        mAdapter = new CaptureListAdapter(R.layout.layout_item_capture, list);
        rvCapture.setAdapter(mAdapter);
    }

    private void initData() {
        isSort = false;
        task = new MyTask();
        task.execute();
    }

    /**
     * Builds one entry per jpg or png in filePath. The item and its wrapper both get the file's
     * lastModified time and the same day string, which MyTask uses as the grouping key.
     */
    private ArrayList<MultiPhotoEntity> getAllPhotoInfo() {
        ArrayList<MultiPhotoEntity> list = new ArrayList<>();
        ArrayList<String> cameraCardImages = GetJpegFileName(filePath);
        for (String fileName : cameraCardImages) {
            Log.e("mPath", "getVideoInfo: " + filePath + "/" + fileName);
            MediaBean info = new MediaBean();
            info.setModifyTimestamp(new File(filePath + "/" + fileName).lastModified());
            // The pattern is yyyy-MM-dd plus the full weekday name in the default locale, so files
            // changed on the same calendar day get equal strings whatever the hour.
            info.setModifyTimeString(TimeUtils.millis2String(new File(filePath + "/" + fileName).lastModified(),
                    new SimpleDateFormat("yyyy-MM-dd EEEE")));
            info.setPath(filePath + "/" + fileName);
            info.setDisplayName(fileName);
            // Images get an empty MIME type, while getVideoInfo sets video/mp4; that is how the
            // two loaders' items differ.
            info.setMimeType("");
            info.setCheck(isCheck);
            MultiPhotoEntity entity = new MultiPhotoEntity();
            entity.setTimestamp(new File(filePath + "/" + fileName).lastModified());
            entity.setModifyDate(TimeUtils.millis2String(new File(filePath + "/" + fileName).lastModified(),
                    new SimpleDateFormat("yyyy-MM-dd EEEE")));
            entity.setImageInfo(info);
            list.add(entity);
        }
        return list;
    }

    /**
     * Works the same way as getAllPhotoInfo, but for the names GetVideoFileName returns.
     */
    private ArrayList<MultiPhotoEntity> getVideoInfo(Context mContext) {
        ArrayList<MultiPhotoEntity> list = new ArrayList<>();
        ArrayList<String> cameraCardVideos = GetVideoFileName(filePath);
        for (String fileName : cameraCardVideos) {
            Log.e("mPath", "getVideoInfo: " + filePath + "/" + fileName);
            MediaBean info = new MediaBean();
            info.setModifyTimestamp(new File(filePath + "/" + fileName).lastModified());
            info.setModifyTimeString(TimeUtils.millis2String(new File(filePath + "/" + fileName).lastModified(),
                    new SimpleDateFormat("yyyy-MM-dd EEEE")));
            info.setPath(filePath + "/" + fileName);
            info.setDisplayName(fileName);
            // Both mp4 and avi files are labelled video/mp4.
            info.setMimeType("video/mp4");
            info.setCheck(isCheck);
            MultiPhotoEntity entity = new MultiPhotoEntity();
            entity.setTimestamp(new File(filePath + "/" + fileName).lastModified());
            entity.setModifyDate(TimeUtils.millis2String(new File(filePath + "/" + fileName).lastModified(),
                    new SimpleDateFormat("yyyy-MM-dd EEEE")));
            entity.setImageInfo(info);
            list.add(entity);
        }
        return list;
    }

    /**
     * 去遍历目录，获得这个目录的视频文件列表
     *
     * @param inputPath 输入路径
     *
     * @return 返回mp4、avi结尾的视频列表
     */
    public ArrayList<String> GetVideoFileName(String inputPath) {
        ArrayList<String> m_listFileName = new ArrayList<String>();
        File file = new File(inputPath);
        File[] files = file.listFiles();    // 读取
        // listFiles returns null when the path is not a directory or cannot be read, so a missing
        // folder gives an empty list.
        if (files == null) {
            return m_listFileName;
        }
        for (int i = 0; i < files.length; i++) {
            // Only direct children are checked; subfolders are skipped, not searched.
            if (!files[i].isDirectory()) {
                String filename = files[i].getName();
                // The name is trimmed and lower-cased first, so CLIP.MP4 matches but clip.mp4.tmp
                // does not.
                if (filename.trim().toLowerCase().endsWith(".mp4") || filename
                        .trim()
                        .toLowerCase()
                        .endsWith(".avi")) {
                    m_listFileName.add(filename);
                }
            }
        }
        return m_listFileName;
    }

    /**
     * 去遍历目录，获得这个目录的图片文件列表
     *
     * @param inputPath 输入路径
     *
     * @return 返回jpg、png结尾的图片列表
     */
    public ArrayList<String> GetJpegFileName(String inputPath) {
        ArrayList<String> m_listFileName = new ArrayList<String>();
        File file = new File(inputPath);
        File[] files = file.listFiles();    // 读取
        // A missing or unreadable folder gives an empty list, as in GetVideoFileName.
        if (files == null) {
            return m_listFileName;
        }
        for (int i = 0; i < files.length; i++) {
            if (!files[i].isDirectory()) {
                String filename = files[i].getName();
                // Only these two suffixes count: IMG.PNG matches, but img.jpeg does not.
                if (filename.trim().toLowerCase().endsWith(".jpg") || filename
                        .trim()
                        .toLowerCase()
                        .endsWith(".png")) {
                    m_listFileName.add(filename);
                }
            }
        }
        return m_listFileName;
    }

    /**
     * Reached through the delete button's listener in the view binding.
     */
    public void onClick(View view) {
        if (view.getId()==R.id.bt_del) {
            // With nothing selected, no delete runs and only a popup left over from loading is
            // dismissed.
            if (delLists.size()>0) {
                mLoadingPopup = (LoadingPopupView) new XPopup.Builder(this)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onDismiss() {

                            }

                            @Override
                            public boolean onBackPressed() {
                                return false;
                            }

                            @Override
                            public void onCreated() {

                            }

                            @Override
                            public void beforeShow() {

                            }
                        })
                        .asLoading("删除中...")
                        .show();
                // Both runnables go to the main thread's looper with the same 500 ms delay, so
                // they run in the order they were posted. All deletions and the resets finish
                // before initData reloads.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        for (String path:delLists) {
                            Log.e("del", "onClick: "+path );
                            // Each path is deleted, then a scan-file broadcast lets the media
                            // scanner update that path. The 200 ms sleep between files runs on the
                            // main thread.
                            boolean b= FileUtils.delete(path);
                            Log.e("del", "onClick1: "+b );
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(new File(path)));
                            mContext.sendBroadcast(intent);
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // The adapter's shared list is emptied before the reload, and clearing
                        // delLists ends the selection.
                        list.clear();
                        delLists.clear();
                    }
                },500);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                        if (mLoadingPopup!=null) {
                            mLoadingPopup.dismiss();
                        }
                    }
                },500);
            }else {
                if (mLoadingPopup!=null) {
                    mLoadingPopup.dismiss();
                }
            }
        }
    }

    /**
     * Scans the folder and groups by day on a background thread, then hands the groups to the UI
     * thread.
     */
    private class MyTask extends AsyncTask<String, Void, List<CaptureBean>> {

        @Override
        protected List<CaptureBean> doInBackground(String... strings) {
            List<CaptureBean> dataBeans=new ArrayList<>();
            ArrayList<MultiPhotoEntity> list=getAllPhotoInfo();
            ArrayList<MultiPhotoEntity> videoList=getVideoInfo(mContext);
            // Photos come first, then videos; the order inside each group is set later by
            // timestamp.
            list.addAll(videoList);
            // one group per distinct modify date
            for (int i = 0; i < list.size(); i++) {
                String date=list.get(i).getModifyDate();
                Log.e("tag", "initData: "+date );
                // Linear search over the groups found so far. For example, items with days A, B, A
                // give the groups A and B, in that order.
                boolean isAdd=false;
                for (int j = 0; j < dataBeans.size(); j++) {
                    if (TextUtils.equals(date,dataBeans.get(j).getDate())) {
                        isAdd=true;
                        break;
                    }
                }
                if (!isAdd) {
                    CaptureBean bean=new CaptureBean();
                    bean.setDate(date);
                    dataBeans.add(bean);
                }
            }

            // initData always resets isSort first, so every run reaches this sort.
            if (!isSort) {
                isSort=true;
                Collections.sort(dataBeans, new Comparator<CaptureBean>() {
                    @Override
                    public int compare(CaptureBean captureBean, CaptureBean t1) {
                        // The day string is parsed back to a Date to order the groups newest
                        // first. If parsing throws, the pair compares as equal.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEEE");
                        try {
                            Date d1 = sdf.parse(captureBean.getDate());
                            Date d2 = sdf.parse(t1.getDate());
                            Log.e("TAG", "compare: " + d1.getTime());
                            if (d1.getTime() < d2.getTime()) {
                                return 1;
                            } else if (d1.getTime() > d2.getTime()) {
                                return -1;
                            } else {
                                return 0;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return 0;
                    }
                });
            }

            // Second pass: each group collects the items whose day string equals its own, scanning
            // all items once per group.
            for (int i = 0; i < dataBeans.size(); i++) {
                String date=dataBeans.get(i).getDate();
                List<MediaBean> beanList=new ArrayList<>();
                for (int j = 0; j < list.size(); j++) {
                    if (TextUtils.equals(date,list.get(j).getModifyDate())) {
                        MediaBean bean=list.get(j).getImageInfo();
                        beanList.add(bean);
                    }
                }
                // Newest first by millisecond timestamp. For example, items at 3000 and 5000 end
                // up as 5000, 3000, and equal timestamps keep their order because Collections.sort
                // is stable.
                Collections.sort(beanList, new Comparator<MediaBean>() {
                    @Override
                    public int compare(MediaBean mediaBean, MediaBean t1) {
                        try {
                            if (mediaBean.getModifyTimestamp() < t1.getModifyTimestamp()) {
                                return 1;
                            } else if (mediaBean.getModifyTimestamp() > t1.getModifyTimestamp()) {
                                return -1;
                            } else {
                                return 0;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return 0;
                    }
                });
                dataBeans.get(i).setList(beanList);
            }

            return dataBeans;
        }

        @Override
        protected void onPostExecute(List<CaptureBean> result) {
            // Runs on the UI thread. The list object the adapter holds is refilled rather than
            // replaced, so notifyDataSetChanged shows the new groups.
            list.clear();
            list.addAll(result);
            mAdapter.notifyDataSetChanged();
        }

    }
}
