/*
 * Circle tab whose URL comes from AppConfig.tabCircleLoadPath. It runs AppConfig's
 * tabCircleJavaScript in the page on every URL change. Once a URL change has been seen, it also
 * runs the script on each resume. Nothing runs when the script is null or the WebView is not yet
 * set.
 */
package app.ui.webview;

import android.webkit.WebView;

import com.laowang.forum.config.AppConfig;

public final class CircleWebViewFragment extends BaseWebViewFragment {
    /**
     * Set by the first onUrlChanged and never cleared, so resumes before any URL change skip the
     * script.
     */
    public boolean needsJsInject;

    @Override // app.ui.webview.BaseWebViewFragment
    public final String getPageUrl() {
        AppConfig appConfig = AppConfig.INSTANCE;
        return appConfig.getFullUrl(appConfig.tabCircleLoadPath());
    }

    @Override // app.ui.webview.BaseWebViewFragment
    public final void onResume() {
        super.onResume();
        if (this.needsJsInject) {
            String tabCircleJavaScript = AppConfig.INSTANCE.tabCircleJavaScript();
            if (tabCircleJavaScript != null) {
                WebView view = this.webView;
                if (view != null) {
                    view.evaluateJavascript(tabCircleJavaScript, null);
                }
            }
        }
    }

    @Override // app.ui.webview.BaseWebViewFragment
    public final void onUrlChanged(String url) {
        this.needsJsInject = true;
        String tabCircleJavaScript = AppConfig.INSTANCE.tabCircleJavaScript();
        if (tabCircleJavaScript != null) {
            WebView view = this.webView;
            if (view != null) {
                view.evaluateJavascript(tabCircleJavaScript, null);
            }
        }
    }
}
