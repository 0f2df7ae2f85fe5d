/*
 * Chat tab whose page is the "/chat" path expanded by AppConfig.getFullUrl.
 */
package app.ui.webview;

import com.laowang.forum.config.AppConfig;

public final class ChatWebViewFragment extends BaseWebViewFragment {
    @Override // app.ui.webview.BaseWebViewFragment
    public final String getPageUrl() {
        return AppConfig.INSTANCE.getFullUrl("/chat");
    }
}
