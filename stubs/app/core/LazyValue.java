// Stand-in for kotlin's lazy { } (kotlin.LazyKt.lazy): the producer runs once, on the first get.
package app.core;

import app.function.Producer;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LazyValue {
    public final Lazy lazy;

    public LazyValue(Producer producer) {
        lazy = LazyKt.lazy(producer);
    }

    public Object get() {
        return lazy.getValue();
    }
}
