/*
 * Runs one of four dialog-choice actions picked by kind, using two stored objects whose types
 * depend on that kind. Kind 0 opens an update's URL with a VIEW intent. Kind 1 saves the chosen
 * line, clears shared state and posts a task to the main looper 1500 ms later. Kind 2 saves an
 * image from a WebView when the first item is picked, checking storage permission first below API
 * 29. Any other kind confirms a JavaScript prompt with the text typed into an EditText. When a
 * permission request is made, the image URL and WebView are parked in WebViewRegistry instead of
 * being saved at once.
 */
package app.ui.listener;

import common.RunnableTask;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import com.laowang.forum.config.AppConfig;
import com.laowang.forum.model.UpdateInfo;
import com.laowang.forum.ui.main.MainActivity;
import com.laowang.forum.ui.settings.LineSelectActivity;

import java.util.Arrays;
import java.util.HashSet;

import app.web.AppGlobals;
import app.web.WebViewRegistry;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    /**
     * Branch selector; any value other than 0, 1 or 2 is handled as the prompt-confirm case.
     */
    public final int kind;
    /**
     * For kind 0 this is the UpdateInfo, for 1 the line type string, for 2 the WebView, and
     * otherwise the JsPromptResult, which may be null.
     */
    public final Object first;
    /**
     * Partner object for first: the MainActivity, LineSelectActivity, image URL string or EditText
     * respectively.
     */
    public final Object second;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                UpdateInfo updateInfo = (UpdateInfo) first;
                MainActivity mainActivity = (MainActivity) second;
                // Parses the update URL into a VIEW intent's data; if no installed app can handle
                // it, startActivity throws.
                mainActivity.startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse(updateInfo.getUrl())));
                return;
            case 1:
                String lineType = (String) first;
                LineSelectActivity lineSelectActivity = (LineSelectActivity) second;
                Intrinsics.checkNotNullParameter(lineType, "$lineType");
                Intrinsics.checkNotNullParameter(lineSelectActivity, "this$0");
                // The line is persisted before shared state is cleared, and the delayed task runs
                // on the activity's main looper 1500 ms after the long toast is shown.
                AppConfig.INSTANCE.setSelectedLine(lineType);
                lineSelectActivity.refresh();
                AppGlobals.clearAll();
                Toast.makeText(lineSelectActivity, "线路已切换，即将退出应用。请重新打开", 1).show();
                new Handler(lineSelectActivity.getMainLooper()).postDelayed(new RunnableTask(16, lineSelectActivity), 1500L);
                return;
            case 2:
                WebView webView = (WebView) first;
                String imageUrl = (String) second;
                Intrinsics.checkNotNullParameter(webView, "$webView");
                Intrinsics.checkNotNullParameter(imageUrl, "$imageUrl");
                // Only the first dialog item (index 0) saves the image; any other index closes
                // with no action.
                if (which == 0) {
                    Context context = webView.getContext();
                    int sdkInt = Build.VERSION.SDK_INT;
                    // storage permission is only needed below Android 10
                    if (sdkInt < 29) {
                        // Below API 29 the write-storage permission is checked against this
                        // process's pid and uid, and a result other than 0 (granted) means it must
                        // be requested.
                        if (sdkInt < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS",
                                "android.permission.WRITE_EXTERNAL_STORAGE")
                                ? !NotificationManagerCompat.from(context).areNotificationsEnabled()
                                : context.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE",
                                        android.os.Process.myPid(), android.os.Process.myUid()) != 0) {
                            // Requesting permission needs an Activity; the URL and WebView are
                            // stored in WebViewRegistry beforehand, and the method returns without
                            // saving.
                            if (context instanceof Activity) {
                                WebViewRegistry.pendingFilePath = imageUrl;
                                WebViewRegistry.pendingWebView = webView;
                                Activity activity = (Activity) context;
                                String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                                HashSet<Integer> skipped = new HashSet<>();
                                if (TextUtils.isEmpty(permissions[0])) {
                                    throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(permissions) + " must not contain null or empty values");
                                }
                                if (sdkInt < 33 && TextUtils.equals(permissions[0], "android.permission.POST_NOTIFICATIONS")) {
                                    skipped.add(0);
                                }
                                int size = skipped.size();
                                String[] remaining = size > 0 ? new String[1 - size] : permissions;
                                if (size > 0) {
                                    if (size == 1) {
                                        return;
                                    }
                                    if (!skipped.contains(0)) {
                                        remaining[0] = permissions[0];
                                    }
                                }
                                if (activity instanceof ActivityCompat.RequestPermissionsRequestCodeValidator) {
                                    ((ActivityCompat.RequestPermissionsRequestCodeValidator) activity).getClass();
                                }
                                activity.requestPermissions(permissions, 100);
                                return;
                            }
                            // With a non-Activity context no request can be made, so the user is
                            // told and nothing is saved.
                            Toast.makeText(context, "无法请求存储权限", 0).show();
                            return;
                        }
                    }
                    // Reached on API 29 and above, or when the permission is already granted.
                    WebViewRegistry.saveImageFromWebView(webView, imageUrl);
                }
                return;
            default:
                // A null prompt result makes the click a no-op; otherwise the field's current text
                // becomes the prompt's answer.
                JsPromptResult jsPromptResult = (JsPromptResult) first;
                EditText editText = (EditText) second;
                Intrinsics.checkNotNullParameter(editText, "$input");
                if (jsPromptResult != null) {
                    jsPromptResult.confirm(editText.getText().toString());
                    return;
                }
                return;
        }
    }

    /**
     * Parameters arrive as first, kind, second, which differs from the field declaration order, so
     * callers must pass kind in the middle.
     */
    public ChoiceClickListener(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
