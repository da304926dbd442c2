/*
 * Shows an XUpdate prompt dialog for one UpdateEntity and drives the download and install from its
 * buttons. The constructor is private, so newInstance wires in the proxy, entity and prompt
 * settings and applies the theme. setUpdateEntity fills in the text and switches to an install
 * button when a complete APK is already on disk. The update button checks storage permission, then
 * either installs the existing file or starts a download through the proxy, whose progress comes
 * back through mOnFileDownloadListener. The dialog keeps the library's prompter-showing flag in
 * step with its own visibility, and closing a forced update ends the app.
 */
package com.welravia.global.video.view.XUpdate;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.welravia.global.video.R;
import com.ljq.mvpframework.ActivityCollector;
import com.xuexiang.xupdate._XUpdate;
import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.service.OnFileDownloadListener;
import com.xuexiang.xupdate.utils.ColorUtils;
import com.xuexiang.xupdate.utils.DrawableUtils;
import com.xuexiang.xupdate.utils.UpdateUtils;
import com.xuexiang.xupdate.widget.BaseDialog;
import com.xuexiang.xupdate.widget.NumberProgressBar;

import java.io.File;

/**
 * 应用升级对话框
 *
 */
public class MyUpdateDialog extends BaseDialog implements View.OnClickListener {
    private ImageView mIvTop;
    private TextView mTvTitle;
    private TextView mTvUpdateInfo;
    private Button mBtnUpdate;

    private Button mBtnBackgroundUpdate;
    private TextView mTvIgnore;
    private LinearLayout mLlClose;
    private ImageView mIvClose;
    private NumberProgressBar mNumberProgressBar;

    private UpdateEntity mUpdateEntity;
    private IUpdateProxy mIUpdateProxy;
    private PromptEntity mPromptEntity;
    /**
     * Holds the proxy's context; the close handler exits the app only when this is an Activity.
     */
    private final Context mContext;

