// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): not served by any reachable registry.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView with a two-way message bridge to its page. After each page load it defines
 * window.WebViewJavascriptBridge in the page (registerHandler, callHandler, send, init) and fires
 * the 'WebViewJavascriptBridgeReady' event. Calls from the page reach the handler registered
 * under the same name (or the default handler) on the main thread; calls from Java reach the
 * page's handler, and each side's answer comes back to the caller's callback. Messages sent
 * before the page is ready wait until it is.
 */
public class BridgeWebView extends WebView {

    private static final String JS_INTERFACE = "AndroidJsBridge";

    private static final String BRIDGE_JS = "(function() {"
            + "if (window.WebViewJavascriptBridge) { return; }"
            + "var handlers = {}; var callbacks = {}; var uid = 0; var defaultHandler = null;"
            + "function send(name, data, callback) {"
            + "  var id = '';"
            + "  if (callback) { id = 'js_cb_' + (++uid) + '_' + new Date().getTime(); callbacks[id] = callback; }"
            + "  " + JS_INTERFACE + ".send(name || '', data == null ? '' : String(data), id);"
            + "}"
            + "window.WebViewJavascriptBridge = {"
            + "  init: function(handler) { defaultHandler = handler; },"
            + "  registerHandler: function(name, handler) { handlers[name] = handler; },"
            + "  callHandler: function(name, data, callback) { send(name, data, callback); },"
            + "  send: function(data, callback) { send('', data, callback); },"
            + "  _handleMessageFromNative: function(json) {"
            + "    var m = JSON.parse(json);"
            + "    if (m.responseId) {"
            + "      var cb = callbacks[m.responseId];"
            + "      if (cb) { delete callbacks[m.responseId]; cb(m.responseData); }"
            + "      return;"
            + "    }"
            + "    var respond = function() {};"
            + "    if (m.callbackId) { var cid = m.callbackId;"
            + "      respond = function(r) { " + JS_INTERFACE + ".response(cid, r == null ? '' : String(r)); }; }"
            + "    var h = (m.handlerName && handlers[m.handlerName]) || defaultHandler;"
            + "    if (h) { h(m.data, respond); }"
            + "  }"
            + "};"
            + "var e = document.createEvent('Events'); e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final List<String> pendingMessages = new ArrayList<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private boolean pageReady;
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageInterface(), JS_INTERFACE);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageReady = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                evaluateJavascript(BRIDGE_JS, null);
                pageReady = true;
                List<String> messages = new ArrayList<>(pendingMessages);
                pendingMessages.clear();
                for (String message : messages) {
                    deliver(message);
                }
            }
        });
    }

    /** Handler for page calls that name no registered handler. */
    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler registered under handlerName; its answer goes to callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "java_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
                callbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        send(message.toString());
    }

    private void send(String message) {
        if (pageReady) {
            deliver(message);
        } else {
            pendingMessages.add(message);
        }
    }

    private void deliver(String message) {
        String literal = JSONObject.quote(message)
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        evaluateJavascript("window.WebViewJavascriptBridge && "
                + "window.WebViewJavascriptBridge._handleMessageFromNative(" + literal + ");", null);
    }

    private void respondToPage(String responseId, String responseData) {
        JSONObject message = new JSONObject();
        try {
            message.put("responseId", responseId);
            message.put("responseData", responseData);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        send(message.toString());
    }

    /**
     * Called by the page's script on a background thread; work moves to the main thread. Public,
     * because the WebView calls these methods by reflection from another package.
     */
    public class PageInterface {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(handlerName);
                    if (handler == null) {
                        handler = defaultHandler;
                    }
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String response) {
                            if (callbackId != null && !callbackId.isEmpty()) {
                                respondToPage(callbackId, response);
                            }
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callBack = callbacks.remove(callbackId);
                    if (callBack != null) {
                        callBack.onCallBack(data);
                    }
                }
            });
        }
    }
}
