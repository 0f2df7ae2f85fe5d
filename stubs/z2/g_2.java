// Stand-in for kotlin's SuspendLambda under an R8 name: d is create and g is invokeSuspend.
package z2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class g_2 extends SuspendLambda implements x2.e_2 {
    public g_2(x2.e_2 completion) {
        super(2, completion);
    }

    public abstract x2.e_2 d(Object value, x2.e_2 completion);

    public abstract Object g(Object result);

    @Override
    public Continuation create(Object value, Continuation completion) {
        return d(value, (x2.e_2) completion);
    }

    @Override
    protected Object invokeSuspend(Object result) {
        return g(result);
    }
}
