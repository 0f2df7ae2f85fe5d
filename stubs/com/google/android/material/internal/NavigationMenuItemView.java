// Stand-in for material's NavigationMenuItemView: a menu item view whose checkable flag is reported to accessibility.
package com.google.android.material.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import app.button.ToggleAccessibilityDelegate;

public class NavigationMenuItemView extends FrameLayout {
    /** Whether the item can be checked. */
    public boolean checkable;

    public NavigationMenuItemView(Context context) {
        this(context, null);
    }

    public NavigationMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewCompat.setAccessibilityDelegate(this, new ToggleAccessibilityDelegate(this, 2));
    }
}
