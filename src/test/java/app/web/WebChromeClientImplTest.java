/*
 * Tests the WebChromeClient that WebViewActivity installs, covering page alert, confirm and prompt
 * dialogs and the file chooser. start() launches the activity, takes the client from the shadow
 * WebView and clears the static pendingFileCallback, so each test starts with no waiting callback.
 * r() builds a result with a no-op receiver. d() and press() read and click the latest alert
 * dialog, and field() reads the prompt's input. back() cancels through the dialog's cancel
 * listener and expects the result cancelled.
 */
package app.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.*;
import android.widget.*;
import com.laowang.forum.ui.webview.WebViewActivity;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class WebChromeClientImplTest {
    WebViewActivity a;
    WebView w;
    WebChromeClient c;
    /**
     * Collects every value a chooser callback receives, in order, so the sequence of answers can
     * be compared at the end.
     */
    List<Object> got = new ArrayList<>();

    @Before
    public void start() {
        a = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", "https://localhost:8443/")).setup().get();
        w = a.binding.webView;
        c = shadowOf(w).getWebChromeClient();
        WebViewRegistry.pendingFileCallback = null;
    }

    JsPromptResult r() {
        return new JsPromptResult(x -> {});
    }

    ShadowAlertDialog d() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    void press(int b) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(b).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    EditText field() {
        // The prompt dialog's view is a FrameLayout whose first child is the input field.
        return (EditText) ((FrameLayout) d().getView()).getChildAt(0);
    }

    void back(JsResult r) {
        d().getOnCancelListener().onCancel(null);
        assertTrue(shadowOf(r).wasCancelled());
    }

    @Test
    public void pageDialogsAnswerThePage() {
        JsPromptResult r = r();
        c.onJsAlert(w, "", "hi", r);
        assertEquals("hi", d().getMessage());
        // Button -1 is positive: alert and confirm must answer true, and the prompt must return
        // the edited text.
        press(-1);
        assertTrue(r.getResult());
        c.onJsConfirm(w, "", "ok?", r = r());
        press(-1);
        assertTrue(r.getResult());
        c.onJsPrompt(w, "", "name", "x", r = r());
        assertEquals("x", field().getText().toString());
        field().setText("typed");
        press(-1);
        assertEquals("typed", r.getStringResult());
    }

    @Test
    public void dialogEmptyTextAndCancels() {
        JsPromptResult r = r();
        // A null message is shown as empty text.
        c.onJsAlert(w, "", null, r);
        assertEquals("", d().getMessage());
        back(r);
        c.onJsConfirm(w, "", "?", r = r());
        back(r);
        c.onJsConfirm(w, "", "?", r = r());
        // Button -2, negative, cancels both confirm and prompt instead of answering.
        press(-2);
        assertTrue(shadowOf(r).wasCancelled());
        c.onJsPrompt(w, "", null, null, r = r());
        assertEquals("", d().getMessage());
        back(r);
        c.onJsPrompt(w, "", "?", "d", r = r());
        press(-2);
        assertTrue(shadowOf(r).wasCancelled());
        // A prompt with no default, confirmed untouched, must return an empty string rather than
        // null.
        c.onJsPrompt(w, "", "?", null, r = r());
        press(-1);
        assertEquals("", r.getStringResult());
    }

    @Test
    public void fileChooserHandsPickedFileToPage() {
        Uri u = Uri.parse("content://f/1");
        // Returning true means the client keeps the callback and will answer it once a file is
        // picked.
        assertTrue(c.onShowFileChooser(w, v -> got.add(v[0]), null));
        ShadowActivity.IntentForResult f = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(101, f.requestCode);
        // With no chooser params the wrapped intent asks for any type.
        assertEquals("*/*", ((Intent) f.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // Result code -1 means success, and the picked URI must reach the page callback.
        shadowOf(a).receiveResult(f.intent, -1, new Intent().setData(u));
        assertEquals(List.of(u), got);
    }

    @Test
    public void fileChooserRules() {
        Uri u = Uri.parse("content://f/1"), v = Uri.parse("content://f/2");
        ValueCallback<Uri[]> cb = x -> got.add(x == null ? null : List.of(x));
        c.onShowFileChooser(w, cb, null);
        c.onShowFileChooser(w, cb, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN_MULTIPLE; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        // Opening a second chooser while the first waits answers the first with null, which is why
        // got starts with null.
        assertNull(got.get(0));
        Intent in = shadowOf(a).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", in.getType());
        assertTrue(in.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent data = new Intent().setData(u);
        // A result carrying both data and clip data returns both URIs, with the data URI first.
        data.setClipData(ClipData.newRawUri("", v));
        WebViewRegistry.onActivityResult(101, -1, data);
        assertEquals(List.of(u, v), got.get(1));
        c.onShowFileChooser(w, cb, null);
        // A canceled result (code 0) answers the waiting callback with null.
        WebViewRegistry.onActivityResult(101, 0, null);
        // For a WebView outside the activity the client returns false and still answers the
        // callback with null, which adds the final null.
        assertFalse(c.onShowFileChooser(new WebView(a.getApplication()), cb, null));
        assertEquals(Arrays.asList(null, List.of(u, v), null, null), got);
    }
}
