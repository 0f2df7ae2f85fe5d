// Stand-in for kotlin.Unit under the app's name.
package app.core;

public final class NoValue {
    public static final NoValue INSTANCE = new NoValue();
}
