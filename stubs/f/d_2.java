// Stand-in for appcompat's AlertController.AlertParams under an R8 name: k is the cancel listener, p the custom view.
package f;

import android.content.DialogInterface;
import android.view.View;

import alert.AlertParams;

public class d_2 extends AlertParams {
    public DialogInterface.OnCancelListener k;
    public View p;
}
