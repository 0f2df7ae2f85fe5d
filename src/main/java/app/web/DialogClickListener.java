/*
 * Dialog button listener that opens url with an ACTION_VIEW intent, started from the context field
 * of host; both switch branches start the same view intent, whatever mode was given.
 */
package app.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final WebViewController host;
    public final String url;
    public final int mode;

    public DialogClickListener(String url, WebViewController host, int mode) {
        this.mode = mode;
        this.url = url;
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                // Uri.parse does not check url; if no installed activity handles the intent,
                // startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                host.context.startActivity(intent);
            }
            break;
            default: {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                host.context.startActivity(intent);
            }
        }
    }
}
