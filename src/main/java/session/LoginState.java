package session;

import java.util.ArrayList;
import java.util.List;

import util.CacheUtils;
import webhost.WebFragmentHost;

/**
 * Keeps the tab fragments and tells them when the login state changes. MainActivity checks on
 * resume and on a new intent.
 */
public final class LoginState {
    public static final List<WebFragmentHost> hosts = new ArrayList<>();
    /**
     * null until the first check, so the first check only records the state and refreshes nothing.
     */
    public static Boolean lastSeen;

    public static boolean isLoggedIn() {
        return CacheUtils.isLoggedIn();
    }

    public static void register(WebFragmentHost host) {
        // Registering the same host twice keeps a single entry.
        if (!hosts.contains(host)) {
            hosts.add(host);
        }
    }

    public static void check() {
        boolean loggedIn = isLoggedIn();
        if (lastSeen != null && lastSeen != loggedIn) {
            // Iterates over a copy, so a host can register during refreshOnLoginChange without a
            // ConcurrentModificationException.
            for (WebFragmentHost host : new ArrayList<>(hosts)) {
                host.refreshOnLoginChange();
            }
        }
        lastSeen = loggedIn;
    }
}
