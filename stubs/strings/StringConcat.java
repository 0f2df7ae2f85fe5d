// Stand-in for kotlin's Intrinsics.stringPlus under the app's name.
package strings;

import kotlin.jvm.internal.Intrinsics;

public final class StringConcat {
    public static String concat(String text, Object other) {
        return Intrinsics.stringPlus(text, other);
    }
}
