/*
 * Exposes file picking, reading and saving to the Capacitor web layer through the system document
 * screens. Both pickers share pickFilesResult, which gathers every chosen Uri and returns each
 * file's display name and UTF-8 text, while readText reads one given Uri directly. saveFile opens
 * a create-document screen, and saveFileResult then writes base64 or text taken from that same
 * call into the chosen Uri. Cancelling a picker or the save screen resolves with flags rather than
 * rejecting.
 */
package com.ralvolin.editor.lite;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Base64;

import callback.ActivityResultData;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;

@CapacitorPlugin(name = "ExternalFile")
public class ExternalFilePlugin extends Plugin {

    /**
     * MIME filters for the multi-file picker; they take effect together with the wildcard type set
     * on its intent.
     */
    private static final String[] TEXT_MIMES = new String[]{"text/markdown", "text/x-markdown", "text/plain"};

    @PluginMethod
    public void pickDataFile(PluginCall call) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The type is a wildcard so that the EXTRA_MIME_TYPES list decides which files can be
        // chosen.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/json", "text/plain"});
        startActivityForResult(call, intent, "pickFilesResult");
    }

    @PluginMethod
    public void pickTextFiles(PluginCall call) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // Unlike pickDataFile, several files may be chosen here, and they come back as ClipData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, TEXT_MIMES);
        startActivityForResult(call, intent, "pickFilesResult");
    }

    @ActivityCallback
    private void pickFilesResult(PluginCall call, ActivityResultData result) {
        // With no call there is nothing to resolve, so the result is dropped.
        if (call == null) return;
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            // Multiple selections arrive as ClipData while a single pick may only set getData, so
            // both are checked, ClipData first.
            if (result.data.getClipData() != null) {
                int count = result.data.getClipData().getItemCount();
                for (int index = 0; index < count; index++) {
                    uris.add(result.data.getClipData().getItemAt(index).getUri());
                }
            } else if (result.data.getData() != null) {
                uris.add(result.data.getData());
            }

            JSONArray files = new JSArray();
            for (Uri uri : uris) {
                // A file whose name or text fails to load is skipped silently, so three picks with
                // one unreadable file give a two-entry array.
                try {
                    JSObject file = new JSObject();
                    file.put("name", queryDisplayName(uri));
                    file.put("text", readUriText(uri));
                    files.put(file);
                } catch (Exception ignored) {
                }
            }

            JSObject response = new JSObject();
            response.put("files", files);
            response.put("cancelled", false);
            call.resolve(response);
            return;
        }

        // A cancel, any non-OK result code or a missing result Intent all resolve, not reject,
        // with an empty list and cancelled true.
        JSObject response = new JSObject();
        response.put("files", new JSArray());
        response.put("cancelled", true);
        call.resolve(response);
    }

    @PluginMethod
    public void readText(PluginCall call) {
        String uriText = call.getString("uri");
        // A null or empty uri is rejected before any stream is opened.
        if (uriText == null || uriText.isEmpty()) {
            call.reject("uri is required");
            return;
        }

        try {
            JSObject response = new JSObject();
            response.put("text", readUriText(Uri.parse(uriText)));
            call.resolve(response);
        } catch (Exception exception) {
            call.reject("read failed: " + exception.getMessage());
        }
    }

    private String queryDisplayName(Uri uri) {
        // Starts from the last path segment, so a failed query or a missing DISPLAY_NAME column
        // still yields a name.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) name = cursor.getString(index);
            }
        } catch (Exception ignored) {
        }
        // A fixed placeholder name is used when both sources give null.
        return name == null ? "未命名.md" : name;
    }

    private String readUriText(Uri uri) throws Exception {
        try (InputStream input = getContext().getContentResolver().openInputStream(uri)) {
            if (input == null) throw new Exception("cannot open stream");
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of stream, which ends the loop; the whole content is held in
            // memory before decoding.
            while ((read = input.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }
            // The bytes are always decoded as UTF-8, whatever the file's actual encoding.
            return new String(output.toByteArray(), "UTF-8");
        }
    }

    @PluginMethod
    public void saveFile(PluginCall call) {
        // Defaults apply when the web layer omits fileName or mime; the content itself is read
        // later, in saveFileResult, from this same call.
        String fileName = call.getString("fileName", "RalvoLin.txt");
        String mime = call.getString("mime", "application/octet-stream");
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mime);
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        startActivityForResult(call, intent, "saveFileResult");
    }

    @ActivityCallback
    private void saveFileResult(PluginCall call, ActivityResultData result) {
        if (call == null) return;
        // Writing needs RESULT_OK and a target Uri; otherwise the call resolves with saved false.
        if (result.resultCode == Activity.RESULT_OK && result.data != null && result.data.getData() != null) {
            Uri uri = result.data.getData();
            try {
                String base64 = call.getString("base64");
                // base64 wins when present, even if text is also given; with neither, text
                // defaults to empty and a zero-byte file is written. Invalid base64 throws and
                // ends in the reject below.
                byte[] bytes = base64 != null ? Base64.decode(base64, Base64.DEFAULT) : call.getString("text", "").getBytes("UTF-8");
                try (OutputStream output = getContext().getContentResolver().openOutputStream(uri)) {
                    // A null stream becomes an exception so it reaches the same reject path as a
                    // write error.
                    if (output == null) throw new Exception("cannot open output stream");
                    output.write(bytes);
                    output.flush();
                }
                JSObject response = new JSObject();
                response.put("saved", true);
                response.put("uri", uri.toString());
                call.resolve(response);
            } catch (Exception exception) {
                call.reject("save failed: " + exception.getMessage());
            }
            return;
        }

        JSObject response = new JSObject();
        response.put("saved", false);
        call.resolve(response);
    }
}
