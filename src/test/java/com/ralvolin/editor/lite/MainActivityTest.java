/*
 * Checks what MainActivity sets up at start: the plugins the bridge holds, that the WebView is
 * denied file and content access, and how the window is styled at three SDK levels. The SDK level
 * is faked by overwriting Build.VERSION.SDK_INT while the activity is created.
 */
package com.ralvolin.editor.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;

import com.getcapacitor.Bridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity start(int sdkInt) {
        int actual = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field, so it is changed by reflection. The finally block puts
        // it back even if setup throws, so the faked level does not leak into later starts.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdkInt);
        try {
            return Robolectric.buildActivity(MainActivity.class).setup().get();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", actual);
        }
    }

    @Test
    public void startsWithBothPluginsAndNoFileAccessInTheWebView() {
        Bridge bridge = Robolectric.buildActivity(MainActivity.class).setup().get().getBridge();
        assertTrue(bridge.getPlugin("ExternalFile") instanceof ExternalFilePlugin);
        assertTrue(bridge.getPlugin("AppUpdater") instanceof AppUpdaterPlugin);
        WebSettings settings = bridge.getWebView().getSettings();
        assertFalse(settings.getAllowFileAccess());
        assertFalse(settings.getAllowContentAccess());
        assertFalse(settings.getAllowFileAccessFromFileURLs());
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
    }

    @Test
    public void stylesTheWindowBySdkLevel() {
        // At level 35 the content is drawn behind both bars and both bars are transparent. At 30
        // the decor still stops fitting the system windows but keeps a status bar colour. At 29
        // the decor fits, and the older layout flags are set instead.
        Window edgeToEdge = start(35).getWindow();
        assertFalse(edgeToEdge.decorFitsSystemWindows());
        assertEquals(Color.TRANSPARENT, edgeToEdge.getStatusBarColor());
        assertEquals(Color.TRANSPARENT, edgeToEdge.getNavigationBarColor());

        Window insets = start(30).getWindow();
        assertFalse(insets.decorFitsSystemWindows());
        assertNotEquals(Color.TRANSPARENT, insets.getStatusBarColor());

        Window legacy = start(29).getWindow();
        assertTrue(legacy.decorFitsSystemWindows());
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // Masking with flags checks only these three bits, so any other visibility flags do not
        // affect the result.
        assertEquals(flags, legacy.getDecorView().getSystemUiVisibility() & flags);
    }
}
