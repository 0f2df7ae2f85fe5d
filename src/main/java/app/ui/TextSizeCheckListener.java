package app.ui;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.google.android.material.datepicker.d_2;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.laowang.forum.ui.settings.DisplaySettingsActivity;

import app.runtime.Checks;

/**
 * Maps the checked button to a text size of 70, 85 or 115. Any other id gives 100, including -1
 * when the group is cleared.
 */
public final class TextSizeCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final DisplaySettingsActivity activity;

    public TextSizeCheckListener(DisplaySettingsActivity delegate) {
        this.activity = delegate;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        int size;
        DisplaySettingsActivity activity = this.activity;
        Checks.checkNotNullParameter("this$0", activity);
        // Each read of binding stops with an exception if binding was never set, so the size is
        // never computed from a missing view.
        d_2 binding = activity.binding;
        if (binding == null) {
            Checks.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        if (i == ((MaterialRadioButton) binding.c).getId()) {
            size = 70;
        } else {
            d_2 binding1 = activity.binding;
            if (binding1 == null) {
                Checks.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            if (i == ((MaterialRadioButton) binding1.f).getId()) {
                size = 85;
            } else {
                d_2 binding2 = activity.binding;
                if (binding2 == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                size = i == ((MaterialRadioButton) binding2.d).getId() ? 115 : 100;
            }
        }
        // The size is stored, applied to this activity, and then flagged as changed. apply()
        // writes to disk asynchronously, so a read right after it sees the in-memory value.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("display_settings", 0);
        Checks.checkNotNullExpressionValue("getSharedPreferences(...)", sharedPreferences);
        sharedPreferences.edit().putInt("text_size", size).apply();
        activity.applyTextSize(size);
        activity.settingsChanged = true;
    }
}
