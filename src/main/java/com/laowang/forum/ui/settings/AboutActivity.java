/*
 * A static about screen whose three buttons share one listener class, told apart by kind: 0 for
 * back, 1 for the admin address button and 2 for the contact address button.
 */
package com.laowang.forum.ui.settings;

import android.app.Activity;
import android.os.Bundle;

import app.ui.AboutActionListener;

import vip.aidaji.app.R;

/**
 * About the app, with the admin and contact addresses to copy.
 */
public final class AboutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.btnBack).setOnClickListener(new AboutActionListener(this, 0));
        findViewById(R.id.btnCopyAdmin).setOnClickListener(new AboutActionListener(this, 1));
        findViewById(R.id.btnCopyContact).setOnClickListener(new AboutActionListener(this, 2));
    }
}
