package ui;

import android.graphics.Color;
import android.view.Window;

/**
 * Lays the content out behind the system bars through the window API of SDK 30 and up.
 */
public final class WindowStyler {
    private WindowStyler() {}

    public static void applyInsetsStyle(Window window) {
        // This method was added in SDK 30, so older levels lack it and callers must check the
        // level first.
        window.setDecorFitsSystemWindows(false);
    }

    // The bars are made transparent so that the page shows under them.
    public static void applyEdgeToEdge(Window window) {
        applyInsetsStyle(window);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
