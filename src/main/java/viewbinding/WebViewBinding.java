/*
 * Holds seven views of a web tab's layout that the caller passes in, without looking them up
 * itself. The fields are final, so a new view tree needs a new instance.
 */
package viewbinding;

import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.material.button.MaterialButton;

/**
 * View binding of fragment_webview.
 */
public final class WebViewBinding {
    public final FrameLayout root;
    public final MaterialButton btnLogin;
    public final MaterialButton btnRegister;
    public final LinearLayout loadingView;
    public final LinearLayout loginPromptView;
    public final ProgressBar progressBar;
    public final WebView webView;

    /**
     * No argument is checked for null, and each one is stored as given.
     */
    public WebViewBinding(FrameLayout root, MaterialButton btnLogin, MaterialButton btnRegister, LinearLayout loadingView,
                          LinearLayout loginPromptView, ProgressBar progressBar, WebView webView) {
        this.root = root;
        this.btnLogin = btnLogin;
        this.btnRegister = btnRegister;
        this.loadingView = loadingView;
        this.loginPromptView = loginPromptView;
        this.progressBar = progressBar;
        this.webView = webView;
    }
}
