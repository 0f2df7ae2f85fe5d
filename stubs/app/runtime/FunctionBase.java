// Stand-in for kotlin's Lambda base class (kotlin.jvm.internal.Lambda).
package app.runtime;

import kotlin.jvm.internal.Lambda;

public abstract class FunctionBase extends Lambda {
    public FunctionBase(int arity) {
        super(arity);
    }
}
