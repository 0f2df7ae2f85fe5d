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
        WebView webView2 = view instanceof WebView ? (WebView) view : null;
        WebView.HitTestResult hitTestResult = webView2 != null ? webView2.getHitTestResult() : null;
        Integer numValueOf = hitTestResult != null ? Integer.valueOf(hitTestResult.getType()) : null;
        // 图片类型（5）或图片链接类型（8）
        if ((numValueOf != null && numValueOf.intValue() == 5) || (numValueOf != null && numValueOf.intValue() == 8)) {
            String extra = hitTestResult.getExtra();
            if (extra != null) {
                String[] strArr = {"保存图片"};
                AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
                builder.setTitle("图片操作");
                ChoiceClickListener clickAction = new ChoiceClickListener(webView, 2, extra);
                builder.setItems(strArr, clickAction);
                builder.show();
                return true;
            }
        }
        return false;
    }
}
