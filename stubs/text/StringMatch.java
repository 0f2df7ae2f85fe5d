// Stand-in for kotlin's StringsKt.contains under the app's name.
package text;

import kotlin.text.StringsKt;

public final class StringMatch {
    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }
}
