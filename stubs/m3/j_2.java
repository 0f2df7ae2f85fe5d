// Stand-in for kotlin-stdlib's string functions (kotlin.text.StringsKt) under an R8 name; each hands on to StringsKt.
package m3;

import java.util.List;

import kotlin.text.StringsKt;

public final class j_2 {
    public static List<String> g0(CharSequence text, String[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static boolean L(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static String c0(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }

    public static List<String> X(CharSequence text) {
        return StringsKt.lines(text);
    }

    public static boolean V(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
