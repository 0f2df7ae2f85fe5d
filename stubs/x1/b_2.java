// Stand-in for appcompat's AlertDialog.Builder under an R8 name (b params, c show, d message, e negative, f positive, g title); dialogs.AlertBuilder does the work.
package x1;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import dialogs.AlertBuilder;

public final class b_2 extends AlertBuilder {
    public final f.d_2 b = params;

    public b_2(Context context) {
        super(context);
    }

    public AlertDialog c() {
        return show();
    }

    public b_2 d(CharSequence message) {
        setMessage(message);
        return this;
    }

    public b_2 e(CharSequence text, DialogInterface.OnClickListener listener) {
        setNegativeButton(text, listener);
        return this;
    }

    public b_2 f(CharSequence text, DialogInterface.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    public b_2 g(CharSequence title) {
        setTitle(title);
        return this;
    }
}
