package com.welravia.global.video.view;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.welravia.global.video.R;
import com.welravia.global.video.activity.BrowserNormalActivity;
import com.welravia.global.video.base.MyApplication;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.ljq.mvpframework.ActivityCollector;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * First-start privacy consent. The text links to the privacy policy and the user agreement.
 * Agreeing stores SP "1.1.6" = true, starts the crash handler and file log (as LoginActivity does
 * on later starts) and posts "yinsi_check" so the login screen sets itself up; disagreeing closes
 * the app. The caller makes it impossible to dismiss otherwise.
 */
public class TipsCustomPopup extends CenterPopupView {

    public TipsCustomPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_tips;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        SpannableStringBuilder text = new SpannableStringBuilder(
                "欢迎使用本应用！我们非常重视您的个人信息和隐私保护。在使用前，请您仔细阅读");
        link(text, "《隐私政策》", "file:///android_asset/web/ffcsvideox.html", "隐私政策");
        text.append("和");
        link(text, "《用户协议》", "file:///android_asset/web/ffcsvideoUser.html", "用户协议");
        text.append("。点击“同意”即表示您已阅读并同意上述内容。");
        TextView content = findViewById(R.id.pop_tips_content);
        content.setText(text);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.pop_tips_agree).setOnClickListener(v -> {
            SPUtils.getInstance().put("1.1.6", true);
            MyApplication.init();
            dismiss();
            LiveEventBus.get("yinsi_check", String.class).post("yinsi_check");
        });
        findViewById(R.id.pop_tips_disagree).setOnClickListener(v -> {
            dismiss();
            ActivityCollector.finishAll();
        });
    }

    /** Appends a link that opens the page in BrowserNormalActivity, as the login screen does. */
    private void link(SpannableStringBuilder text, String label, String url, String name) {
        int from = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), BrowserNormalActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("name", name);
                getContext().startActivity(intent);
            }
        }, from, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
