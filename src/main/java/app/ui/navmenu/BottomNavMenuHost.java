/*
 * Marker interface that extends NavMenuHost for bottom navigation and adds no members.
 */
package app.ui.navmenu;

import navbar.NavMenuHost;

public interface BottomNavMenuHost extends NavMenuHost {}
