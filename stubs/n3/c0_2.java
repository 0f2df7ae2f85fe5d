// Stand-in for kotlinx.coroutines.Dispatchers under an R8 name: b is the IO dispatcher.
package n3;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class c0_2 {
    public static final CoroutineDispatcher b = Dispatchers.getIO();
}
