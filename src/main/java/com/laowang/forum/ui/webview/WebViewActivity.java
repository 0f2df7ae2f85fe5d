/*
 * Builds a WebViewController around the views of its layout, configures it and loads the url extra
 * once. NavTarget kind 1 marks this activity as the controller's host, so full-screen video stores
 * originalOrientation here and links that open a new page start further activities of this class.
 * Back walks the page history before closing. Activity results and permission results are passed
 * to WebViewRegistry.
 */
package com.laowang.forum.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.support.ScreenBinding;
import app.web.CallbackAction;
import app.web.JsBridge;
import app.web.WebViewController;
import app.web.WebViewRegistry;

import callbacks.NavTarget;

import vip.aidaji.app.R;

/**
 * A single web page (login, register, links that open a new page) loaded from the "url" extra.
 */
public final class WebViewActivity extends Activity {
    public ScreenBinding binding;
    /**
     * The full-screen path writes this just before it enters full screen.
     */
    public int originalOrientation;
    public WebViewController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        binding = new ScreenBinding(this);
        // NavTarget kind 1 makes the link and full-screen code cast the host to this class, so the
        // host passed must be this activity.
        controller = new WebViewController(this, binding.webView, binding.progressBar, binding.loadingView,
                binding.fullscreenContainer, binding.appBar, new NavTarget(1, this));
        controller.configureWebView();
        String url = getIntent().getStringExtra("url");
        // Without the extra nothing is loaded, and the page stays empty.
        if (url != null) {
            controller.loadUrl(url, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 回到前台的页面接管屏幕方向切换
        JsBridge.exitCallback = new CallbackAction(controller, 1);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the web view's own history first and closes the activity only when
        // there is none.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WebViewRegistry.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WebViewRegistry.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
