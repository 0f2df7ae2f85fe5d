/*
 * Owns one WebView and the views around it. configureWebView applies the settings, publishes the
 * view through WebViewRegistry, registers the JavaScript bridge as AndroidBridge and installs page
 * and chrome clients whose handlers are bound to this controller. currentUrl is set by the first
 * loadUrl and reused by reloadPage. The custom view fields hold a fullscreen view until
 * hideCustomView detaches it and restores the normal layout.
 */
package app.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import callbacks.NavTarget;

import com.laowang.forum.ui.webview.WebViewActivity;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import androidx.webkit.WebViewFeature;
import androidx.webkit.internal.WebViewFeatureInternal;
import androidx.webkit.internal.WebViewGlueCommunicator;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

/**
 * WebView 控制器
 * 负责处理 WebView 的初始化、URL 加载、页面状态管理以及全屏显示状态的维护。
 * 它是协调 UI 元素（进度条、加载视图）和 WebView 层的控制中心。
 */
public final class WebViewController {
    public final Context context;
    public final WebView webView;
    public final ProgressBar progressBar;
    public final View loadingView;
    public final View containerView;
    public final View placeholderView;
    /**
     * Kind 0 skips the orientation restore, and any other kind requires host to be a
     * WebViewActivity.
     */
    public final NavTarget bridgeHost;

    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;

    public Dialog customDialog;

    public boolean fullscreen;

    public String lastUrl = "";
    /**
     * Stays empty until the first loadUrl, which is the only place in this class that sets it.
     */
    public String currentUrl = "";

    public WebViewController(Context ct, WebView wv, ProgressBar pb, LinearLayout lv, View cv, View visible, NavTarget bh) {
        context = ct;
        webView = wv;
        progressBar = pb;
        loadingView = lv;
        containerView = cv;
        placeholderView = visible;
        bridgeHost = bh;
    }

