// Stand-in for kotlin.Unit under an R8 name.
package t2;

public final class h_2 {
    public static final h_2 a = new h_2();
}
