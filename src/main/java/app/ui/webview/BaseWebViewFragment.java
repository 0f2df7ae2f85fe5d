/*
 * Base for the web view tabs: each subclass supplies getPageUrl, and this class builds the view
 * binding, gates the page behind a login prompt and drives a WebViewController. onViewCreated
 * checks the page URL against AppConfig's REQUIRE_LOGIN_TABS, and either shows the prompt or
 * creates the controller and loads the page. refreshOnLoginChange and onResume revisit that choice
 * when login state changes. The fragment registers with LoginState and leaves LoginState.hosts in
 * onDestroyView, which also dismisses the controller's dialog and destroys its WebView. Activity
 * and permission results go to WebViewRegistry.
 */
package app.ui.webview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import callbacks.NavTarget;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.button.MaterialButton;
import com.laowang.forum.config.AppConfig;
import com.laowang.forum.ui.main.MainActivity;

import viewbinding.WebViewBinding;

import kotlin.text.StringsKt;

import app.web.WebViewController;
import app.web.WebViewRegistry;

import fragments.FragmentBase;
import fragments.FragmentHost;
import fragments.HostActivity;

import session.LoginState;

import views.ViewFinder;

import webhost.WebFragmentHost;
import webhost.WebPageHost;

import vip.aidaji.app.R;

public abstract class BaseWebViewFragment extends FragmentBase implements WebPageHost, WebFragmentHost {
    public static final int defaultIndex = 0;
    /**
     * Set by onCreateView; read it through getBinding, which throws before then.
     */
    public WebViewBinding binding;
    public String pendingUrl;
    public WebView webView;
    /**
     * Null until setupWebViewManager runs, which does not happen while the login prompt is shown;
     * loadUrl throws if it is still null.
     */
    public WebViewController webViewManager;

    @Override
    public final void onViewCreated(View view) {
        Log.e("BaseWebViewFragment", "onViewCreated 被调用");
        // Needs onCreateView to have built the binding; the stored WebView is what evaluateJs and
        // setupWebViewManager use.
        WebView boundWebView = (WebView) getBinding().webView;
        this.webView = boundWebView;
        // A tab showing the login prompt must hear the login too
        LoginState.register(this);
        ((MaterialButton) getBinding().btnLogin).setOnClickListener(new AuthNavClickListener(this, 0));
        ((MaterialButton) getBinding().btnRegister).setOnClickListener(new AuthNavClickListener(this, 1));
        Log.e("BaseWebViewFragment", "准备检查是否需要登录");
        String pageUrl = getPageUrl();
        Log.e("LoginCheck", "当前完整 URL: " + pageUrl);
        String[] require_login_tabs = AppConfig.INSTANCE.getREQUIRE_LOGIN_TABS();
        int length = require_login_tabs.length;
        int index = 0;
        boolean needsLogin = false;
        // Case-sensitive substring test of the full page URL against each configured path,
        // stopping at the first match; a URL ending in /user/profile matches an entry /user.
        while (true) {
            if (index >= length) {
                break;
            }
            String path = require_login_tabs[index];
            Log.e("LoginCheck", "检查路径: " + path);
            if (StringsKt.contains(pageUrl, path, false)) {
                needsLogin = true;
                Log.e("LoginCheck", "匹配到需要登录的路径: " + path);
                break;
            }
            index++;
        }
        Log.e("LoginCheck", "是否需要登录: " + needsLogin);
        if (!needsLogin) {
            Log.e("LoginCheck", "不需要登录，正常加载");
        } else {
            boolean loggedIn = LoginState.isLoggedIn();
            Log.e("LoginCheck", "是否已登录: " + loggedIn);
            if (!loggedIn) {
                Log.e("LoginCheck", "未登录，显示登录提示");
                ((LinearLayout) getBinding().loginPromptView).setVisibility(0);
                ((LinearLayout) getBinding().loadingView).setVisibility(8);
                // Leaving here skips setupWebViewManager, so no controller exists and nothing
                // loads until refreshOnLoginChange runs while logged in.
                return;
            }
            Log.e("LoginCheck", "已登录，正常加载");
        }
        // Order matters: loadUrl throws unless setupWebViewManager has created the controller.
        setupWebViewManager();
        loadUrl();
        ((LinearLayout) getBinding().loginPromptView).setVisibility(8);
    }

    /**
     * Does nothing before onViewCreated stores the WebView; the script's result is discarded.
     */
    public final void evaluateJs(String script) {
        if (this.webView != null) {
            this.webView.evaluateJavascript(script, null);
        }
    }

