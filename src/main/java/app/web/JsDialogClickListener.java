/*
 * Settles the held JsResult when a dialog button is clicked. Actions 0 and 1 confirm it, any other
 * action cancels it, and a null result is skipped.
 */
package app.web;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final JsResult result;

    public JsDialogClickListener(JsResult jsResult, int i) {
        this.action = i;
        this.result = jsResult;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The clicked button index is ignored, so only the action fixed at construction decides
        // between confirm and cancel.
        int i2 = this.action;
        JsResult jsResult = this.result;
        switch (i2) {
            case 0:
                if (jsResult != null) {
                    jsResult.confirm();
                }
                break;
            case 1:
                if (jsResult != null) {
                    jsResult.confirm();
                }
                break;
            default:
                if (jsResult != null) {
                    jsResult.cancel();
                }
                break;
        }
    }
}
