/*
 * Looks up the back button, the radio group with its four size buttons and the preview text once,
 * so DisplaySettingsActivity can use them as fields.
 */
package viewbinding;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.radiobutton.MaterialRadioButton;

import vip.aidaji.app.R;

/**
 * View binding of activity_display_settings.
 */
public final class DisplaySettingsBinding {
    public final View btnBack;
    public final MaterialRadioButton radioSmall;
    public final MaterialRadioButton radioLarge;
    public final MaterialRadioButton radioNormal;
    public final MaterialRadioButton radioMediumSmall;
    public final RadioGroup radioGroup;
    public final TextView previewText;

    /**
     * An id that is not in the current content view leaves its field null, so this must run after
     * setContentView.
     */
    public DisplaySettingsBinding(Activity activity) {
        btnBack = activity.findViewById(R.id.btnBack);
        radioSmall = activity.findViewById(R.id.radioSmall);
        radioLarge = activity.findViewById(R.id.radioLarge);
        radioNormal = activity.findViewById(R.id.radioNormal);
        radioMediumSmall = activity.findViewById(R.id.radioMediumSmall);
        radioGroup = activity.findViewById(R.id.radioGroup);
        previewText = activity.findViewById(R.id.previewText);
    }
}
