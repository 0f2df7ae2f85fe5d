/*
 * A screen with two buttons wired to one listener class: kind 0 for the back button and kind 1 for
 * the button that opens the VPN address.
 */
package com.laowang.forum.ui.settings;

import android.app.Activity;
import android.os.Bundle;

import app.ui.VpnClickListener;

import vip.aidaji.app.R;

/**
 * Opens the VPN download address.
 */
public final class VpnDownloadActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vpn_download);
        findViewById(R.id.btnBack).setOnClickListener(new VpnClickListener(this, 0));
        findViewById(R.id.btnOpenVpn).setOnClickListener(new VpnClickListener(this, 1));
    }
}
