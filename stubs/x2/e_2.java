// Stand-in for kotlin's Continuation under an R8 name.
package x2;

import kotlin.coroutines.Continuation;

public interface e_2 extends Continuation<Object> {
}
