/*
 * onCreate sets up the title bar and wires the commit button. commit checks the trimmed text,
 * disables the button and sends the request on an IO thread, then handles the answer on the main
 * thread. The button is re-enabled on every outcome. The subscription is disposed in onDestroy, so
 * a late answer does not reach a destroyed screen.
 */
package com.welravia.global.video.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.welravia.global.video.R;
import com.welravia.global.video.utils.Constants;
import com.welravia.global.video.utils.HttpClientUtils;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.utils.Utils;
import com.welravia.global.video.view.TitleBar;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.presenter.BaseMvpPresenter;
import com.ljq.mvpframework.view.AbstractMvpAppCompatActivity;
import com.ljq.mvpframework.view.BaseMvpView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈: sends the typed text through ApiStore.addSuggest and closes on success.
 */
@CreatePresenter(BaseMvpPresenter.class)
public class SuggestActivity extends AbstractMvpAppCompatActivity<BaseMvpView, BaseMvpPresenter<BaseMvpView>> implements BaseMvpView {

    private EditText etSuggest;
    private Button btCommit;
    /**
     * Holds only the latest request; commit sets it and onDestroy disposes it.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setCenterText("意见反馈").setOnLeftClickListener(this::finish);
        etSuggest = findViewById(R.id.et_suggest);
        btCommit = findViewById(R.id.bt_commit);
        btCommit.setOnClickListener(v -> commit());
    }

    private void commit() {
        // Trimming first means input of only spaces counts as empty and sends nothing.
        String content = etSuggest.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastManager.show("请输入反馈内容");
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("content", content);
        // Disabled until the request ends, so repeated taps cannot send the same feedback again
        // while one is in flight.
        btCommit.setEnabled(false);
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .addSuggest(Utils.getHeaderMap(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    btCommit.setEnabled(true);
                    // The code is compared as the string "0". Any other value, including null,
                    // counts as failure and shows the server's message.
                    if (TextUtils.equals("0", bean.getCode())) {
                        ToastManager.show("提交成功，感谢您的反馈");
                        // finish runs only on success; on failure the text stays in place for
                        // another try.
                        finish();
                    } else {
                        ToastManager.show("提交失败：" + bean.getMsg());
                    }
                }, e -> {
                    // Network and parsing errors land here and show the exception message.
                    btCommit.setEnabled(true);
                    ToastManager.show("提交失败：" + e.getMessage());
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
