/*
 * Cancels the held JsResult when its dialog is dismissed without a button, which releases the
 * script waiting on it. Actions 0 and 1 cancel the result directly, and any other action first
 * casts it to JsPromptResult.
 */
package app.web;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

public final class JsDialogCancelListener implements DialogInterface.OnCancelListener {
    public final int action;
    public final JsResult result;

    public JsDialogCancelListener(JsResult jsResult, int i) {
        this.action = i;
        this.result = jsResult;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int i = this.action;
        JsResult jsResult = this.result;
        switch (i) {
            case 0:
                if (jsResult != null) {
                    jsResult.cancel();
                }
                break;
            case 1:
                if (jsResult != null) {
                    jsResult.cancel();
                }
                break;
            default:
                // A non-null result that is not a JsPromptResult makes this cast throw
                // ClassCastException.
                JsResult jsResult2 = (JsPromptResult) jsResult;
                if (jsResult2 != null) {
                    jsResult2.cancel();
                }
                break;
        }
    }
}
