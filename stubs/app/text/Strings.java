// Stand-in for kotlin's StringsKt.startsWith under the app's name.
package app.text;

import kotlin.text.StringsKt;

public final class Strings {
    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
