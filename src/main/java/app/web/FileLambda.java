/*
 * Packs several one-argument Kotlin functions into one class, selected by kind. Kinds 0 to 4 test
 * whether a File is a regular file, and kind 5 turns a number into a two-digit lowercase hex
 * string of its low byte. Each static instance fixes one kind.
 */
package app.web;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.File;
import java.util.Arrays;

public final class FileLambda extends Lambda implements Function1 {
    public static final FileLambda HEX_FORMATTER = new FileLambda(5);
    public static final FileLambda FILE_FILTER_0 = new FileLambda(0);
    public static final FileLambda FILE_FILTER_1 = new FileLambda(1);
    public static final FileLambda FILE_FILTER_2 = new FileLambda(2);
    public static final FileLambda FILE_FILTER_3 = new FileLambda(3);
    public static final FileLambda FILE_FILTER_4 = new FileLambda(4);

    public final int kind;

    public FileLambda(int i) {
        super(1);

        kind = i;
    }

    /**
     * Every kind gives the same result: true only for an existing regular file. The argument must
     * not be null.
     */
    public final Boolean isFileCheck(File it) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(it, "it");
                return it.isFile();
            case 1:
                Intrinsics.checkNotNullParameter(it, "it");
                return it.isFile();
            case 2:
                Intrinsics.checkNotNullParameter(it, "it");
                return it.isFile();
            case 3:
                Intrinsics.checkNotNullParameter(it, "it");
                return it.isFile();
            default:
                Intrinsics.checkNotNullParameter(it, "it");
                return it.isFile();
        }
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return isFileCheck((File) obj);
            case 1:
                return isFileCheck((File) obj);
            case 2:
                return isFileCheck((File) obj);
            case 3:
                return isFileCheck((File) obj);
            case 4:
                return isFileCheck((File) obj);
            default:
                // The value is narrowed to a byte and %02x prints it unsigned. So 10 gives 0a, -1
                // gives ff, and 300 (low byte 44) gives 2c.
                byte b = ((Number) obj).byteValue();
                String hex = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1));
                Intrinsics.checkNotNullExpressionValue(hex, "format(...)");
                return hex;
        }
    }
}
