// Stand-in for kotlin-stdlib's Intrinsics.checkNotNull and CharsKt.isWhitespace under an R8 name.
package f3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;

public final class a_2 {
    public static void f(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static boolean s(char c) {
        return CharsKt.isWhitespace(c);
    }
}
