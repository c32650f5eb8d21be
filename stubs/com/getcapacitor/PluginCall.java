package com.getcapacitor;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Stand-in for Capacitor's plugin call: the options that the page sent, and the way back to the
 * page under the call's callback id.
 */
public class PluginCall {
    private final WebView webView;
    private final String callbackId;
    private final JSONObject options;

    PluginCall(WebView webView, String callbackId, JSONObject options) {
        this.webView = webView;
        this.callbackId = callbackId;
        this.options = options;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        Object value = options.opt(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public void resolve(JSObject data) {
        answer(true, "data", data);
    }

    public void reject(String message) {
        answer(false, "error", new JSObject().put("message", message));
    }

    private void answer(boolean success, String key, JSObject value) {
        JSObject message = new JSObject().put("callbackId", callbackId).put("success", success).put(key, value);
        webView.evaluateJavascript("window.Capacitor.fromNative(" + message + ")", null);
    }
}
