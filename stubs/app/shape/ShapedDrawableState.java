// Stand-in for material's MaterialShapeDrawable.MaterialShapeDrawableState: the stroke of a ShapedDrawable.
package app.shape;

import android.content.res.ColorStateList;

public class ShapedDrawableState {
    public float strokeWidth;
    public ColorStateList strokeColor;
}
