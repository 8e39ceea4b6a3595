/*
 * Hosts a JsBridge web page and exchanges messages with its JavaScript. A button sends a fixed
 * string to the page's "jsTest" handler and logs the reply. The page can call
 * "bridgeToCertificationPage", which replies and opens the authentication screen through Skip.
 * onActivityResult hands a picked file Uri to whichever of two pending file callbacks is set.
 */
package com.evnerel.cosmetic.feature.jsfragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.Button;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.evnerel.base.BaseFragment;
import com.evnerel.cosmetic.R;
import com.evnerel.cosmetic.Skip;

public class JSFragment extends BaseFragment {
    private BridgeWebView webView;
    /**
     * Stays 0, and onActivityResult ignores results whose request code differs from it.
     */
    int requestCode = 0;

    static class User {
    }

    static class Location {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_js_borrow, container, false);
        // webView must be assigned before initWebView runs, because initWebView configures it.
        webView = rootView.findViewById(R.id.bridge);
        Button button = rootView.findViewById(R.id.button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page's reply arrives asynchronously in onCallBack and is only logged.
                webView.callHandler("jsTest", "小明不给力", new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        Log.i("LZ_TEST", "onCallBack: " + data);
                    }
                });
            }
        });

        initWebView();

        return rootView;
    }

    private void initWebView() {
        // DefaultHandler receives messages that JavaScript sends without a registered handler
        // name.
        webView.setDefaultHandler(new DefaultHandler());
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        // JavaScript must be enabled for the bridge's calls in both directions to work.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("http://192.168.30.29:9527/home");

        webView.registerHandler("bridgeToCertificationPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("LZ_TEST", "handler = submitFromWeb, data from web = " + data);
                // The web side gets its reply before the authentication screen starts.
                function.onCallBack("submitFromWeb exe, response data 中文 from Java");
                Skip.startAuthentication(getActivity());
            }
        });

    }

    /**
     * Array form of the file chooser callback. At most one of the two callbacks is expected to be
     * pending.
     */
    ValueCallback<Uri[]> filePathCallbackLollipop;

    ValueCallback<Uri> filePathCallback;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == this.requestCode) {
            // If both callbacks are set, neither branch below runs and the result is dropped.
            if (null == filePathCallback && null == filePathCallbackLollipop) {
                return;
            }

            if (null != filePathCallback && null == filePathCallbackLollipop) {
                // The Uri is null when the picker was cancelled or returned no intent.
                Uri result = intent != null && resultCode == Activity.RESULT_OK ? intent.getData() : null;
                filePathCallback.onReceiveValue(result);
                // Cleared after delivery so a later result is not delivered again.
                filePathCallback = null;
            }

            if (null == filePathCallback && null != filePathCallbackLollipop) {
                Uri result = intent != null && resultCode == Activity.RESULT_OK ? intent.getData() : null;
                // On cancel this callback receives a one-element array holding null.
                filePathCallbackLollipop.onReceiveValue(new Uri[]{result});
                filePathCallbackLollipop = null;
            }
        }
    }
}
