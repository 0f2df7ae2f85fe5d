// Stand-in for kotlin's Function1 under an R8 name.
package e3;

import kotlin.jvm.functions.Function1;

public interface l_2 extends Function1 {
}
