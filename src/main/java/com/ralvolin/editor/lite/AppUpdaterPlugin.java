/*
 * Registers an empty Capacitor plugin named AppUpdater, with no page-callable methods.
 */
package com.ralvolin.editor.lite;

import com.getcapacitor.Plugin;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "AppUpdater")
public class AppUpdaterPlugin extends Plugin {
}