    /**
     * 更新监听
     */
    private OnFileDownloadListener mOnFileDownloadListener = new OnFileDownloadListener() {
        @Override
        public void onStart() {
            if (!isShowing()) {
                return;
            }
            mNumberProgressBar.setVisibility(View.VISIBLE);
            mBtnUpdate.setVisibility(View.GONE);
            // The background-download button appears only when the prompt settings allow it.
            if (mPromptEntity.isSupportBackgroundUpdate()) {
                mBtnBackgroundUpdate.setVisibility(View.VISIBLE);
            } else {
                mBtnBackgroundUpdate.setVisibility(View.GONE);
            }
        }

        @Override
        public void onProgress(float progress, long total) {
            if (!isShowing()) {
                return;
            }

            // progress arrives as a fraction and is scaled to a 0–100 bar; for example, 0.374
            // becomes Math.round(37.4) = 37.
            mNumberProgressBar.setProgress(Math.round(progress * 100));
            mNumberProgressBar.setMax(100);
        }

        @Override
        public boolean onCompleted(File file) {
            if (!isShowing()) {
                return true;
            }
            mBtnBackgroundUpdate.setVisibility(View.GONE);

            // When the download finishes, a forced update stays open with an install button, while
            // an optional one simply closes.
            if (mUpdateEntity.isForce()) {
                showInstallButton(file);
            } else {
                dismiss();
            }

            return true;
        }

        @Override
        public void onError(Throwable throwable) {
            // A failed download just closes the dialog if it is still showing.
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public static MyUpdateDialog newInstance(UpdateEntity updateEntity,
                                             IUpdateProxy iUpdateProxy,
                                             PromptEntity promptEntity) {
        // The dialog is built on the proxy's context, which onClick later casts to Activity for
        // the permission request.
        MyUpdateDialog dialog = new MyUpdateDialog(iUpdateProxy.getContext());
        dialog
                .setIUpdateProxy(iUpdateProxy)
                .setUpdateEntity(updateEntity)
                .setPromptEntity(promptEntity);
        // initTheme swaps a -1 colour or image for the library defaults before styling the buttons
        // and progress bar.
        dialog.initTheme(promptEntity.getThemeColor(), promptEntity.getTopResId());
        return dialog;
    }

    private MyUpdateDialog(Context context) {
        super(context, R.layout.xupdate_dialog_app);
        mContext = context;
    }

    public MyUpdateDialog setPromptEntity(PromptEntity promptEntity) {
        mPromptEntity = promptEntity;
        return this;
    }

    @Override
    protected void initViews() {
        mIvTop = findViewById(R.id.iv_top);
        mTvTitle = findViewById(R.id.tv_title);
        mTvUpdateInfo = findViewById(R.id.tv_update_info);
        mBtnUpdate = findViewById(R.id.btn_update);
        mBtnBackgroundUpdate = findViewById(R.id.btn_background_update);
        mTvIgnore = findViewById(R.id.tv_ignore);
        mNumberProgressBar = findViewById(R.id.npb_progress);
        mLlClose = findViewById(R.id.ll_close);
        mIvClose = findViewById(R.id.iv_close);
    }

    @Override
    protected void initListeners() {
        mBtnUpdate.setOnClickListener(this);
        mBtnBackgroundUpdate.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mTvIgnore.setOnClickListener(this);
        // The back key and outside touches cannot close the dialog, so the user has to pick one of
        // its buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // The library's shown-prompter flag is set here and in onAttachedToWindow, and cleared in
        // dismiss and onDetachedFromWindow.
        _XUpdate.setIsShowUpdatePrompter(true);
        super.show();
    }

    @Override
    public void dismiss() {
        _XUpdate.setIsShowUpdatePrompter(false);
        super.dismiss();
    }

    public MyUpdateDialog setUpdateEntity(UpdateEntity updateEntity) {
        mUpdateEntity = updateEntity;
        initUpdateInfo(mUpdateEntity);
        return this;
    }

    private void initUpdateInfo(UpdateEntity updateEntity) {
        String versionName = updateEntity.getVersionName();
        // The body text comes from UpdateUtils, and the version name is formatted into the title
        // resource string.
        String updateContent = UpdateUtils.getDisplayUpdateInfo(getContext(), updateEntity);
        mTvUpdateInfo.setText(updateContent);
        mTvTitle.setText(String.format(getString(R.string.xupdate_lab_ready_update), versionName));
        // An APK already complete on disk turns the update button into an install button straight
        // away.
        if (isApkDownloadeds(mUpdateEntity)) {
            showInstallButton(UpdateUtils.getApkFileByUpdateEntity(mUpdateEntity));
        }

        // For a forced update the body text is replaced with a fixed notice that closing exits the
        // app; the ignore link appears only for entities that are not forced and are ignorable.
        if (updateEntity.isForce()) {
            mTvUpdateInfo.setText("检测到当前版本过低，请升级到最新版本。关闭该窗口将退出app" );
        } else if (updateEntity.isIgnorable()) {
            mTvIgnore.setVisibility(View.VISIBLE);
        }
    }

    private void initTheme(int themeColor, int topResId) {
        themeColor = (themeColor == -1 ? ColorUtils.getColor(getContext(), R.color.xupdate_default_theme_color) : themeColor);
        topResId = (topResId == -1 ? R.drawable.xupdate_bg_app_top : topResId);
        setDialogTheme(themeColor, topResId);
    }

    private void setDialogTheme(final int themeColor, int topResId) {
        mIvTop.setImageResource(topResId);
        mBtnUpdate.setBackgroundDrawable(DrawableUtils.getDrawable(UpdateUtils.dip2px(4, getContext()), themeColor));
        mBtnBackgroundUpdate.setBackgroundDrawable(DrawableUtils.getDrawable(UpdateUtils.dip2px(4, getContext()), themeColor));
        mNumberProgressBar.setProgressTextColor(themeColor);
        mNumberProgressBar.setReachedBarColor(themeColor);
        // Button text is white on dark theme colours and black otherwise.
        mBtnUpdate.setTextColor(ColorUtils.isColorDark(themeColor) ? Color.WHITE : Color.BLACK);
    }

    public MyUpdateDialog setIUpdateProxy(IUpdateProxy iUpdateProxy) {
        mIUpdateProxy = iUpdateProxy;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_update) {


            // Without write-storage permission the click only requests it, with request code 111;
            // installApp does not run until the button is tapped again.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) mIUpdateProxy.getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
            } else {
                installApp();

            }


        } else if (id == R.id.btn_background_update) {
            // The proxy continues the download in the background and the dialog closes.
            mIUpdateProxy.backgroundDownload();
            dismiss();
        } else if (id == R.id.iv_close) {
            if (mUpdateEntity.isForce()){//强制升级时关闭时退出应用
                // The exit runs only when mContext is an Activity; otherwise a forced dialog stays
                // open, and a non-forced close cancels the download first.
                if (mContext instanceof Activity) {
                    ActivityCollector.finishAll();
                    System.exit(0);
                }

            } else {
                mIUpdateProxy.cancelDownload();
                dismiss();
            }
            // In every close case the APK file for this entity is then deleted, so the next check
            // has to download it again.
            File apkFileByUpdateEntity = UpdateUtils.getApkFileByUpdateEntity(mUpdateEntity);
            Log.e("Delete", "onClick: "+apkFileByUpdateEntity.getPath(),null );
            deletefile(apkFileByUpdateEntity);
        } else if (id == R.id.tv_ignore) {
            // Records this version name as ignored through UpdateUtils, then closes.
            UpdateUtils.saveIgnoreVersion(getContext(), mUpdateEntity.getVersionName());
            dismiss();
        }
    }

