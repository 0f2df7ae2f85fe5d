// Stand-in for kotlin's ArraysKt.contains under the app's name.
package collections;

import kotlin.collections.ArraysKt;

public final class ArraySearch {
    public static <T> boolean contains(T[] array, T element) {
        return ArraysKt.contains(array, element);
    }
}
