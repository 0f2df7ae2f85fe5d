// Stand-in for material's RippleUtils.sanitizeRippleDrawableColor: a ripple color that is never null.
package app.ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;

public final class RippleColors {

    public static ColorStateList sanitize(ColorStateList rippleColor) {
        return rippleColor != null ? rippleColor : ColorStateList.valueOf(Color.TRANSPARENT);
    }
}
