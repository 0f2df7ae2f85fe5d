// Stand-in for material's MaterialColors.getColor(View, int): a color attribute of the view's theme.
package app.color;

import android.util.TypedValue;
import android.view.View;

public final class ThemeColors {

    /**
     * The color that the attribute resolves to in the view's theme, or 0 when the theme lacks it.
     */
    public static int resolveColor(View view, int attr) {
        TypedValue value = new TypedValue();
        if (!view.getContext().getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        return value.resourceId != 0 ? view.getContext().getColor(value.resourceId) : value.data;
    }
}
