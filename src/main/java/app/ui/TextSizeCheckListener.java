/*
 * Reacts to the text-size radio group on the display-settings screen. It maps the checked button
 * to a percentage and stores it under text_size in the private display_settings preferences. It
 * then applies the size to the activity at once and sets the activity's settingsChanged flag.
 * Radio ids are read from the activity's binding, so this must not fire before that binding is
 * set.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.laowang.forum.ui.settings.DisplaySettingsActivity;

import kotlin.jvm.internal.Intrinsics;

import viewbinding.DisplaySettingsBinding;

public final class TextSizeCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final DisplaySettingsActivity activity;

    public TextSizeCheckListener(DisplaySettingsActivity delegate) {
        this.activity = delegate;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        int size;
        DisplaySettingsActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        DisplaySettingsBinding binding = activity.binding;
        // A null binding means the activity's view setup has not run yet. The Kotlin helper
        // throws, so the throw null after it is never reached.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        if (i == binding.radioSmall.getId()) {
            size = 70;
        } else {
            DisplaySettingsBinding binding1 = activity.binding;
            if (binding1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            if (i == binding1.radioMediumSmall.getId()) {
                size = 85;
            } else {
                DisplaySettingsBinding binding2 = activity.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Small gives 70, medium-small gives 85 and large gives 115. Any other id, such as
                // the default button or -1 from a cleared group, gives 100.
                size = i == binding2.radioLarge.getId() ? 115 : 100;
            }
        }
        SharedPreferences sharedPreferences = activity.getSharedPreferences("display_settings", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        // apply() writes to disk asynchronously, so the size is passed straight to applyTextSize
        // rather than read back.
        sharedPreferences.edit().putInt("text_size", size).apply();
        activity.applyTextSize(size);
        activity.settingsChanged = true;
    }
}
