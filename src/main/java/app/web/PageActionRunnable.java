/*
 * Reacts to page events from WebViewController, chosen by kind. Kind 0 shows loading UI, kind 1
 * hides it and checks the page host, kind 2 logs the URL and swaps in a bundled asset page, kind 3
 * sets progress through invoke, and higher kinds set the title. Kinds 0 and 1 share the manager's
 * fullscreen flag and dialog: while the flag is set, a transparent dialog stands in for
 * loadingView, and kind 1 dismisses it and clears the flag.
 */
package app.web;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import callbacks.NavTarget;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.support.ScreenBinding;
import app.ui.webview.BaseWebViewFragment;

import com.google.android.material.appbar.MaterialToolbar;
import com.laowang.forum.config.AppConfig;
import com.laowang.forum.ui.webview.WebViewActivity;

import vip.aidaji.app.R;

public final class PageActionRunnable extends Lambda implements Function1, PageEventCallback {
    public final int kind;

    public final WebViewController manager;

    public PageActionRunnable(WebViewController manager, int kind) {
        super(1);

        this.kind = kind;
        this.manager = manager;
    }

    public final void handleUrl(String url) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(url, "url");
                manager.progressBar.setVisibility(View.VISIBLE);
                // While fullscreen is set, the page's own overlay is hidden by script. A dialog
                // with no title and a transparent window is shown instead of loadingView.
                if (manager.fullscreen) {
                    try {
                        String script = "javascript:if (typeof hideloadingOverlay === 'function') {hideloadingOverlay();}";
                        manager.webView.evaluateJavascript(script, null);
                        // The dialog is built once and kept in manager.customDialog, so later
                        // loads reuse it. Showing it is skipped when it is already visible.
                        if (manager.customDialog == null) {
                            Dialog dialog = new Dialog(manager.context);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_transparent_loading);
                            dialog.setCancelable(false);
                            Window window = dialog.getWindow();
                            if (window != null) {
                                ColorDrawable colorDrawable = new ColorDrawable(0);
                                window.setBackgroundDrawable(colorDrawable);
                            }
                            manager.customDialog = dialog;
                        }
                        if (manager.customDialog != null) {
                            Dialog current = manager.customDialog;
                            if (!(current != null && current.isShowing())) {
                                Dialog toShow = manager.customDialog;
                                if (toShow != null) {
                                    toShow.show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("WebViewManager", "显示透明加载弹窗失败", e);
                    }
                } else {
                    manager.loadingView.setVisibility(View.VISIBLE);
                }

                manager.lastUrl = url;
                break;
            case 1:
                Intrinsics.checkNotNullParameter(url, "url");
                manager.progressBar.setVisibility(View.GONE);
                if (manager.fullscreen) {
                    try {
                        Dialog dialog = manager.customDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        Log.e("WebViewManager", "隐藏透明加载弹窗失败", e);
                    }
                    // Clearing the flag sends later loads back to loadingView until fullscreen is
                    // set again.
                    manager.fullscreen = false;
                } else {
                    manager.loadingView.setVisibility(View.GONE);
                }

                manager.lastUrl = url;

                // Compares the loaded page's host with the configured main domain
                try {
                    String expectedHost = WebViewController.extractHost(AppConfig.INSTANCE.getMainDomain());
                    String currentHost = WebViewController.extractHost(url);

                    Log.d("HijackDetection", "期望域名: " + expectedHost + ", 实际域名: " + currentHost);

                    // The comparison runs only when both hosts are non-empty, and a mismatch
                    // replaces the page with the bundled asset page. Any exception here is logged,
                    // and the handler carries on to notify the host.
                    if (expectedHost.length() > 0 && currentHost.length() > 0) {
                        if (!Intrinsics.areEqual(expectedHost, currentHost)) {
                            Log.w("HijackDetection", "检测到劫持！期望: " + expectedHost + ", 实际: " + currentHost);

                            WebView webView = manager.webView;
                            webView.loadUrl("file:///android_asset/jiechi.html");
                        }
                    }
                } catch (Exception e) {
                    Log.e("HijackDetection", "劫持检测失败", e);
                }

                // Only a bridge host of kind 0, whose host is a BaseWebViewFragment, is told the
                // new URL.
                switch (((NavTarget) manager.bridgeHost).kind) {
                    case 0:
                        ((BaseWebViewFragment) ((NavTarget) manager.bridgeHost).host).onUrlChanged(url);
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                Intrinsics.checkNotNullParameter(url, "url");
                Log.e("SecurityCheck", "安全校验失败: ".concat(url));
                final WebView webView = manager.webView;
                webView.loadUrl("file:///android_asset/jiechi.html");
                break;
            default:
                // Here the argument is the page title. It reaches the toolbar only when the bridge
                // host is the activity, and a missing binding throws
                // UninitializedPropertyAccessException. loadingView is hidden in either case.
                Intrinsics.checkNotNullParameter(url, "title");
                switch (((NavTarget) manager.bridgeHost).kind) {
                    case 0:
                        break;
                    default:
                        WebViewActivity activity = (WebViewActivity) ((NavTarget) manager.bridgeHost).host;
                        ScreenBinding binding = activity.binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ((MaterialToolbar)
                                binding.toolbar).setTitle(url);
                        break;
                }
                manager.loadingView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public final Object invoke(Object obj) {
        // Kind 3 expects a Number and sets the bar's progress from its int value. Every other kind
        // expects a String and passes it to handleUrl.
        final Unit run;
        switch (kind) {
            case 3:
                int progress = ((Number) obj).intValue();
                manager.progressBar.setProgress(progress);
                run = Unit.INSTANCE;
                break;
            default:
                handleUrl((String) obj);
                run = Unit.INSTANCE;
                break;
        }

        return run;
    }
}
