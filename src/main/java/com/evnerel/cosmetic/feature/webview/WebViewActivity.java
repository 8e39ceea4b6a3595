package com.evnerel.cosmetic.feature.webview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnerel.base.models.toolbar.ActivityToolbar;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.ConfigProvider;
import com.evnerel.cosmetic.R;

/**
 * Shows the web page of the "url" extra (the ARouter route "/push/Web"), loaded from where
 * ConfigProvider.getPageUrl puts it and titled with the page's own title. http(s) links open in place; other links are handed to the app that handles them.
 * Back goes back in the page history first.
 */
public class WebViewActivity extends AppBaseActivity {
    private WebView webView;
    private ActivityToolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(View rootView) {
        toolbar = ToolbarBuilder.create(this).setTitleText("").build();
        webView = findViewById(R.id.wv_web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) return false;
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // No app handles this link; it is ignored.
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (toolbar != null) toolbar.setTitle(title);
            }
        });
        String url = getIntent().getStringExtra("url");
        if (url != null) webView.loadUrl(ConfigProvider.getPageUrl(url));
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        toolbar = null;
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