    public static String extractHost(String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String string = host == null ? "" : host;
            return string.toLowerCase(Locale.ROOT);
        } catch (Exception exception) {
            Log.e("HijackDetection", "提取域名失败: " + url, exception);
            return "";
        }
    }

    // 退出全屏模式，恢复之前的 UI 状态
    public final void hideCustomView() {
        // Returns at once when no custom view is showing, so a second call does nothing.
        if (customView == null) return;
        View cv = containerView;
        if (cv != null) {
            FrameLayout cf = cv instanceof FrameLayout ? (FrameLayout) cv : null;
            // The custom view is detached only when the container is a FrameLayout, but the
            // container is hidden either way.
            if (cf != null) cf.removeView(customView);
            cv.setVisibility(View.GONE);
        }
        webView.setVisibility(View.VISIBLE);
        View pv = placeholderView;
        if (pv != null) pv.setVisibility(View.VISIBLE);
        // The fullscreen flag and the system UI visibility are reset only when the context is an
        // Activity.
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            Window w = a.getWindow();
            if (w != null) w.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Window w2 = a.getWindow();
            View d = w2 != null ? w2.getDecorView() : null;
            if (d != null) d.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        WebChromeClient.CustomViewCallback cb = customViewCallback;
        // The chrome client's callback is notified before the fields are cleared.
        if (cb != null) cb.onCustomViewHidden();
        customView = null;
        customViewCallback = null;
        NavTarget bh = bridgeHost;
        // A non-zero kind casts host to WebViewActivity and throws if it is anything else.
        switch (bh.kind) {
            case 0:
                break;
            default: {
                // 恢复进入全屏前的屏幕方向
                WebViewActivity activity = (WebViewActivity) bh.host;
                activity.setRequestedOrientation(activity.originalOrientation);
                break;
            }
        }
    }

    // 手动加载 URL，可选注入 Referer
    public final void loadUrl(String url, String referer) {
        // Only the first load records currentUrl, so reloadPage keeps returning to that first URL
        // after later loads.
        if (currentUrl.length() == 0) currentUrl = url;
        if (referer != null) {
            // singletonMap builds an immutable one-entry header map.
            Map<String, String> headers = Collections.singletonMap("Referer", referer);
            webView.loadUrl(url, headers);
        } else {
            webView.loadUrl(url);
        }
    }

    // 重新加载当前页面
    public final void reloadPage() {
        progressBar.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        // An empty currentUrl, as before any loadUrl, falls back to WebView.reload.
        if (currentUrl.length() > 0) webView.loadUrl(currentUrl);
        else webView.reload();
    }

    // 初始化 WebView 的所有设置、客户端和桥接
    public final void configureWebView() {
        WebView webView = this.webView;
        // CookieManager 配置
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are allowed for this WebView only.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        // JavaScript 配置
        WebSettings cs = webView.getSettings();
        cs.setJavaScriptEnabled(true);
        cs.setDomStorageEnabled(true);
        cs.setDatabaseEnabled(true);
        // 缩放功能配置
        cs.setSupportZoom(true);
        cs.setBuiltInZoomControls(true);
        cs.setDisplayZoomControls(false);
        cs.setUseWideViewPort(true);
        cs.setLoadWithOverviewMode(true);
        // 媒体相关配置
        cs.setMediaPlaybackRequiresUserGesture(false);
        // 其他设置
        cs.setDefaultTextEncodingName("utf-8");
        cs.setRenderPriority(WebSettings.RenderPriority.HIGH);
        cs.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL); // 明确指定为正常布局算法
        cs.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        cs.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 自定义User-Agent
        String userAgent = cs.getUserAgentString();
        cs.setUserAgentString(userAgent + " Html5Plus");
        // 不支持多窗口
        cs.setSupportMultipleWindows(false);
        // 文件访问设置
        cs.setAllowFileAccess(true);
        cs.setAllowFileAccessFromFileURLs(false);
        cs.setAllowUniversalAccessFromFileURLs(false);
        // Text zoom comes from text_size in display_settings and defaults to 100 percent when
        // unset.
        cs.setTextZoom(webView.getContext().getSharedPreferences("display_settings", Context.MODE_PRIVATE).getInt("text_size", 100));
        WebView.setWebContentsDebuggingEnabled(true);
        boolean isSet = WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK);
        if (isSet) {
            // 关闭强制深色模式
            WebSettings darkSettings = webView.getSettings();
            WebViewFeatureInternal forceDark = WebViewFeatureInternal.FORCE_DARK;
            // Uses the framework setter when the platform supports it, and otherwise converts the
            // settings through the support library. If neither path is available, the call throws.
            if (forceDark.isSupportedByFramework()) {
                darkSettings.setForceDark(0);
            } else {
                if (!forceDark.isSupportedByWebView()) {
                    throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
                }
                ((WebSettingsBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebSettingsBoundaryInterface.class,
                        WebViewGlueCommunicator.getFactory().getWebkitToCompatConverter().convertSettings(darkSettings)))
                        .setForceDark(0);
            }
        }
        // Publishes this WebView through the static WebViewRegistry field.
        WebViewRegistry.webView = webView;
        webView.setOnLongClickListener(new ImageLongClickListener(webView));
        // An added interface takes effect from the next page load, so this must run before
        // loadUrl.
        webView.addJavascriptInterface(new JsBridge(context), "AndroidBridge");
        Log.d("WebAppBridge", "JavaScript 桥接已注册");
        // Sets the static exit callback that VoidCallbackRunnable invokes.
        JsBridge.exitCallback = new CallbackAction(this, 1);
        PageActionRunnable pa = new PageActionRunnable(this, 0);
        PageActionRunnable pa2 = new PageActionRunnable(this, 1);
        PageCallback cb = new PageCallback(this);
        WebViewLambda wvl = new WebViewLambda(this, 1);
        PageActionRunnable nl = new PageActionRunnable(this, 2);
        CallbackAction w = new CallbackAction(this, 2);
        // Each handler passed to the page and chrome clients is bound to this controller with its
        // own numeric code.
        WebViewClientImpl client = new WebViewClientImpl(cb, w, nl, pa, pa2, wvl);
        webView.setWebViewClient(client);
        PageActionRunnable pa3 = new PageActionRunnable(this, 3);
        PageActionRunnable pa4 = new PageActionRunnable(this, 4);
        WebViewLambda wvl2 = new WebViewLambda(this, 0);
        CallbackAction cb2 = new CallbackAction(this, 0);
        WebChromeClientImpl cc = new WebChromeClientImpl(pa3, pa4, wvl2, cb2);
        webView.setWebChromeClient(cc);
    }
}
