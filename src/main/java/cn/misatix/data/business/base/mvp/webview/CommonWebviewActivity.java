/*
 * Opens a URL from the launching intent in an in-app WebView, under a toolbar title from the same
 * intent; setParms builds those two extras. initToolbar sets the title and back button.
 * initEventAndData then turns on JavaScript and DOM storage and loads the URL. Back, from the
 * toolbar or the system, walks the page history first and closes the screen only when no history
 * is left.
 */
package cn.misatix.data.business.base.mvp.webview;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.belvotor.data.recovery.R;
import cn.daltaro.zldkj.baselibrary.base.activity.AbstractSimpleActivity;

/**
 * A web page of the app's (agreements, help, refunds, the server's pages) in the app's own web
 * view, under a title; links open in the same view.
 */
public class CommonWebviewActivity extends AbstractSimpleActivity {

    public static final String KEY_URL = "key_url";
    public static final String KEY_TITLE = "key_title";

    public WebView webView;

    public static Bundle setParms(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putString(KEY_TITLE, title);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_webview;
    }

    @Override
    public void initToolbar() {
        ((TextView) findViewById(R.id.tv_navigation_bar_center)).setText(getIntent().getStringExtra(KEY_TITLE));
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void initEventAndData() {
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing the link
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press that comes before initEventAndData has assigned the
        // view.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
