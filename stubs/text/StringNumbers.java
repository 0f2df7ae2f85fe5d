// Stand-in for kotlin's StringsKt.toIntOrNull under the app's name.
package text;

import kotlin.text.StringsKt;

public final class StringNumbers {
    public static Integer toIntOrNull(String text) {
        return StringsKt.toIntOrNull(text);
    }
}
