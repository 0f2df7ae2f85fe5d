/*
 * Builds and updates a MaterialButton's background as a RippleDrawable. Its content is an
 * InsetDrawable around a two-layer LayerDrawable, with the surface-stroked layer at index 0 and
 * the tinted, stroked background at index 1, and its mask is a separate shaped drawable.
 * rebuildBackground creates this whole tree and installs it on the button. getShapeDrawable and
 * getOuterLayer later pull layers back out of rippleDrawable by fixed indexes, so
 * updateShapeAppearance and updateColors only reach drawables after a rebuild and must stay in
 * step with that layer order.
 */
package app.button;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;

import app.color.ThemeColors;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import app.ripple.RippleColors;
import app.shape.ShapeAppearanceTarget;
import app.shape.ShapeModel;
import app.shape.ShapedDrawable;
import app.shape.ShapedDrawableState;

import vip.aidaji.app.R;

public final class ButtonBackgroundHelper {

    public final MaterialButton button;

    public ShapeModel shapeAppearance;

    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int insetBottom;
    public int cornerRadius;
    public int strokeWidth;

    public PorterDuff.Mode backgroundTintMode;
    public int elevation;
    public ColorStateList backgroundTint;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;
    public RippleDrawable rippleDrawable;
    public ShapedDrawable rippleMask;
    public boolean checkable;
    public boolean useSurfaceColor = false;
    public boolean backgroundInitialized = false;
    public boolean isPendingUpdate = false;
    public boolean supportRipple = true;

    public ButtonBackgroundHelper(MaterialButton button, ShapeModel shapeAppearance) {
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }

