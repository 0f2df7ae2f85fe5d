// Stand-in for kotlin's Function0 under an R8 name.
package e3;

import kotlin.jvm.functions.Function0;

public interface a_2 extends Function0 {
}
