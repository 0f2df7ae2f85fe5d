/*
 * Chrome client that forwards page progress, titles and fullscreen custom views to listener
 * functions given at construction. It answers JavaScript alert, confirm and prompt with native
 * AlertDialogs, whose buttons and cancel action settle the page's result object through listener
 * classes. A file input launches a system chooser from the hosting Activity under request code
 * 101. The WebView callback is parked in the static WebViewRegistry.pendingFileCallback, where
 * WebViewRegistry.onActivityResult later takes it and answers it.
 */
package app.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import app.ui.listener.ActionClickListener;
import app.ui.listener.ChoiceClickListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * 简单的 WebChromeClient 实现，提供几个基础 lambda 回调：
 * - progress: Int -> Unit
 * - title: String? -> Unit
 * - showCustomView: (View, CustomViewCallback) -> Unit
 * - hideCustomView: () -> Unit
 */
public final class WebChromeClientImpl extends WebChromeClient {

    /**
     * Any listener may be null; each callback checks before invoking, so a missing listener just
     * drops that event.
     */
    public final Function1 progressListener;
    public final Function1 titleListener;
    public final Function2 customViewListener;
    public final Function0 hideCustomViewListener;

    public WebChromeClientImpl(PageEventCallback progress,
                               PageEventCallback title,
                               CustomViewShowCallback showCustomView,
                               CustomViewHideCallback hideCustomView) {
        this.progressListener = progress;
        this.titleListener = title;
        this.customViewListener = showCustomView;
        this.hideCustomViewListener = hideCustomView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressListener != null) {
            progressListener.invoke(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Null titles are dropped, so the listener only ever receives a non-null String.
        if (title != null) {
            if (titleListener != null) {
                titleListener.invoke(title);
            }
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Both the view and its callback must be present; if either is null the request is
        // ignored.
        if (view != null && callback != null) {
            if (customViewListener != null) {
                customViewListener.invoke(view, callback);
            }
        }
    }

    @Override
    public void onHideCustomView() {
        if (hideCustomViewListener != null) {
            hideCustomViewListener.invoke();
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning true tells WebView this client handles the alert; the OK button and the cancel
        // listener both get the same result object, tagged with their own mode numbers.
        if (view != null) {
            Context context = view.getContext();
            if (context != null) {
                final JsResult res = result;

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                String msg = message != null ? message : "";
                builder.setMessage(msg);
                builder.setPositiveButton("确定", new JsDialogClickListener(res, 0));
                builder.setOnCancelListener(new JsDialogCancelListener(res, 0));
                builder.show();
            }
        }
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if (view != null) {
            Context context = view.getContext();
            if (context != null) {
                final JsResult res = result;

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                String msg = message != null ? message : "";
                builder.setMessage(msg);
                // OK and Cancel hold the same result with modes 1 and 2, while cancelling the
                // dialog by back press or outside touch goes to the cancel listener instead.
                builder.setPositiveButton("确定", new JsDialogClickListener(res, 1));
                builder.setNegativeButton("取消", new JsDialogClickListener(res, 2));
                builder.setOnCancelListener(new JsDialogCancelListener(res, 1));
                builder.show();
            }
        }
        return true;
    }

    @Override
    public boolean onJsPrompt(
            WebView view,
            String url,
            String message,
            String defaultValue,
            JsPromptResult result
    ) {
        if (view != null) {
            Context context = view.getContext();
            if (context != null) {
                final JsPromptResult res = result;

                // The text box starts with the page's default value, or empty when none is given,
                // and accepts one line only.
                final EditText editText = new EditText(context);
                editText.setText(defaultValue != null ? defaultValue : "");
                editText.setSingleLine();

                FrameLayout fl = new FrameLayout(context);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );

                // 16 dp of side margin in pixels: at density 1.5 that is (int) 24.0 = 24 px, at
                // 2.625 it is 42 px.
                float density = context.getResources().getDisplayMetrics().density;
                int padding = (int) (16 * density);
                params.setMargins(padding, 0, padding, 0);
                fl.addView(editText, params);

                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                String msg = message != null ? message : "";
                builder.setMessage(msg);
                builder.setView(fl);

                // The OK listener gets the EditText along with the result, while Cancel and the
                // cancel listener get only the result.
                builder.setPositiveButton(
                        "确定",
                        new ChoiceClickListener(
                                res,
                                3,
                                editText
                        )
                );
                builder.setNegativeButton(
                        "取消",
                        new ActionClickListener(4, res)
                );
                builder.setOnCancelListener(new JsDialogCancelListener(res, 2));

                builder.show();
            }
        }
        return true;
    }

    @Override
    public boolean onShowFileChooser(
            WebView webView,
            ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams
    ) {
        // Starting an activity for a result needs an Activity, so any other context, or a null
        // WebView, answers the callback with null and returns false.
        Context context = (webView != null) ? webView.getContext() : null;

        if (!(context instanceof Activity)) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            {
                return false;
            }
        }

        // 取消之前的回调
        if (WebViewRegistry.pendingFileCallback != null) {
            // A request still waiting is answered with null before being replaced, so no earlier
            // callback is left unanswered.
            WebViewRegistry.pendingFileCallback.onReceiveValue(null);
        }

        // 保存新的回调
        WebViewRegistry.pendingFileCallback = filePathCallback;

        try {
            // 创建文件选择Intent
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            // 设置支持的文件类型
            String[] acceptTypes = (fileChooserParams != null)
                    ? fileChooserParams.getAcceptTypes()
                    : null;

            String type;
            if (acceptTypes != null && acceptTypes.length > 0 && acceptTypes[0].length() > 0) {
                type = acceptTypes[0];
                if (type.startsWith(".")) { // 扩展名换成 MIME 类型
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type.substring(1));
                    type = mimeType != null ? mimeType : "*/*";
                }
            } else {
                type = "*/*"; // 默认支持所有文件
            }
            intent.setType(type);

            // 支持多文件选择
            boolean allowMultiple = (fileChooserParams != null)
                    && (fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE);
            // Multiple selection is asked for only in MODE_OPEN_MULTIPLE; the result side reads
            // both getData and ClipData either way.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);

            // 创建选择器
            Intent chooserIntent = Intent.createChooser(intent, "选择文件");

            // 启动文件选择器（requestCode = 101）
            ((Activity) context).startActivityForResult(chooserIntent, 101);
            {
                // Returning true tells WebView the chooser is open; the answer comes later from
                // WebViewRegistry.onActivityResult, which acts only on request code 101, the code
                // used here.
                return true;
            }
        } catch (Exception e) {
            // If building or launching the chooser throws, the callback just stored is answered
            // with null and cleared, and false tells WebView nothing opened.
            Log.e("WebViewHelper", "启动文件选择器失败", e);
            if (WebViewRegistry.pendingFileCallback != null) {
                WebViewRegistry.pendingFileCallback.onReceiveValue(null);
            }
            WebViewRegistry.pendingFileCallback = null;
            return false;
        }
    }
}
