/*
 * Drives the ExternalFile plugin the way the page does. Each test posts a method call into the
 * bridge's androidBridge interface and checks the picker Intent that the plugin started. It then
 * feeds a result back through Robolectric's shadow activity and parses the JavaScript the bridge
 * evaluated to read the answer. Files come from a temporary folder as file Uris, and a name never
 * written there stands for an unreadable file. Every call uses callback id 7, so answer checks
 * only that id, not which call produced the message.
 */
package com.ralvolin.editor.lite;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.WebView;

import com.getcapacitor.Bridge;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;

@RunWith(RobolectricTestRunner.class)
public class ExternalFilePluginTest {
    /**
     * JUnit creates and deletes this folder around each test, so files written by one test are not
     * seen by the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;
    private WebView webView;

    @Before
    public void start() {
        // setup() takes the activity through creation and resume, so the bridge and its WebView
        // exist once this returns.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.getBridge().getWebView();
    }

    // Calls the plugin as the page does, through the bridge's JavaScript interface.
    private void call(String method, String options) throws Exception {
        // Robolectric's shadow WebView records the interfaces added with addJavascriptInterface.
        // That lets the test reach the bridge object without running any JavaScript.
        Bridge page = (Bridge) shadowOf(webView).getJavascriptInterface("androidBridge");
        page.postMessage("ExternalFile", method, options, "7");
    }

    // The last answer that went back to the page.
    private JSONObject answer() throws Exception {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // The evaluated script wraps one JSON object in a call, as in
        // window.Capacitor.fromNative({...}). The text between the first '(' and the last ')' is
        // that object.
        JSONObject message = new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
        assertEquals("7", message.getString("callbackId"));
        return message;
    }

    private String rejection() throws Exception {
        return answer().getJSONObject("error").getString("message");
    }

    private Intent startedPicker() {
        // Takes the next activity that was started for a result. If the plugin started none, the
        // shadow gives null and this line throws.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private void pick(Intent picker, int resultCode, Intent data) {
        // receiveResult looks up the request code that the picker was started with and calls the
        // activity's onActivityResult. The activity then hands the result to the waiting plugin.
        shadowOf(activity).receiveResult(picker, resultCode, data);
    }

    private Uri file(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), text.getBytes(UTF_8));
        return Uri.fromFile(file);
    }

    @Test
    public void pickDataFileAnswersThePickedFileOrCancelled() throws Exception {
        call("pickDataFile", "{}");
        Intent picker = startedPicker();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertTrue(picker.hasCategory(Intent.CATEGORY_OPENABLE));
        assertArrayEquals(new String[]{"application/json", "text/plain"}, picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        Uri uri = Uri.parse("content://docs/document/42");
        // The shadow resolver serves both the bytes and a cursor for this Uri. The plugin can then
        // read the text and the display name without a real provider.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("{}".getBytes(UTF_8)));
        shadowOf(activity.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                // Only DISPLAY_NAME is known here; any other column reports -1, as a missing
                // column would.
                return column.equals(OpenableColumns.DISPLAY_NAME) ? 0 : -1;
            }

            @Override
            public String getString(int index) {
                return "notes.json";
            }

            @Override
            public void close() {
            }
        });
        pick(picker, Activity.RESULT_OK, new Intent().setData(uri));
        // One picked file gives a one-element files array holding its display name and text, with
        // cancelled set to false.
        assertEquals("{\"files\":[{\"name\":\"notes.json\",\"text\":\"{}\"}],\"cancelled\":false}",
                answer().getJSONObject("data").toString());

        call("pickDataFile", "{}");
        // A cancelled picker returns no data Intent. The plugin still resolves, with an empty list
        // and cancelled set to true, rather than rejecting.
        pick(startedPicker(), Activity.RESULT_CANCELED, null);
        assertEquals("{\"files\":[],\"cancelled\":true}", answer().getJSONObject("data").toString());
    }

    @Test
    public void pickTextFilesAnswersEachReadableFile() throws Exception {
        call("pickTextFiles", "{}");
        Intent picker = startedPicker();
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        assertArrayEquals(new String[]{"text/markdown", "text/x-markdown", "text/plain"},
                picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        // The three picked Uris arrive as ClipData, the form used when multiple selection is
        // allowed. The third Uri names a file that was never written.
        ClipData picked = ClipData.newRawUri("files", file("a.md", "# A"));
        picked.addItem(new ClipData.Item(file("b.txt", "b")));
        picked.addItem(new ClipData.Item(Uri.fromFile(new File(folder.getRoot(), "gone.md"))));
        Intent data = new Intent();
        data.setClipData(picked);
        pick(picker, Activity.RESULT_OK, data);
        // gone.md is absent from the answer and causes no rejection. The unreadable file is
        // skipped and the others are kept in pick order.
        assertEquals("{\"files\":[{\"name\":\"a.md\",\"text\":\"# A\"},{\"name\":\"b.txt\",\"text\":\"b\"}],\"cancelled\":false}",
                answer().getJSONObject("data").toString());
    }

    @Test
    public void readTextAnswersTheTextOrRejects() throws Exception {
        // The é checks that the bytes are decoded as UTF-8.
        call("readText", new JSONObject().put("uri", file("c.md", "héllo").toString()).toString());
        assertEquals("héllo", answer().getJSONObject("data").getString("text"));

        // A missing uri and an empty one are both rejected with the same message.
        call("readText", "{}");
        assertEquals("uri is required", rejection());
        call("readText", "{\"uri\":\"\"}");
        assertEquals("uri is required", rejection());
        call("readText", new JSONObject().put("uri", Uri.fromFile(new File(folder.getRoot(), "gone.md")).toString()).toString());
        assertTrue(rejection().startsWith("read failed: "));
    }

    @Test
    public void saveFileWritesToTheChosenUriOrAnswersNotSaved() throws Exception {
        // When base64 is given it wins over text. aGk= decodes to hi, which is what lands in the
        // chosen file.
        call("saveFile", "{\"fileName\":\"a.md\",\"mime\":\"text/markdown\",\"base64\":\"aGk=\",\"text\":\"no\"}");
        Intent picker = startedPicker();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        assertEquals("a.md", picker.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("text/markdown", picker.getType());
        File chosen = new File(folder.getRoot(), "out.md");
        pick(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        JSONObject saved = answer().getJSONObject("data");
        assertTrue(saved.getBoolean("saved"));
        assertEquals(Uri.fromFile(chosen).toString(), saved.getString("uri"));
        assertEquals("hi", new String(Files.readAllBytes(chosen.toPath()), UTF_8));

        // Without fileName and mime, the picker falls back to a default title and a generic binary
        // type. The text alone is then written as UTF-8.
        call("saveFile", "{\"text\":\"héllo\"}");
        picker = startedPicker();
        assertEquals("RalvoLin.txt", picker.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("application/octet-stream", picker.getType());
        // The same file is chosen again, so this write replaces the earlier hi.
        pick(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        assertEquals("héllo", new String(Files.readAllBytes(chosen.toPath()), UTF_8));

        call("saveFile", "{}");
        pick(startedPicker(), Activity.RESULT_CANCELED, null);
        assertEquals("{\"saved\":false}", answer().getJSONObject("data").toString());

        call("saveFile", "{}");
        // A Uri inside a folder that does not exist makes the write fail. That failure comes back
        // as a rejection, not as saved false.
        pick(startedPicker(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(folder.getRoot(), "no/out.md"))));
        assertTrue(rejection().startsWith("save failed: "));
    }
}
