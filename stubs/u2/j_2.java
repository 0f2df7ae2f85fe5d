// Stand-in for kotlin-stdlib's CollectionsKt.collectionSizeOrDefault under an R8 name.
package u2;

import kotlin.collections.CollectionsKt;

public final class j_2 {
    public static int c1(Iterable<?> iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }
}
