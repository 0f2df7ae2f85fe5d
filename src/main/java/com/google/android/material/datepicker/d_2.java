package com.google.android.material.datepicker;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.radiobutton.MaterialRadioButton;

import vip.aidaji.app.R;

/**
 * View binding of activity_display_settings (DisplaySettingsActivity's binding under an R8 name):
 * c small, f medium-small, e normal and d large text.
 */
public final class d_2 {
    public final View b;
    public final MaterialRadioButton c;
    public final MaterialRadioButton d;
    public final MaterialRadioButton e;
    public final MaterialRadioButton f;
    public final RadioGroup g;
    public final TextView h;

    public d_2(Activity activity) {
        b = activity.findViewById(R.id.btnBack);
        c = activity.findViewById(R.id.radioSmall);
        d = activity.findViewById(R.id.radioLarge);
        e = activity.findViewById(R.id.radioNormal);
        f = activity.findViewById(R.id.radioMediumSmall);
        g = activity.findViewById(R.id.radioGroup);
        h = activity.findViewById(R.id.previewText);
    }
}
