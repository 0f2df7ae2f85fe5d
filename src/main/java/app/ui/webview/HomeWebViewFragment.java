/*
 * Home tab loading the site root with the query isapp=1, expanded by AppConfig.getFullUrl.
 */
package app.ui.webview;

import com.laowang.forum.config.AppConfig;

public final class HomeWebViewFragment extends BaseWebViewFragment {
    @Override // app.ui.webview.BaseWebViewFragment
    public final String getPageUrl() {
        return AppConfig.INSTANCE.getFullUrl("/?isapp=1");
    }
}
