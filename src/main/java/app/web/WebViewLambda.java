/*
 * Two WebView callbacks share one class, and invoke picks between them by kind. Kind 0 moves a
 * page's full-screen view into the controller's container, and any other kind decides what happens
 * when the page opens a link. Both read and write the state of one WebViewController: its web
 * view, container, placeholder, full-screen fields and host. Off-site or non-web links go to a
 * confirmation dialog, and UrlNavigationDecider rules on same-site links. Links that open a new
 * page either switch to another tab or start a WebViewActivity.
 */
package app.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import app.ui.webview.BaseWebViewFragment;

import com.laowang.forum.config.AppConfig;
import com.laowang.forum.ui.main.MainActivity;
import com.laowang.forum.ui.webview.WebViewActivity;

import kotlin.jvm.functions.Function2;

/**
 * kind 0 shows a full-screen custom view; kind 1 decides a link (url, hasGesture) and answers
 * true when it handled it.
 */
public final class WebViewLambda extends Lambda implements Function2, CustomViewShowCallback {
    public final WebViewController manager;
    public final int kind;

    public WebViewLambda(WebViewController manager, int kind) {
        // The arity of 2 matches the two arguments that invoke receives.
        super(2);
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Every kind other than 0 falls to the link decision, so there first must be a String and
        // second a Boolean, or the casts throw ClassCastException.
        switch (kind) {
            case 0:
                showCustomView((View) first, (WebChromeClient.CustomViewCallback) second);
                return Unit.INSTANCE;
            default:
                return decideUrl((String) first, (Boolean) second);
        }
    }

    // 进入全屏模式，与 WebViewController.hideCustomView 相对
    public final void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        FrameLayout container = manager.containerView instanceof FrameLayout ? (FrameLayout) manager.containerView : null;
        // 没有全屏容器（标签页）时直接拒绝
        if (container == null) {
            // Calling onCustomViewHidden at once ends the page's request, since no view was
            // attached.
            callback.onCustomViewHidden();
            return;
        }
        // The view and its callback are kept on the controller so the exit path can find the view
        // to remove and the callback to notify.
        manager.customView = view;
        manager.customViewCallback = callback;
        manager.fullscreen = true;
        container.addView(view);
        container.setVisibility(View.VISIBLE);
        // Hiding the web view and the placeholder leaves the container as the only visible
        // content.
        manager.webView.setVisibility(View.GONE);
        if (manager.placeholderView != null) manager.placeholderView.setVisibility(View.GONE);
        // The window flags are set only when the controller's context is an Activity; any other
        // context keeps its system bars.
        if (manager.context instanceof Activity) {
            Window w = ((Activity) manager.context).getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        // A non-zero host kind marks a WebViewActivity host, so a tab fragment host stores no
        // orientation.
        if (manager.bridgeHost.kind != 0) {
            // 保存进入全屏前的屏幕方向
            WebViewActivity activity = (WebViewActivity) manager.bridgeHost.host;
            activity.originalOrientation = activity.getRequestedOrientation();
        }
    }

    // 站外或非 http(s) 链接询问后外部打开；站内链接由 UrlNavigationDecider 决定
    public final Boolean decideUrl(String url, Boolean hasGesture) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = WebViewController.extractHost(url);
        String mainHost = WebViewController.extractHost(AppConfig.INSTANCE.getMainDomain());
        boolean web = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        // If extractHost gives a mainHost of example.com, a host of m.example.com passes because
        // it ends with the dot-prefixed suffix, while badexample.com fails; a mailto: link fails
        // the scheme test first.
        if (!web || !(host.equals(mainHost) || host.endsWith("." + mainHost))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(manager.context);
            builder.setTitle("打开外部链接");
            builder.setMessage(url);
            builder.setPositiveButton("打开", new DialogClickListener(url, manager, 0));
            builder.setNegativeButton("取消", null);
            builder.show();
            // The answer is true whether or not the user then opens the link, because the dialog
            // takes over the link.
            return true;
        }
        // A null current URL is passed to the decider as an empty string.
        String current = manager.webView.getUrl();
        switch (UrlNavigationDecider.decide(current != null ? current : "", url, hasGesture)) {
            case IGNORE:
                return true;
            // Answering false leaves the link unhandled, so the caller's default loading applies.
            case RELOAD_CURRENT:
                return false;
            // Every other decision opens the link as a new page and answers true.
            default:
                openNew(url);
                return true;
        }
    }

    // 标签页打开另一个标签的页面时切换标签，否则打开新的 WebViewActivity
    public final void openNew(String url) {
        // Only a tab-fragment host tries to switch tabs, and an activity host always starts a new
        // WebViewActivity.
        if (manager.bridgeHost.kind == 0) {
            BaseWebViewFragment fragment = (BaseWebViewFragment) manager.bridgeHost.host;
            Activity activity = fragment.getActivity();
            // A result of 0 means no other tab shows the same path, and 0 is also used when the
            // fragment's activity is not MainActivity. Both cases fall through to a new activity.
            int tabId = activity instanceof MainActivity ? ((MainActivity) activity).findOtherTab(fragment, url) : 0;
            if (tabId != 0) {
                fragment.navigateToTab(tabId, url);
                return;
            }
        }
        // The new activity reads the url extra in its onCreate.
        Intent intent = new Intent(manager.context, WebViewActivity.class);
        intent.putExtra("url", url);
        manager.context.startActivity(intent);
    }
}
