// Stand-in for kotlinx.coroutines.CoroutineScope under an R8 name.
package n3;

import kotlinx.coroutines.CoroutineScope;

public interface u_2 extends CoroutineScope {
}
