// Stand-in for androidx.webkit's ApiHelperForQ.setForceDark, on the framework's WebSettings.
package webcompat;

import android.webkit.WebSettings;

public final class FrameworkSettings {
    @SuppressWarnings("deprecation")
    public static void setForceDark(WebSettings settings, int mode) {
        settings.setForceDark(mode);
    }
}
