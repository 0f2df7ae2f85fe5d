// Stand-in for material's NavigationBarMenuView: a row of NavItemViews with one selected item.
package navbar;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

import menu.MenuModel;

public abstract class NavMenuView extends ViewGroup {
    private final MenuModel menu = new MenuModel();
    private int labelVisibilityMode = -1;
    private int selectedItemPosition;

    public NavMenuView(Context context) {
        super(context);
    }

    public MenuModel getMenu() {
        return menu;
    }

    /**
     * -1 is automatic, 0 is shifting.
     */
    public int getLabelVisibilityMode() {
        return labelVisibilityMode;
    }

    public void setLabelVisibilityMode(int labelVisibilityMode) {
        this.labelVisibilityMode = labelVisibilityMode;
        requestLayout();
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    public void addItem(NavItemView item) {
        menu.addItem(item);
        addView(item);
    }

    /**
     * Checks the item at position and unchecks the others.
     */
    public void setSelectedItemPosition(int position) {
        selectedItemPosition = position;
        List<NavItemView> items = menu.getItems();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(i == position);
        }
        requestLayout();
    }

    @Override
    protected abstract void onMeasure(int widthMeasureSpec, int heightMeasureSpec);
}
