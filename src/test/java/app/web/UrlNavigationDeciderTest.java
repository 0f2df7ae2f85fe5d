/*
 * Table-driven tests for UrlNavigationDecider.decide, which chooses between reloading the current
 * page and opening a new one when a link is followed, and for its query parser. is() prefixes both
 * paths of each pair with the same https host and passes gesture true. It checks every (current
 * page, link) pair against the wanted action and names the pair in the failure message.
 */
package app.web;

import static app.web.NavigationAction.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlNavigationDeciderTest {
    // pairs of (current page, link followed with a gesture)
    static void is(NavigationAction want, String... p) {
        for (int i = 0; i < p.length; i += 2)
            assertEquals(p[i] + " -> " + p[i + 1], want,
                    UrlNavigationDecider.decide("https://h" + p[i], "https://h" + p[i + 1], true));
    }

    @Test
    public void categoryGroup() {
        // Category ids 514, 515, 517 and 755 form one group, even with a trailing slash or an
        // extra segment. 600 and a non-numeric id fall outside it.
        is(RELOAD_CURRENT, "/c/515", "/c/514/", "/c/755/x", "/c/517");
        is(OPEN_NEW, "/c/515", "/c/600", "/c/600", "/c/515", "/c/x", "/c/515");
    }

    @Test
    public void pages() {
        // Going from a list to its second page reloads. Going from a page back to the list, or to
        // a /p/ path off the list, opens new.
        is(RELOAD_CURRENT, "/f", "/f/p/2");
        is(OPEN_NEW, "/f/p/2", "/f", "/f", "/p/x");
    }

    @Test
    public void groupForum() {
        // A group page reloads into forumdisplay only when the fid matches. A differing or missing
        // fid opens new, and so does the reverse direction.
        is(RELOAD_CURRENT, "/forum.php?mod=group&fid=3", "/forum.php?mod=forumdisplay&fid=3");
        is(OPEN_NEW, "/forum.php?mod=group&fid=3", "/forum.php?mod=forumdisplay&fid=4",
                "/forum.php?mod=group", "/forum.php?mod=forumdisplay",
                "/forum.php?mod=forumdisplay&fid=3", "/forum.php?mod=group&fid=3");
    }

    @Test
    public void pan() {
        // Pan pages and the login page reload into each other, while a pan file page or another
        // section opens new.
        is(RELOAD_CURRENT, "/pan/", "/pan/list", "/pan/", "/member.php?mod=logging&action=login",
                "/member.php?mod=logging&action=login", "/pan/");
        is(OPEN_NEW, "/pan/", "/pan/file/1", "/pan/", "/f");
    }

    @Test
    public void home() {
        // Space thread views reload between each other, and so do pages of the same uid.
        // mycenter=1, a different uid, spacecp and other scripts with mod=space open new.
        is(RELOAD_CURRENT, "/home.php?mod=space&do=thread", "/home.php?mod=space&do=thread&view=me",
                "/home.php?mod=space&uid=5&do=profile", "/home.php?mod=space&uid=5&do=thread");
        is(OPEN_NEW, "/home.php?mod=space&do=thread&mycenter=1", "/home.php?mod=space&do=thread",
                "/home.php?mod=space&uid=5&do=profile", "/home.php?mod=space&uid=6&do=thread",
                "/home.php?mod=space", "/home.php?mod=spacecp", "/forum.php?mod=space", "/portal.php?mod=space");
    }

    @Test
    public void pluginPortal() {
        // A plugin reloads across pages with the same id, and the portal plugin reloads across pid
        // values but not when leaving pid 1. Different ids, and non-plugin paths sharing a query,
        // open new.
        is(RELOAD_CURRENT, "/plugin.php?id=a:b", "/plugin.php?id=a:b&page=2",
                "/plugin.php?id=comiis_app_portal&pid=2", "/plugin.php?id=comiis_app_portal&pid=3");
        is(OPEN_NEW, "/plugin.php?id=comiis_app_portal&pid=1", "/plugin.php?id=comiis_app_portal&pid=2",
                "/plugin.php?id=a:b", "/plugin.php?id=c:d", "/x?id=1", "/y?id=1");
    }

    @Test
    public void payOfSameThread() {
        // A thread and its pay page reload into each other when the tid matches. A different tid,
        // or a second page of the same thread, opens new.
        is(RELOAD_CURRENT, "/forum.php?mod=viewthread&tid=7", "/plugin.php?id=dc_sell:pay&tid=7",
                "/plugin.php?id=dc_sell:pay&tid=7", "/forum.php?mod=viewthread&tid=7");
        is(OPEN_NEW, "/forum.php?mod=viewthread&tid=7", "/plugin.php?id=dc_sell:pay&tid=8",
                "/forum.php?mod=viewthread&tid=7", "/forum.php?mod=viewthread&tid=7&page=2");
    }

    @Test
    public void queryParsing() {
        // The expected string shows the first value kept for a repeated key, empty values kept,
        // percent escapes decoded and the fragment ignored.
        assertEquals("{a=1, b=, c=x y}",
                UrlNavigationDecider.parseQueryParams("https://h/p?a=1&b=&c=x%20y&a=2#f").toString());
        assertTrue(UrlNavigationDecider.parseQueryParams("mailto:u@h?a=1").isEmpty());
        assertTrue(UrlNavigationDecider.parseQueryParams("https://h/p").isEmpty());
    }

    @Test
    public void linkMatchingNoRuleOpensNew() {
        // When no rule matches, the link opens as a new page.
        is(OPEN_NEW, "/thread-1.html", "/thread-2.html");
    }
}
