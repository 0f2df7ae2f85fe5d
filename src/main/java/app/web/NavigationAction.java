/*
 * The three outcomes UrlNavigationDecider.decide returns for a navigation.
 */
package app.web;

public enum NavigationAction {
    RELOAD_CURRENT,
    OPEN_NEW,
    IGNORE
}
