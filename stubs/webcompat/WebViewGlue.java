// Stand-in for androidx.webkit's WebViewGlueCommunicator: provider.converter is the WebView APK's compat converter.
package webcompat;

import androidx.webkit.internal.WebViewGlueCommunicator;

public final class WebViewGlue {
    public static final Provider provider = new Provider(WebViewGlueCommunicator.getFactory().getWebkitToCompatConverter());

    public static final class Provider {
        public final Object converter;

        public Provider(Object converter) {
            this.converter = converter;
        }
    }
}
