// Stand-in for kotlin's Function2 under an R8 name, whose invoke is named a.
package e3;

public interface p_2 {
    Object a(Object first, Object second);
}
