/*
 * Shows the two lines with a check mark on the one stored in AppConfig, and asks for confirmation
 * before a switch. The three buttons share one listener class, told apart by kind. The dialog's
 * confirm button passes the chosen line to a ChoiceClickListener.
 */
package com.laowang.forum.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.TextView;

import app.ui.LineSelectClickListener;
import app.ui.listener.ChoiceClickListener;

import com.laowang.forum.config.AppConfig;

import vip.aidaji.app.R;

/**
 * Line choice: the default or the international line.
 */
public final class LineSelectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_select);
        findViewById(R.id.btnBack).setOnClickListener(new LineSelectClickListener(this, 0));
        findViewById(R.id.btnLineDefault).setOnClickListener(new LineSelectClickListener(this, 1));
        findViewById(R.id.btnLineInternational).setOnClickListener(new LineSelectClickListener(this, 2));
        refresh();
    }

    /**
     * Nothing is saved here, so the line changes only if the confirm button's listener acts on it.
     */
    public void selectLine(String line) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("切换线路");
        builder.setMessage("切换线路后将退出应用，确定要切换吗？");
        builder.setPositiveButton("确定", new ChoiceClickListener(line, 1, this));
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    public void refresh() {
        // Any stored value other than international marks the default line.
        boolean international = AppConfig.INSTANCE.getSelectedLine().equals("international");
        ((TextView) findViewById(R.id.btnLineDefault)).setText(international ? "默认线路" : "默认线路 ✓");
        ((TextView) findViewById(R.id.btnLineInternational)).setText(international ? "国际线路 ✓" : "国际线路");
    }
}
