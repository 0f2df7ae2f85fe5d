// Stand-in for material's CornerSize: the radius of a corner for given bounds.
package app.shape;

import android.graphics.RectF;

public abstract class CornerShape {

    public abstract float getCornerSize(RectF bounds);
}