    /**
     * Returns layer 2 when the ripple has more than two layers, otherwise layer 1. With the
     * three-argument RippleDrawable built in rebuildBackground, layer 0 is the inset content and
     * layer 1 is the mask. Returns null before any rebuild.
     */
    public final ShapeAppearanceTarget getOuterLayer() {
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 1) {
            return this.rippleDrawable.getNumberOfLayers() > 2 ?
                    (ShapeAppearanceTarget) this.rippleDrawable.getDrawable(2) :
                    (ShapeAppearanceTarget) this.rippleDrawable.getDrawable(1);
        }
        return null;
    }

    /**
     * Unwraps ripple layer 0 (InsetDrawable, then LayerDrawable) and picks index 0 when forActive
     * is true, which holds the surface-stroked layer. Otherwise it picks index 1, the tinted
     * background. Returns null until rebuildBackground has run.
     */
    public final ShapedDrawable getShapeDrawable(boolean forActive) {
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 0) {
            return (ShapedDrawable) ((LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable())
                    .getDrawable(!forActive ? 1 : 0);
        }
        return null;
    }

    /**
     * Stores the model for later rebuilds and pushes it into both inner layers and the outer
     * layer, skipping any that are absent. Called before a rebuild, it only records the value.
     */
    public final void updateShapeAppearance(ShapeModel shapeAppearance) {
        this.shapeAppearance = shapeAppearance;

        if (getShapeDrawable(false) != null) {
            getShapeDrawable(false).setShapeAppearanceModel(shapeAppearance);
        }

        if (getShapeDrawable(true) != null) {
            getShapeDrawable(true).setShapeAppearanceModel(shapeAppearance);
        }

        if (getOuterLayer() != null) {
            getOuterLayer().setShapeAppearanceModel(shapeAppearance);
        }
    }

    /**
     * Shifts top and bottom padding by how much each inset changed, so the content keeps its place
     * inside the new insets. For example, padding top 20 with inset top going from 6 to 10 becomes
     * 24. The old insets are read before the fields are overwritten, and the rebuild runs only
     * while backgroundInitialized is false.
     */
    public final void updatePadding(int top, int bottom) {
        int paddingStart = ViewCompat.getPaddingStart(button);
        int paddingTop = button.getPaddingTop();
        int paddingEnd = ViewCompat.getPaddingEnd(button);
        int paddingBottom = button.getPaddingBottom();
        int oldInsetTop = insetTop;
        int oldInsetBottom = insetBottom;
        insetBottom = bottom;
        insetTop = top;
        if (!backgroundInitialized) {
            rebuildBackground();
        }
        ViewCompat.setPaddingRelative(
                button,
                paddingStart,
                paddingTop + top - oldInsetTop,
                paddingEnd,
                paddingBottom + bottom - oldInsetBottom);
    }

    /**
     * Creates fresh drawables on every call, so state set directly on the old layers is lost.
     * Every style value comes from this helper's fields.
     */
    public final void rebuildBackground() {
        ShapedDrawable backgroundDrawable = new ShapedDrawable(shapeAppearance);
        backgroundDrawable.attachContext(button.getContext());
        DrawableCompat.setTintList(backgroundDrawable, backgroundTint);
        if (backgroundTintMode != null) {
            DrawableCompat.setTintMode(backgroundDrawable, backgroundTintMode);
        }
        float width = strokeWidth;
        ColorStateList strokeColor = this.strokeColor;
        backgroundDrawable.state.strokeWidth = width;
        backgroundDrawable.invalidateSelf();
        ShapedDrawableState state = backgroundDrawable.state;
        // The stroke color is compared by reference, and onStateChange runs only on a change so
        // the drawable picks the color for its current state.
        if (state.strokeColor != strokeColor) {
            state.strokeColor = strokeColor;
            backgroundDrawable.onStateChange(backgroundDrawable.getState());
        }
        ShapedDrawable maskDrawable = new ShapedDrawable(shapeAppearance);
        // This layer gets a transparent tint and a stroke as wide as the background's. The stroke
        // is colored with the theme's colorSurface when useSurfaceColor is set, and is transparent
        // (0) otherwise.
        maskDrawable.setTint(0);
        float maskWidth = strokeWidth;
        int fillColor = useSurfaceColor ? ThemeColors.resolveColor(button, R.attr.colorSurface) : 0;
        maskDrawable.state.strokeWidth = maskWidth;
        maskDrawable.invalidateSelf();
        ColorStateList fillColorStateList = ColorStateList.valueOf(fillColor);
        ShapedDrawableState maskState = maskDrawable.state;
        if (maskState.strokeColor != fillColorStateList) {
            maskState.strokeColor = fillColorStateList;
            maskDrawable.onStateChange(maskDrawable.getState());
        }

        rippleMask = new ShapedDrawable(shapeAppearance);
        // -1 is the ARGB value 0xFFFFFFFF, an opaque color, so the ripple mask covers the whole
        // shape.
        DrawableCompat.setTint(rippleMask, -1);
        ColorStateList rippleColor = RippleColors.sanitize(this.rippleColor);
        // Array order fixes the indexes that getShapeDrawable relies on; swapping these two
        // entries flips what forActive returns.
        Drawable[] drawables = new Drawable[]{
                maskDrawable,
                backgroundDrawable
        };
        LayerDrawable layers = new LayerDrawable(drawables);
        InsetDrawable insetLayer =
                new InsetDrawable(layers, insetLeft, insetTop, insetRight, insetBottom);
        rippleDrawable =
                new RippleDrawable(
                        rippleColor,
                        insetLayer,
                        rippleMask);

        // The background must be installed first because the lookup below reads rippleDrawable to
        // reach the new background layer. That layer then gets the elevation and the button's
        // current drawable state.
        button.setInternalBackground(rippleDrawable);

        ShapedDrawable activeBackgroundDrawable = getShapeDrawable(false);
        if (activeBackgroundDrawable != null) {
            activeBackgroundDrawable.setShadowElevation(elevation);
            activeBackgroundDrawable.setState(button.getDrawableState());
        }
    }

    /**
     * Reapplies stroke width and color to the existing layers without a rebuild, mirroring the
     * stroke steps of rebuildBackground. It does nothing before the first rebuild, and the index-0
     * layer is touched only when the background layer exists.
     */
    public final void updateColors() {
        ShapedDrawable buttonBackground = getShapeDrawable(false);
        ShapedDrawable maskDrawable = getShapeDrawable(true);
        if (buttonBackground != null) {
            float width = strokeWidth;
            ColorStateList strokeColor = this.strokeColor;
            buttonBackground.state.strokeWidth = width;
            buttonBackground.invalidateSelf();
            ShapedDrawableState state = buttonBackground.state;
            if (state.strokeColor != strokeColor) {
                state.strokeColor = strokeColor;
                buttonBackground.onStateChange(buttonBackground.getState());
            }
            if (maskDrawable != null) {
                float maskWidth = strokeWidth;
                int fillColor = useSurfaceColor ? ThemeColors.resolveColor(button, R.attr.colorSurface) : 0;
                maskDrawable.state.strokeWidth = maskWidth;
                maskDrawable.invalidateSelf();
                ColorStateList fillColorStateList = ColorStateList.valueOf(fillColor);
                ShapedDrawableState maskState = maskDrawable.state;
                if (maskState.strokeColor != fillColorStateList) {
                    maskState.strokeColor = fillColorStateList;
                    maskDrawable.onStateChange(maskDrawable.getState());
                }
            }
        }
    }
}
