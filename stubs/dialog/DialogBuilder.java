// Stand-in for appcompat's AlertDialog.Builder under another of the app's names; dialogs.AlertBuilder does the work.
package dialog;

import android.content.Context;

import dialogs.AlertBuilder;

public final class DialogBuilder extends AlertBuilder {
    public DialogBuilder(Context context) {
        super(context);
    }
}
