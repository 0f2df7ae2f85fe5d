/*
 * Wires each settings button to one listener class, with the button's position in the array as its
 * kind.
 */
package com.laowang.forum.ui.settings;

import android.app.Activity;
import android.os.Bundle;

import app.ui.SettingsClickListener;

import vip.aidaji.app.R;

/**
 * Settings list: back, display, line, VPN, cache, about and logout.
 */
public final class SettingsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The kind is the index in ids, so 0 is back and 6 is logout, and reordering the array
        // changes what each button does.
        int[] ids = {R.id.btnBack, R.id.btnDisplay, R.id.btnLine, R.id.btnVpn, R.id.btnCache, R.id.btnAbout, R.id.btnLogout};
        for (int i = 0; i < ids.length; i++) {
            findViewById(ids[i]).setOnClickListener(new SettingsClickListener(this, i));
        }
    }
}
