// Stand-in for material's MaterialButtonToggleGroup: a row of buttons that gives each MaterialButton its accessibility delegate.
package com.google.android.material.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import app.button.ToggleAccessibilityDelegate;

public class MaterialButtonToggleGroup extends LinearLayout {

    public MaterialButtonToggleGroup(Context context) {
        this(context, null);
    }

    public MaterialButtonToggleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // The delegate holds the group; the button it is installed on is the host.
        if (child instanceof MaterialButton) {
            ViewCompat.setAccessibilityDelegate(child, new ToggleAccessibilityDelegate(this, 0));
        }
    }

    /**
     * Whether the child at index is visible, i.e. not GONE.
     */
    public boolean isChildVisible(int index) {
        return getChildAt(index).getVisibility() != View.GONE;
    }
}
