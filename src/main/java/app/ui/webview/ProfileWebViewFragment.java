/*
 * Profile tab whose page is the "/user/profile" path expanded by AppConfig.getFullUrl.
 */
package app.ui.webview;

import com.laowang.forum.config.AppConfig;

public final class ProfileWebViewFragment extends BaseWebViewFragment {
    @Override // app.ui.webview.BaseWebViewFragment
    public final String getPageUrl() {
        return AppConfig.INSTANCE.getFullUrl("/user/profile");
    }
}
