/*
 * Shows a web page in a WebView with the window title removed. The "url" and "name" extras give
 * the address and the title bar text. A loading popup is shown just before loadUrl, and the chrome
 * client dismisses it once progress reaches 100. The base presenter and view types are there only
 * to fit the MVP base activity; no request goes through them.
 */
package com.welravia.global.video.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.welravia.global.video.R;
import com.welravia.global.video.view.MyWebView;
import com.welravia.global.video.view.TitleBar;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.presenter.BaseMvpPresenter;
import com.ljq.mvpframework.view.AbstractMvpAppCompatActivity;
import com.ljq.mvpframework.view.BaseMvpView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

@CreatePresenter(BaseMvpPresenter.class)
public class BrowserNormalActivity extends AbstractMvpAppCompatActivity<BaseMvpView, BaseMvpPresenter<BaseMvpView>> implements BaseMvpView {

    /**
     * These defaults are replaced in onCreate by the extras, which are null when an extra is
     * absent.
     */
    String title = "";
    String urlStr = "";
    TitleBar titleBar;
    MyWebView mWebView;

    private LoadingPopupView mLoadingPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView or Android throws; removing the
        // window title leaves TitleBar as the only header.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);

        // getExtras returns null when the intent carries no extras, so the launching code must
        // supply a bundle with "url" and "name".
        Bundle extras = getIntent().getExtras();
        urlStr = extras.getString("url");
        title = extras.getString("name");
        Log.e("URLBrowser:", urlStr);

        titleBar.setCenterText(title).setOnLeftClickListener(this::finish);
        mWebView.init(this);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //取消水平滚动条
        mWebView.setHorizontalScrollBarEnabled(false);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            }
        });
        // Only a progress value of exactly 100 closes the loader; values below that leave it
        // showing.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) { // 加载完毕
                    if (null != mLoadingPopup) {
                        mLoadingPopup.dismiss();
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // The popup is shown before loadUrl so it is already up when progress callbacks begin to
        // arrive.
        startRequest();
        mWebView.loadUrl(urlStr);
    }

    ///////////////////////消息接口
    public void startRequest() {
        // Unlike the loader in BindPhoneActivity, this popup's onDismiss does nothing, so closing
        // it does not stop the page from loading.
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
                .asLoading("数据加载中...")
                .show();
    }

}
