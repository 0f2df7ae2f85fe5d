// Stand-in for an R8-outlined string concatenation helper.
package common;

public final class Strings {
    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
