// Stand-in for androidx.emoji2's flatbuffer Utf8 default: the shared instance that BufferTable creates once.
package app.shape;

public class BufferSupport {
    public static BufferSupport instance;
}
