// Stand-in for material's NavigationBarItemView: one item of a NavMenuView, an icon over a label, with a badge dot.
package navbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import vip.aidaji.app.R;

public abstract class NavItemView extends FrameLayout {
    private static final int CHECKED_COLOR = 0xFF1E88E5;
    private static final int UNCHECKED_COLOR = 0xFF757575;

    private final ImageView icon;
    private final TextView label;
    private final View badge;
    private boolean checked;

    /**
     * Inflates getItemLayoutResId() into itself and puts the icon getItemDefaultMarginResId()
     * below the top.
     */
    public NavItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getItemLayoutResId(), this, true);
        icon = findViewById(R.id.icon);
        label = findViewById(R.id.label);
        badge = findViewById(R.id.badge);
        ((ViewGroup.MarginLayoutParams) icon.getLayoutParams()).topMargin =
                getResources().getDimensionPixelSize(getItemDefaultMarginResId());
        setChecked(false);
    }

    public abstract int getItemDefaultMarginResId();

    public abstract int getItemLayoutResId();

    public void setTitle(CharSequence title) {
        label.setText(title);
    }

    public CharSequence getTitle() {
        return label.getText();
    }

    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    /**
     * A checked item shows its label in blue and its icon at full alpha; an unchecked one in grey
     * and at half alpha.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        label.setTextColor(checked ? CHECKED_COLOR : UNCHECKED_COLOR);
        icon.setAlpha(checked ? 1f : 0.5f);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setBadgeVisible(boolean visible) {
        badge.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isBadgeVisible() {
        return badge.getVisibility() == View.VISIBLE;
    }
}
