// Stand-in for kotlin's ResultKt.throwOnFailure and androidx.webkit's BoundaryInterfaceReflectionUtil.castToSuppLibClass.
package runtime;

import java.lang.reflect.InvocationHandler;

import kotlin.ResultKt;

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

public final class RuntimeHelpers {
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static <T> T castTo(Class<T> type, InvocationHandler handler) {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(type, handler);
    }
}
