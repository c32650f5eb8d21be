package com.getcapacitor;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Capacitor's plugin base: ties a plugin to its bridge and keeps the call that waits
 * for an activity result.
 */
public class Plugin {
    Bridge bridge;
    PluginCall savedCall;
    String savedCallbackName;

    public Context getContext() {
        return bridge.getActivity();
    }

    public void startActivityForResult(PluginCall call, Intent intent, String callbackName) {
        savedCall = call;
        savedCallbackName = callbackName;
        bridge.startActivityForResult(this, intent);
    }
}
