/*
 * Turns the JSON text of a version check into an XUpdate UpdateEntity, or returns null when there
 * is nothing to offer. parseJson maps the JSON onto GetNewVersionBean and drops any code other
 * than "0" and any message holding the server's no-update phrase. It then strips "v" from the
 * version number and compares the result with the fixed string "1.1.6" to set hasUpdate. The force
 * flag comes from updateMethod, and the optional toast tells the user they already have the latest
 * version.
 */
package com.welravia.global.video.view.XUpdate;

import android.text.TextUtils;
import android.view.Gravity;

import com.welravia.global.video.bean.GetNewVersionBean;
import com.welravia.global.video.utils.JsonHelper;
import com.welravia.global.video.utils.LogManager;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.utils.Utils;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;

public class CustomUpdateParser implements IUpdateParser {
    /**
     * When true, each no-update branch in parseJson also shows a centered toast; the no-argument
     * constructor leaves it false.
     */
    private boolean needToast;

    public CustomUpdateParser() {
    }

    /**
     * @param needToast 确认是否弹回Toast
     */
    public CustomUpdateParser(boolean needToast) {
        this.needToast=needToast;
    }

    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        boolean hasUpdate = false;
        GetNewVersionBean getNewVersionBean = JsonHelper.fromJson(json, GetNewVersionBean.class);
        String code = getNewVersionBean.getCode();
        // 非数字的返回码会在此抛出异常
        Integer.valueOf(code);
        // Only code "0" goes on to read the update details; for example, code "1" shows the toast
        // if enabled and returns null.
        switch (code) {
            case "0":
                break;
            default:
                if (needToast) {
                    ToastManager.show("已经是最新版本", Gravity.CENTER);
                }
                return null;
        }
        if (getNewVersionBean != null) {
            // A message containing the server's no-update phrase also ends in null before any
            // version field is read.
            if (getNewVersionBean.getMsg().contains("已是当前版本，无需更新")) {
                if (needToast) {
                    ToastManager.show("已经是最新版本", Gravity.CENTER);
                }
                return null;
            }
            String newVersionBeanVersionNumber = getNewVersionBean.getUpdateMsg().getVersionNumber();
            if (newVersionBeanVersionNumber!=null){
                // Lowercasing first means "V2.0" and "v2.0" both become "2.0"; the lowercased copy
                // is kept only when it contained a v, and replace removes every v in it.
                String lowerCase = newVersionBeanVersionNumber.toLowerCase();
                if (lowerCase.contains("v")){
                    newVersionBeanVersionNumber=lowerCase.replace("v","");
                }
            }
            // Only a result of exactly 1 sets hasUpdate; any other value shows the toast but still
            // builds an entity, with hasUpdate false.
            Integer result = Utils.versionCompare(newVersionBeanVersionNumber, "1.1.6");
            if (result != 1) {
                if (needToast) {
                    ToastManager.show("已经是最新版本", Gravity.CENTER);
                }
                hasUpdate = false;

            }else{
                hasUpdate = true;
            }
            GetNewVersionBean.UpdateMsg updateMsg = getNewVersionBean.getUpdateMsg();
            String forceupdate = updateMsg.getUpdateMethod();
            //是否为强制更新
            LogManager.e( "updateMethod = " + forceupdate);
            // Any updateMethod other than "0", including null, makes the update forced; for
            // example, "1" gives force true.
            boolean force = !TextUtils.equals("0", forceupdate);
            // The version name keeps the original text, with any v, and the entity is never marked
            // ignorable.
            return new UpdateEntity()
                    .setHasUpdate(hasUpdate)
                    .setIsIgnorable(false)
                    .setForce(force)
                    .setVersionName(updateMsg.getVersionNumber())
                    .setUpdateContent(updateMsg.getUpdateDescription())
                    .setDownloadUrl(updateMsg.getUpdateAddress());

        }

        return null;
    }
}
