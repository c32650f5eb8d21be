package com.getcapacitor;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import callback.ActivityResultData;

import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Capacitor's bridge: creates the registered plugins, keeps them by name, lets the
 * page call their methods through one JavaScript interface, and hands activity results back to
 * the plugin that waits for them.
 */
public class Bridge {
    private final Activity activity;
    private final WebView webView;
    private final Map<String, Plugin> plugins = new HashMap<>();
    private final Map<Integer, Plugin> waitingPlugins = new HashMap<>();
    private int nextRequestCode = 1;

    Bridge(Activity activity, WebView webView, List<Class<? extends Plugin>> pluginClasses) {
        this.activity = activity;
        this.webView = webView;
        for (Class<? extends Plugin> pluginClass : pluginClasses) {
            try {
                Plugin plugin = pluginClass.getConstructor().newInstance();
                plugin.bridge = this;
                plugins.put(pluginClass.getAnnotation(CapacitorPlugin.class).name(), plugin);
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException("cannot create " + pluginClass.getName(), exception);
            }
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // In this stub the bridge itself is the androidBridge interface, and its postMessage takes
        // the plugin, method, options and callback id as four strings. In Capacitor, a separate
        // message handler receives one JSON string that holds them.
        webView.addJavascriptInterface(this, "androidBridge");
    }

    public Activity getActivity() {
        return activity;
    }

    public WebView getWebView() {
        return webView;
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /**
     * The page's way in: calls the named plugin's @PluginMethod with the options (JSON); the
     * answer goes back to the page under the callback id.
     */
    @JavascriptInterface
    public void postMessage(String pluginName, String methodName, String options, String callbackId) throws JSONException {
        PluginCall call = new PluginCall(webView, callbackId, new JSONObject(options));
        try {
            Plugin plugin = plugins.get(pluginName);
            if (plugin == null) throw new ClassNotFoundException(pluginName);
            Method method = plugin.getClass().getMethod(methodName, PluginCall.class);
            if (!method.isAnnotationPresent(PluginMethod.class)) throw new NoSuchMethodException(methodName);
            method.invoke(plugin, call);
        } catch (ReflectiveOperationException exception) {
            call.reject("cannot call " + pluginName + "." + methodName + ": " + exception);
        }
    }

    void startActivityForResult(Plugin plugin, Intent intent) {
        waitingPlugins.put(nextRequestCode, plugin);
        activity.startActivityForResult(intent, nextRequestCode++);
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        Plugin plugin = waitingPlugins.remove(requestCode);
        if (plugin == null) return;
        try {
            Method callback = plugin.getClass().getDeclaredMethod(plugin.savedCallbackName, PluginCall.class, ActivityResultData.class);
            if (!callback.isAnnotationPresent(ActivityCallback.class)) throw new NoSuchMethodException(plugin.savedCallbackName);
            callback.setAccessible(true);
            callback.invoke(plugin, plugin.savedCall, new ActivityResultData(resultCode, data));
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
