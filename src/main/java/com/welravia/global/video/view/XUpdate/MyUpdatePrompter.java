/*
 * Shows the app's own update dialog, built from the update data, the proxy and the prompt
 * settings, when XUpdate asks for a new-version prompt. Nothing is shown if the proxy's context is
 * an Activity that is finishing.
 */
package com.welravia.global.video.view.XUpdate;

import android.app.Activity;
import android.content.Context;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;

/**
 * 版本更新提示：用应用自己的升级对话框展示新版本
 */
public class MyUpdatePrompter implements IUpdatePrompter {

    @Override
    public void showPrompt(UpdateEntity updateEntity, IUpdateProxy updateProxy, PromptEntity promptEntity) {
        Context context = updateProxy.getContext();
        // 页面已关闭时不再弹窗
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        MyUpdateDialog.newInstance(updateEntity, updateProxy, promptEntity).show();
    }
}
