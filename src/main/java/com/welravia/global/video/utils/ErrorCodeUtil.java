package com.welravia.global.video.utils;

import android.text.TextUtils;

/**
 * Text shown for a reply whose code is not 0.
 */
public class ErrorCodeUtil {

    /**
     * Platforms from interface version 3.5.1 on send a msg meant for the user, so it is shown as
     * is; for older ones a known code gets its fixed text first. Without either, the code is named.
     */
    public static String ErrorCode(int code, String msg, String interfaceVersion) {
        String text = codeText(code);
        int compare = Utils.versionCompare(interfaceVersion == null ? "" : interfaceVersion, "3.5.1");
        boolean sendsUserText = compare == 0 || compare == 1;
        if (!TextUtils.isEmpty(msg) && (sendsUserText || text == null)) {
            return msg;
        }
        return text != null ? text : "操作失败，错误码：" + code;
    }

    private static String codeText(int code) {
        switch (code) {
            case 2:
                return "密码强度不足，请修改密码";
            case 3:
                return "账号未绑定手机号，请先绑定";
            case 400:
                return "请求参数错误";
            case 401:
                return "登录已过期，请重新登录";
            case 403:
                return "无操作权限";
            case 404:
                return "请求的资源不存在";
            case 500:
                return "服务器内部错误";
            case 503:
                return "服务暂不可用，请稍后重试";
            default:
                return null;
        }
    }
}
