// Stand-in for material's AbsoluteCornerSize: a corner radius in pixels.
package app.shape;

import android.graphics.RectF;

public class FixedCornerSize extends CornerShape {
    private final float size;

    public FixedCornerSize(float size) {
        this.size = size;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        return size;
    }
}
