/*
 * Marker interface that extends NavItemStyle for bottom navigation items and adds nothing.
 */
package app.ui.navmenu;

import navbar.NavItemStyle;

public interface BottomNavItemStyle extends NavItemStyle {}
