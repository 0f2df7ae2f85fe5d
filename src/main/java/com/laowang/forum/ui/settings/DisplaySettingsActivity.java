package com.laowang.forum.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;

import app.ui.DisplayDialogClickListener;
import app.ui.TextSizeCheckListener;

import com.google.android.material.datepicker.d_2;

import dialogs.AlertBuilder;

import vip.aidaji.app.R;

/**
 * Text size of the web pages (70, 85, 100 or 115 percent), shown on a preview text.
 */
public final class DisplaySettingsActivity extends Activity {
    public d_2 binding;
    public boolean settingsChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_settings);
        binding = new d_2(this);
        int size = getSharedPreferences("display_settings", MODE_PRIVATE).getInt("text_size", 100);
        binding.g.check(size == 70 ? binding.c.getId() : size == 85 ? binding.f.getId() : size == 115 ? binding.d.getId() : binding.e.getId());
        applyTextSize(size);
        binding.g.setOnCheckedChangeListener(new TextSizeCheckListener(this));
        binding.b.setOnClickListener(v -> onBackPressed());
    }

    public void applyTextSize(int size) {
        binding.h.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f * size / 100);
    }

    @Override
    public void onBackPressed() {
        if (!settingsChanged) {
            finish();
            return;
        }
        AlertBuilder builder = new AlertBuilder(this);
        builder.setTitle("显示设置");
        builder.setMessage("显示设置已更改，需要重新打开应用才能生效");
        builder.setPositiveButton("确定", new DisplayDialogClickListener(this, 0));
        builder.setNegativeButton("取消", new DisplayDialogClickListener(this, 1));
        builder.show();
    }
}
