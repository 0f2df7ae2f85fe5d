// Stand-in for kotlin's Function0 under the app's name.
package app.function;

import kotlin.jvm.functions.Function0;

public interface Producer extends Function0 {
}
