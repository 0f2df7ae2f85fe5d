// Stand-in for kotlin's Function1 under the app's name.
package app.function;

import kotlin.jvm.functions.Function1;

public interface Transformer extends Function1 {
}
