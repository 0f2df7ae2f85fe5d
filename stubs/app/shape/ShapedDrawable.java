// Stand-in for material's MaterialShapeDrawable: a rounded rectangle filled with its tint and outlined with its stroke.
package app.shape;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class ShapedDrawable extends Drawable implements ShapeAppearanceTarget {
    public final ShapedDrawableState state = new ShapedDrawableState();
    public int shadowElevation;
    private ShapeModel shapeModel;
    private ColorStateList tint;
    private int fillColor;
    private int strokeColor;
    private int alpha = 255;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ShapedDrawable(ShapeModel shapeModel) {
        this.shapeModel = shapeModel;
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Elevation overlays are not drawn, so there is nothing to take from the context.
     */
    public void attachContext(Context context) {
    }

    public void setShadowElevation(int elevation) {
        shadowElevation = elevation;
        invalidateSelf();
    }

    @Override
    public void setShapeAppearanceModel(ShapeModel shapeModel) {
        this.shapeModel = shapeModel;
        invalidateSelf();
    }

    /**
     * The tint is the fill color.
     */
    @Override
    public void setTintList(ColorStateList tint) {
        this.tint = tint;
        onStateChange(getState());
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return (tint != null && tint.isStateful())
                || (state.strokeColor != null && state.strokeColor.isStateful());
    }

    /**
     * Picks the fill and stroke colors for the state; returns whether either changed.
     */
    @Override
    public boolean onStateChange(int[] stateSet) {
        int newFill = tint != null ? tint.getColorForState(stateSet, tint.getDefaultColor()) : 0;
        ColorStateList stroke = state.strokeColor;
        int newStroke = stroke != null ? stroke.getColorForState(stateSet, stroke.getDefaultColor()) : 0;
        boolean changed = newFill != fillColor || newStroke != strokeColor;
        fillColor = newFill;
        strokeColor = newStroke;
        if (changed) {
            invalidateSelf();
        }
        return changed;
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        float radius = shapeModel.cornerSize.getCornerSize(rect);
        fillPaint.setColor(fillColor);
        fillPaint.setAlpha(Color.alpha(fillColor) * alpha / 255);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        // A stroke width of 0 would draw a hairline, so no stroke is drawn then.
        if (state.strokeWidth > 0) {
            float half = state.strokeWidth / 2;
            rect.inset(half, half);
            strokePaint.setStrokeWidth(state.strokeWidth);
            strokePaint.setColor(strokeColor);
            strokePaint.setAlpha(Color.alpha(strokeColor) * alpha / 255);
            canvas.drawRoundRect(rect, radius - half, radius - half, strokePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
