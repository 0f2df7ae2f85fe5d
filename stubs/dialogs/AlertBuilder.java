// Stand-in for appcompat's AlertDialog.Builder, on the framework's AlertDialog.Builder; params are applied on show.
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertBuilder {
    public final AlertDialog.Builder builder;
    public final f.d_2 params = new f.d_2();

    public AlertBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public AlertBuilder setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public AlertBuilder setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public AlertBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public AlertBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog show() {
        if (params.items != null) {
            builder.setItems(params.items, params.itemClickListener);
        }
        if (params.k != null) {
            builder.setOnCancelListener(params.k);
        }
        if (params.p != null) {
            builder.setView(params.p);
        }
        return builder.show();
    }
}
