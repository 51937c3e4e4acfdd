/*
 * Connects page script and native handlers in both directions through one JavaScript interface
 * object and a script injected after each page load. A call from the page arrives off the main
 * thread, is posted to the main thread, is looked up by name in messageHandlers, and its answer is
 * evaluated back into the page. A native send stores its callback in responseCallbacks under a
 * generated id until the page answers through response. send calls evaluateJavascript, which
 * WebView requires on the main thread.
 */
package com.zenvoro.kkh.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with the JS bridge. The page calls a named handler with
 * window.WebViewJavascriptBridge.callHandler(name, data, callback); the call arrives in
 * {@link #JS_INTERFACE}.callHandler and the handler's answer goes back to the page's callback.
 * send(data, callback) passes a message to the page's own handler (registered with
 * WebViewJavascriptBridge.init(handler)), whose answer comes back through response().
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

    public static final String JS_INTERFACE = "KKHBridgeNative";

    /**
     * The check for an existing bridge object stops a second injection on the same page from
     * resetting pending callbacks. Page callbacks get the ids cb_1, cb_2 and so on, and a call
     * with no callback sends an empty id. Data and answers are turned into strings, with null
     * becoming empty. A native message with a responseId runs and deletes a stored page callback.
     * Any other message goes to the handler given to init, and that handler's answer is returned
     * only when the message had a callbackId. The ready event tells the page the bridge now
     * exists.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},n=0,h=null;"
            + "function id(cb){if(!cb)return '';var i='cb_'+(++n);cbs[i]=cb;return i;}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(f){h=f;},"
            + "callHandler:function(name,data,cb){" + JS_INTERFACE + ".callHandler(name,data==null?'':String(data),id(cb));},"
            + "send:function(data,cb){" + JS_INTERFACE + ".callHandler('',data==null?'':String(data),id(cb));},"
            + "_handleMessageFromNative:function(m){"
            + "if(m.responseId){var c=cbs[m.responseId];delete cbs[m.responseId];if(c)c(m.responseData);return;}"
            + "if(h)h(m.data,function(r){if(m.callbackId)" + JS_INTERFACE + ".response(m.callbackId,r==null?'':String(r));});}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);})();";

    /**
     * Handlers by name, filled by registerHandler and read by dispatch.
     */
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    /**
     * Callbacks waiting for the page's answer, keyed by the id sent with the message. Each one is
     * removed when its answer arrives, so it runs at most once. A page that never answers leaves
     * its entry here.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private BridgeWebViewListener bridgeWebViewListener;
    /**
     * Counter for native callback ids: the first send with a callback uses java_cb_1 and the next
     * uses java_cb_2.
     */
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        // Every constructor calls init, so script is enabled and the interface object is added
        // before any page loads.
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsInterface(), JS_INTERFACE);
        setWebViewClient(new BridgeWebViewClient());
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void setBridgeWebViewListener(BridgeWebViewListener listener) {
        this.bridgeWebViewListener = listener;
    }

    /**
     * A null handler is ignored, so this cannot remove a handler. A second registration under the
     * same name replaces the first.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        JSONObject message = new JSONObject();
        try {
            // A JSONException is caught and dropped, so the message is still sent without the
            // field that failed.
            message.put("data", data);
            if (responseCallback != null) {
                String callbackId = "java_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException ignored) {
        }
        toPage(message);
    }

    private void toPage(JSONObject message) {
        // The JSONObject's string form is also a valid script object literal, so the page receives
        // the message as an object.
        evaluateJavascript("javascript:WebViewJavascriptBridge._handleMessageFromNative(" + message + ");", null);
    }

    /**
     * Runs the handler the page named (the default handler when none is registered under that
     * name) on the main thread; its answer goes to the page's callback when the page gave one.
     */
    private void dispatch(String handlerName, String data, String callbackId) {
        // The page's send uses an empty handler name. That name finds the default handler unless a
        // handler was registered under the empty name.
        BridgeHandler handler = messageHandlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        // The default handler can be set to null. In that case calls that match no registered name
        // are dropped without an answer.
        if (handler == null) {
            return;
        }
        CallBackFunction function = responseData -> {
            // When the page gave no callback, the answer is discarded.
            if (TextUtils.isEmpty(callbackId)) {
                return;
            }
            JSONObject message = new JSONObject();
            try {
                message.put("responseId", callbackId);
                message.put("responseData", responseData);
            } catch (JSONException ignored) {
            }
            // Posted so the script always runs on the main thread, whichever thread the handler
            // answers from.
            post(() -> toPage(message));
        };
        handler.handler(data, function);
    }

    private class JsInterface {

        @JavascriptInterface
        public void callHandler(String handlerName, String data, String callbackId) {
            // JavascriptInterface methods run on a WebView thread rather than the main thread, so
            // the work is posted to this view's queue. Handlers therefore always start on the main
            // thread.
            post(() -> dispatch(handlerName, data, callbackId));
        }

        @JavascriptInterface
        public void response(String callbackId, String data) {
            post(() -> {
                // An unknown id, or one already used, finds nothing, and the answer is dropped.
                CallBackFunction function = responseCallbacks.remove(callbackId);
                if (function != null) {
                    function.onCallBack(data);
                }
            });
        }
    }

    private class BridgeWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (bridgeWebViewListener != null) {
                bridgeWebViewListener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Injected after every finished load because each navigation starts a new script
            // context. Page code that runs before this point finds no bridge object, which is why
            // the ready event exists.
            view.evaluateJavascript(BRIDGE_JS, null);
            if (bridgeWebViewListener != null) {
                bridgeWebViewListener.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (bridgeWebViewListener != null) {
                bridgeWebViewListener.onReceivedError(view, errorCode, description, failingUrl);
            }
        }
    }

    public interface BridgeWebViewListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    }
}
