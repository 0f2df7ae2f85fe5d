/*
 * Looks up the six views of the single-page web screen from an activity whose layout is already
 * set and keeps them in final fields, which WebViewActivity hands on to its WebViewController.
 */
package app.support;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.material.appbar.MaterialToolbar;

import vip.aidaji.app.R;

/**
 * View binding of activity_webview.
 */
public final class ScreenBinding {
    public final View appBar;
    public final MaterialToolbar toolbar;
    public final ProgressBar progressBar;
    public final LinearLayout loadingView;
    public final WebView webView;
    public final FrameLayout fullscreenContainer;

    /**
     * findViewById returns null for an id that is not in the current content view, so this must
     * run after setContentView.
     */
    public ScreenBinding(Activity activity) {
        appBar = activity.findViewById(R.id.appBar);
        toolbar = activity.findViewById(R.id.toolbar);
        progressBar = activity.findViewById(R.id.progressBar);
        loadingView = activity.findViewById(R.id.loadingView);
        webView = activity.findViewById(R.id.webView);
        fullscreenContainer = activity.findViewById(R.id.fullscreenContainer);
    }
}
