/*
 * Bottom navigation item view that gives its NavItemView base the bottom-navigation item layout
 * and default margin resource.
 */
package app.ui.navmenu;

import android.content.Context;

import navbar.NavItemView;

import vip.aidaji.app.R;

public final class DefaultBottomNavItemStyle extends NavItemView {
    @Override
    public int getItemDefaultMarginResId() {
        return R.dimen.design_bottom_navigation_margin;
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.design_bottom_navigation_item;
    }

    public DefaultBottomNavItemStyle(Context context) {
        super(context);
    }
}