    /**
     * Throws UninitializedPropertyAccessException when called before onCreateView has set the
     * binding.
     */
    public final WebViewBinding getBinding() {
        WebViewBinding currentBinding = this.binding;
        if (currentBinding != null) {
            return currentBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public abstract String getPageUrl();

    /**
     * Goes through the controller, so setupWebViewManager must have run first.
     */
    public final void loadUrl() {
        String pageUrl;
        String pending = this.pendingUrl;
        // A pending URL is used once, then the page's own URL again
        if (pending != null) {
            this.pendingUrl = null;
            pageUrl = pending;
        } else {
            pageUrl = getPageUrl();
        }
        WebViewController webViewController = this.webViewManager;
        if (webViewController != null) {
            webViewController.loadUrl(pageUrl, null);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("webViewManager");
            throw null;
        }
    }

    /**
     * Asks MainActivity to switch to tabId with smooth_switch set, adding navigate_url only when
     * url is non-null; does nothing without a host or host activity.
     */
    public final void navigateToTab(int tabId, String url) {
        HostActivity activity;
        FragmentHost fragmentHost = this.host;
        if (fragmentHost == null) {
            activity = null;
        } else {
            activity = (HostActivity) fragmentHost.activity;
        }
        if (activity != null) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("target_tab_id", tabId);
            intent.putExtra("smooth_switch", true);
            if (url != null) {
                intent.putExtra("navigate_url", url);
            }
            intent.addFlags(603979776);
            startActivity(intent);
        }
    }

    public void onUrlChanged(String url) {
        // Subclasses react to page URL changes
    }

    /**
     * The first REQUIRE_LOGIN_TABS path found in the page URL decides: logged out shows the prompt
     * and hides the loading view; logged in hides the prompt. In that case and when no path
     * matches, an existing controller reloads its page, otherwise one is created and the page URL
     * loaded.
     */
    public final void refreshOnLoginChange() {
        String pageUrl = getPageUrl();
        for (String path : AppConfig.INSTANCE.getREQUIRE_LOGIN_TABS()) {
            if (StringsKt.contains(pageUrl, path, false)) {
                if (!LoginState.isLoggedIn()) {
                    ((LinearLayout) getBinding().loginPromptView).setVisibility(0);
                    ((LinearLayout) getBinding().loadingView).setVisibility(8);
                    return;
                } else {
                    ((LinearLayout) getBinding().loginPromptView).setVisibility(8);
                    WebViewController webViewController = this.webViewManager;
                    if (webViewController != null) {
                        webViewController.reloadPage();
                        return;
                    }
                    setupWebViewManager();
                    loadUrl();
                    return;
                }
            }
        }
        WebViewController webViewController2 = this.webViewManager;
        if (webViewController2 != null) {
            webViewController2.reloadPage();
            return;
        }
        setupWebViewManager();
        loadUrl();
    }

    /**
     * Requires the WebView stored by onViewCreated. Each call builds a new controller around the
     * bound progress bar and loading view, replacing any earlier one, and configures the WebView
     * before any load.
     */
    public final void setupWebViewManager() {
        Context context = requireContext();
        WebView currentWebView = this.webView;
        if (currentWebView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        ProgressBar progressBar = (ProgressBar) getBinding().progressBar;
        LinearLayout linearLayout = (LinearLayout) getBinding().loadingView;
        LoginState.register(this);
        NavTarget navTarget = new NavTarget(0, this);
        (this.webViewManager = new WebViewController(context, currentWebView, progressBar, linearLayout, null, null, navTarget)).configureWebView();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        WebViewRegistry.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * missingId always names the view being looked up, so the exception reports the first required
     * ID absent from fragment_webview; the root view must be a FrameLayout.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View rootView = layoutInflater.inflate(R.layout.fragment_webview, viewGroup, false);
        int missingId = R.id.btnLogin;
        MaterialButton materialButton = (MaterialButton) ViewFinder.findChildViewById(rootView, R.id.btnLogin);
        if (materialButton != null) {
            missingId = R.id.btnRegister;
            MaterialButton materialButton2 = (MaterialButton) ViewFinder.findChildViewById(rootView, R.id.btnRegister);
            if (materialButton2 != null) {
                missingId = R.id.loadingView;
                LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, R.id.loadingView);
                if (linearLayout != null) {
                    missingId = R.id.loginPromptView;
                    LinearLayout linearLayout2 = (LinearLayout) ViewFinder.findChildViewById(rootView, R.id.loginPromptView);
                    if (linearLayout2 != null) {
                        missingId = R.id.progressBar;
                        ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(rootView, R.id.progressBar);
                        if (progressBar != null) {
                            missingId = R.id.webView;
                            WebView foundWebView = (WebView) ViewFinder.findChildViewById(rootView, R.id.webView);
                            if (foundWebView != null) {
                                this.binding = new WebViewBinding((FrameLayout) rootView, materialButton, materialButton2, linearLayout, linearLayout2, progressBar, foundWebView);
                                FrameLayout root = (FrameLayout) getBinding().root;
                                return root;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    /**
     * A failure dismissing the dialog is only logged, so the WebView is still destroyed.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        LoginState.hosts.remove(this);
        WebViewController webViewController = this.webViewManager;
        if (webViewController != null) {
            try {
                Dialog dialog = webViewController.customDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                Log.e("WebViewManager", "隐藏透明加载弹窗失败", e);
            }
            webViewController.webView.destroy();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        WebViewRegistry.onRequestPermissionsResult(requireContext(), requestCode, grantResults);
    }

    /**
     * Repeats the login-path check; if the prompt is still visible (0) but LoginState now reports
     * logged in, refreshOnLoginChange swaps the prompt for the page.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean matched = false;
        String pageUrl = getPageUrl();
        String[] require_login_tabs = AppConfig.INSTANCE.getREQUIRE_LOGIN_TABS();
        int length = require_login_tabs.length;
        int index = 0;
        while (true) {
            if (index >= length) {
                break;
            }
            if (StringsKt.contains(pageUrl, require_login_tabs[index], false)) {
                matched = true;
                break;
            }
            index++;
        }
        // The login prompt is still shown although the user has logged in meanwhile
        if (matched && ((LinearLayout) getBinding().loginPromptView).getVisibility() == 0 && LoginState.isLoggedIn()) {
            Log.e("BaseWebViewFragment", "检测到登录状态不一致，执行兜底刷新");
            refreshOnLoginChange();
        }
        // Asks the page to hide its loading overlay, only when a controller exists.
        WebViewController webViewController = this.webViewManager;
        if (webViewController != null) {
            webViewController.webView.evaluateJavascript("javascript:hideloadingOverlay()", null);
        }
    }
}
