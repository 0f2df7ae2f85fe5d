// Stand-in for androidx.webkit's WebViewFeature.isFeatureSupported.
package webfeature;

import androidx.webkit.WebViewFeature;

public final class WebFeatures {
    public static boolean isSupported(String feature) {
        return WebViewFeature.isFeatureSupported(feature);
    }
}
