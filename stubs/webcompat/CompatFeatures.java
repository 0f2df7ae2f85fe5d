// Stand-in for androidx.webkit's WebViewFeatureInternal constants; each hands on to androidx.webkit's own.
package webcompat;

import androidx.webkit.internal.WebViewFeatureInternal;

public final class CompatFeatures {
    public static final CompatFeature FORCE_DARK = new CompatFeature() {
        @Override
        public boolean isSupportedByFramework() {
            return WebViewFeatureInternal.FORCE_DARK.isSupportedByFramework();
        }

        @Override
        public boolean isSupportedByWebView() {
            return WebViewFeatureInternal.FORCE_DARK.isSupportedByWebView();
        }
    };
}
