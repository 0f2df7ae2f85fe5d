package app.buffer;

import app.shape.BufferSupport;

import java.nio.ByteBuffer;

/**
 * Base for views over a table in a ByteBuffer. The fields are set only by init; an instance made
 * without init reads as empty, since vtableLength is 0.
 */
public abstract class BufferTable {
    public Object buffer;
    public int rootOffset;
    public int vtableOffset;
    public int vtableLength;

    /**
     * Creates the shared BufferSupport the first time any table is constructed, and reuses it
     * after that.
     */
    public BufferTable() {
        if (BufferSupport.instance == null) {
            BufferSupport.instance = new BufferSupport();
        }
    }

    /**
     * Gets the field offset.
     *
     * @param vtableOffset position of the entry inside the vtable.
     * @return the stored offset, or 0 when the position lies past the end of the vtable.
     */
    public final int getFieldOffset(int vtableOffset) {
        // Any position at or past vtableLength gives 0, so a field beyond the vtable reads as
        // absent.
        return vtableOffset < vtableLength ? ((ByteBuffer) buffer).getShort(this.vtableOffset
                + vtableOffset) : 0;
    }

    /**
     * A null buffer sets every offset to 0, so every getFieldOffset call then returns 0.
     */
    public final void init(int offset, ByteBuffer rb) {
        buffer = rb;
        if (rb != null) {
            rootOffset = offset;
            // The vtable sits at the root minus the signed int stored at the root. A root at 100
            // holding 12 puts the vtable at 88.
            vtableOffset = offset - ((ByteBuffer) buffer).getInt(offset);
            // The vtable's first short is its own length, in the same units as the positions
            // passed to getFieldOffset.
            vtableLength = ((ByteBuffer) buffer).getShort(vtableOffset);
        } else {
            rootOffset = 0;
            vtableOffset = 0;
            vtableLength = 0;
        }
    }
}
