/*
 * Handles long presses on a WebView. When the press lands on an image, or on an image inside a
 * link, and the hit test yields a source URL, it shows a one-item save dialog whose choice goes to
 * ChoiceClickListener with code 2 and that URL.
 */
package app.web;

import app.ui.listener.ChoiceClickListener;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

public final class ImageLongClickListener implements View.OnLongClickListener {
    public final WebView webView;

    public ImageLongClickListener(WebView webView) {
        this.webView = webView;
    }

    @Override
    public final boolean onLongClick(View view) {
        WebView webView = this.webView;
        // A view that is not a WebView gives a null hit result and type, so the method falls
        // through to false.
        WebView clickedView = view instanceof WebView ? (WebView) view : null;
        WebView.HitTestResult hitTestResult = clickedView != null ? clickedView.getHitTestResult() : null;
        Integer type = hitTestResult != null ? hitTestResult.getType() : null;
        // 图片类型（5）或图片链接类型（8）
        if ((type != null && type == WebView.HitTestResult.IMAGE_TYPE)
                || (type != null && type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
            String extra = hitTestResult.getExtra();
            if (extra != null) {
                String[] items = {"保存图片"};
                AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
                builder.setTitle("图片操作");
                ChoiceClickListener clickAction = new ChoiceClickListener(webView, 2, extra);
                builder.setItems(items, clickAction);
                builder.show();
                // Returning true consumes the press, while the false below lets the default
                // long-press handling run.
                return true;
            }
        }
        return false;
    }
}
