/*
 * Explore tab whose page is the "/explore" path expanded by AppConfig.getFullUrl.
 */
package app.ui.webview;

import com.laowang.forum.config.AppConfig;

public final class ExploreWebViewFragment extends BaseWebViewFragment {
    @Override // app.ui.webview.BaseWebViewFragment
    public final String getPageUrl() {
        return AppConfig.INSTANCE.getFullUrl("/explore");
    }
}