    private void installApp() {
        // This path uses the library's UpdateUtils.isApkDownloaded rather than isApkDownloadeds,
        // so the stored fileSize is not consulted here.
        if (UpdateUtils.isApkDownloaded(mUpdateEntity)) {
            onInstallApk();
            // After starting the install, a forced update keeps the dialog open with an install
            // button so the install can be started again.
            if (!mUpdateEntity.isForce()) {
                dismiss();
            } else {
                showInstallButton(UpdateUtils.getApkFileByUpdateEntity(mUpdateEntity));
            }
        } else {
            if (mIUpdateProxy != null) {
                // Progress for this download comes back through mOnFileDownloadListener, and the
                // ignore link is hidden once the download has started.
                mIUpdateProxy.startDownload(mUpdateEntity, mOnFileDownloadListener);
            }

            if (mUpdateEntity.isIgnorable()) {
                mTvIgnore.setVisibility(View.GONE);
            }
        }
    }

    private void showInstallButton(final File apkFile) {
        mNumberProgressBar.setVisibility(View.GONE);
        mBtnUpdate.setText(R.string.xupdate_lab_install);
        mBtnUpdate.setVisibility(View.VISIBLE);
        // Replaces the listener set in initListeners, so from now on the button installs this file
        // instead of running the permission and download path.
        mBtnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInstallApk(apkFile);
            }
        });
    }

    /**
     * 安装App
     */
    private void onInstallApk() {
        _XUpdate.startInstallApk(getContext(), UpdateUtils.getApkFileByUpdateEntity(mUpdateEntity), mUpdateEntity.getDownLoadEntity());
    }

    /**
     * 安装APK文件
     */
    private void onInstallApk(File file) {
        _XUpdate.startInstallApk(getContext(), file, mUpdateEntity.getDownLoadEntity());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        _XUpdate.setIsShowUpdatePrompter(true);
    }

    @Override
    public void onDetachedFromWindow() {
        _XUpdate.setIsShowUpdatePrompter(false);
        super.onDetachedFromWindow();
    }

    /**
     * apk是否下载完成
     */
    public static boolean isApkDownloadeds(UpdateEntity updateEntity) {
        File apkFileByUpdateEntity = UpdateUtils.getApkFileByUpdateEntity(updateEntity);
        // "fileSize" is the total saved by OKHttpUpdateHttpService on the first progress callback;
        // if it differs from the file on disk, the result is false and the file is kept.
        long fileSize = SPUtils.getInstance().getLong("fileSize");
        Log.e("TAG", "isApkDownloadeds: "+fileSize);
        Log.e("TAG", "isApkDownloadeds: "+apkFileByUpdateEntity.length() );
        if (fileSize!=apkFileByUpdateEntity.length()){
            return false;
        }
        if (apkFileByUpdateEntity.exists()) {
            // An existing file must also match the entity's size; for example, stored 1000, on
            // disk 1000 and entity 1000 gives true, while entity 900 deletes the file and gives
            // false.
            if (apkFileByUpdateEntity.length() == updateEntity.getSize()) {
                return true;
            }
            deletefile(apkFileByUpdateEntity);
            return false;
        }
        return false;
    }

    public static void deletefile(File file){
        // Delete failures are only printed, and the boolean result of delete is ignored.
        try {
            if (file.exists()) {
                file.delete();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
