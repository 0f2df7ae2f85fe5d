/*
 * Holds one corner shape per corner, plus a shared zero-size corner constant.
 */
package app.button;

import app.shape.CornerShape;
import app.shape.FixedCornerSize;

public final class ShapeCorners {

    public final CornerShape topLeftCorner;
    public final CornerShape bottomRightCorner;
    public final CornerShape bottomLeftCorner;
    public final CornerShape topRightCorner;

    /**
     * Parameters run clockwise from top left (top left, top right, bottom right, bottom left),
     * which differs from the field declaration order.
     */
    public ShapeCorners(
            CornerShape topLeftCorner,
            CornerShape topRightCorner,
            CornerShape bottomRightCorner,
            CornerShape bottomLeftCorner) {
        this.topLeftCorner = topLeftCorner;
        this.bottomRightCorner = bottomRightCorner;
        this.bottomLeftCorner = bottomLeftCorner;
        this.topRightCorner = topRightCorner;
    }

    public static final FixedCornerSize ZERO_CORNER_SIZE = new FixedCornerSize(0f);
}
