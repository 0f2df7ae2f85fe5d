/*
 * Reads the saved web text size from the display_settings preferences, checks the matching radio
 * button and scales a preview text to that size. The check listener is attached only after the
 * first check. On back, settingsChanged decides between finishing at once and a confirmation
 * dialog whose two buttons share one listener class.
 */
package com.laowang.forum.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.TypedValue;

import app.ui.DisplayDialogClickListener;
import app.ui.TextSizeCheckListener;

import vip.aidaji.app.R;

import viewbinding.DisplaySettingsBinding;

/**
 * Text size of the web pages (70, 85, 100 or 115 percent), shown on a preview text.
 */
public final class DisplaySettingsActivity extends Activity {
    public DisplaySettingsBinding binding;
    public boolean settingsChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_settings);
        binding = new DisplaySettingsBinding(this);
        // The default of 100, the normal size, is used when nothing has been saved.
        int size = getSharedPreferences("display_settings", MODE_PRIVATE).getInt("text_size", 100);
        // Any stored value other than 70, 85 or 115 checks the normal button.
        binding.radioGroup.check(size == 70 ? binding.radioSmall.getId() : size == 85 ? binding.radioMediumSmall.getId() : size == 115 ? binding.radioLarge.getId() : binding.radioNormal.getId());
        applyTextSize(size);
        // The listener is attached after check(), so the first selection never reaches it.
        binding.radioGroup.setOnCheckedChangeListener(new TextSizeCheckListener(this));
        binding.btnBack.setOnClickListener(v -> onBackPressed());
    }

    public void applyTextSize(int size) {
        // Scales a 16sp base, so 85 gives 13.6sp and 115 gives 18.4sp.
        binding.previewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f * size / 100);
    }

    @Override
    public void onBackPressed() {
        // If nothing changed, the activity finishes without asking.
        if (!settingsChanged) {
            finish();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("显示设置");
        builder.setMessage("显示设置已更改，需要重新打开应用才能生效");
        builder.setPositiveButton("确定", new DisplayDialogClickListener(this, 0));
        builder.setNegativeButton("取消", new DisplayDialogClickListener(this, 1));
        builder.show();
    }
}
