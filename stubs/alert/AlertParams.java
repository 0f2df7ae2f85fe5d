// Stand-in for appcompat's AlertController.AlertParams: the list items and their click listener.
package alert;

import android.content.DialogInterface;

public class AlertParams {
    public CharSequence[] items;
    public DialogInterface.OnClickListener itemClickListener;
}
