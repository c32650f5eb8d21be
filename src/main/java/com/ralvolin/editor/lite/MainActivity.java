/*
 * Sets up the Capacitor host activity: it styles the window for the running Android version,
 * registers the two app plugins, builds the bridge and then turns off the WebView's file and
 * content access.
 */
package com.ralvolin.editor.lite;

import ui.WindowStyler;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        // The newest API level is checked first; versions below R fall back to legacy system UI
        // flags that lay content out behind the status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowStyler.applyEdgeToEdge(window);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowStyler.applyInsetsStyle(window);
        } else {
            View view = window.getDecorView();
            view.setSystemUiVisibility(view.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Plugins are registered before super.onCreate, which creates the bridge that loads them.
        registerPlugin(ExternalFilePlugin.class);
        registerPlugin(AppUpdaterPlugin.class);
        super.onCreate(savedInstanceState);

        // This runs after super.onCreate because the bridge and its WebView exist only then; any
        // exception leaves the WebView's default settings in place.
        try {
            WebSettings settings = getBridge().getWebView().getSettings();
            settings.setAllowFileAccess(false);
            settings.setAllowContentAccess(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        } catch (Exception ignored) {
        }
    }
}
