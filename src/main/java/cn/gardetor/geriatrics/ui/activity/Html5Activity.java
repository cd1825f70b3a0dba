/*
 * Shows a web page inside the app. BaseActivity drives setup through setTitleBar, getLayoutResId,
 * initView and getIntent, and this class fills in the back arrow, the WebView layout and settings,
 * and the title and URL taken from the starting intent. getIntent calls loadUrl on webView, so it
 * relies on initView having run first; otherwise webView would still be null.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.utils.IntentUtil;

/**
 * 描述：网页页面（用户协议、帮助说明），标题和网址由IntentUtil.startIntentActivity传入
 */
public class Html5Activity extends BaseActivity {
    private WebView webView;

    @Override
    public void setTitleBar() {
        setLeft_img(true, R.drawable.yqmyz_return);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_html5;
    }

    @Override
    public void initView(View view) {
        webView = (WebView) findViewById(R.id.webview);
        // JavaScript is switched on so that pages building their content with scripts render
        // inside the WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        //页面内的链接仍在本页面打开
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void getIntent(Intent intent) {
        setTopTitle(true, intent.getStringExtra(IntentUtil.TITLE));
        String url = intent.getStringExtra(IntentUtil.URL);
        // A missing or empty URL skips loading, so the page stays blank, but the title is still
        // set.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    //网页可以后退时先后退
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
