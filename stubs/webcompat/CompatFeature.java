// Stand-in for androidx.webkit's internal feature type: whether the framework or the WebView APK supports a feature.
package webcompat;

public interface CompatFeature {
    boolean isSupportedByFramework();

    boolean isSupportedByWebView();
}
