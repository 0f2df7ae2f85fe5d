// Stand-in for kotlin-stdlib's collection, io and result helpers merged under one R8 name; each hands on to kotlin-stdlib.
package w3;

import java.io.Closeable;
import java.util.List;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;

public final class a_2 {
    public static void S0() {
        CollectionsKt.throwIndexOverflow();
    }

    @SafeVarargs
    public static <T> List<T> Y(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    public static void t(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    public static int M(List<?> list) {
        return CollectionsKt.getLastIndex(list);
    }

    public static void T0(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
