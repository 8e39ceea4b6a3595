/*
 * Hosts a chat page in a WebView and connects the page's file inputs to the system image picker.
 * initView finds the WebView and starts the presenter's request, whose result comes back through
 * the ChatContract.View callbacks. showChatPage sets up and loads the WebView. When the page asks
 * for a file, the chooser callback is kept in a field and completed later in onActivityResult,
 * either with the picked image or with null.
 */
package com.evnerel.cosmetic.feature.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnerel.cosmetic.AppBaseActivity;
import com.evnerel.cosmetic.R;

public class ChatActivity extends AppBaseActivity implements ChatContract.View {

    private WebView webView;

    @Override
    protected void initView(View view) {
        webView = findViewById(R.id.wv_chat);
        // The presenter is not kept in a field; it is created here only to start the request.
        new ChatPresenter(this).requestQiyuInfo();
    }

    /**
     * Left empty, so the user data delivered by requestQiyuInfo reaches this view but changes
     * nothing on screen.
     */
    @Override
    public void showUserInfo(String userIdMask, String userInfo) {
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void showChatPage(String url) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);

        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load rather than proceeding with it.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 当webView需要载入新的url时，会执行这里
                return true;// 由我们自己控制是否需要载入新的url
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true means filePathCallback must be answered later; onActivityResult
                // does that whether an image is picked or not.
                openImagePicker();
                ChatActivity.this.filePathCallback = filePathCallback;
                return true;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    private void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Request code 1 is what onActivityResult matches to recognise this picker's result.
        startActivityForResult(intent, 1);
    }

    private ValueCallback<Uri[]> filePathCallback;
    /**
     * One-slot array reused for every pick, because the WebView callback takes an array of URIs
     * even for a single file.
     */
    private Uri[] fileUris = new Uri[1];

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri imageUri = data.getData();
            fileUris[0] = imageUri;
            filePathCallback.onReceiveValue(fileUris);
        } else {
            // Cancelled or unmatched results still answer with null; otherwise the WebView keeps
            // the chooser request pending and will not open another one.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
        }
    }
}
