// Stand-in for kotlin-stdlib's CollectionsKt.joinTo with a newline separator, under an R8 name.
package u2;

import kotlin.collections.CollectionsKt;

public final class n_2 {
    public static Appendable q1(Iterable<?> iterable, StringBuilder builder) {
        return CollectionsKt.joinTo(iterable, builder, "\n", "", "", -1, "...", null);
    }
}
