// Stand-in for material's CheckableImageButton: an ImageButton with a checked flag that it reports to accessibility.
package com.google.android.material.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageButton;

import androidx.core.view.ViewCompat;

import app.button.ToggleAccessibilityDelegate;

public class CheckableImageButton extends ImageButton implements Checkable {
    /** Whether the button can be checked. */
    public boolean checkable = true;
    private boolean checked;

    public CheckableImageButton(Context context) {
        this(context, null);
    }

    public CheckableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewCompat.setAccessibilityDelegate(this, new ToggleAccessibilityDelegate(this, 1));
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (checkable) {
            this.checked = checked;
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
