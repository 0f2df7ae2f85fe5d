// Stand-in for material's MaterialButton: a checkable Button whose background ButtonBackgroundHelper builds.
package com.google.android.material.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.Checkable;

import app.button.ButtonBackgroundHelper;
import app.button.ButtonSavedState;
import app.shape.FixedCornerSize;
import app.shape.ShapeModel;

public class MaterialButton extends Button implements Checkable {
    private boolean checked;

    public MaterialButton(Context context) {
        this(context, null);
    }

    /**
     * Gives the button a blue rounded background with white text and a light ripple.
     */
    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        int cornerRadius = Math.round(4 * getResources().getDisplayMetrics().density);
        ButtonBackgroundHelper helper =
                new ButtonBackgroundHelper(this, new ShapeModel(new FixedCornerSize(cornerRadius)));
        helper.cornerRadius = cornerRadius;
        helper.backgroundTint = ColorStateList.valueOf(0xFF1E88E5);
        helper.rippleColor = ColorStateList.valueOf(0x40FFFFFF);
        setTextColor(Color.WHITE);
        helper.rebuildBackground();
    }

    public void setInternalBackground(Drawable background) {
        setBackground(background);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        ButtonSavedState state = new ButtonSavedState(super.onSaveInstanceState());
        state.checked = checked;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof ButtonSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        ButtonSavedState savedState = (ButtonSavedState) state;
        super.onRestoreInstanceState(savedState.superState);
        setChecked(savedState.checked);
    }
}
