// Stand-in for androidx.appcompat's MenuBuilder: the items of a NavMenuView, in order.
package menu;

import java.util.ArrayList;
import java.util.List;

import navbar.NavItemView;

public class MenuModel {
    private final List<NavItemView> items = new ArrayList<>();

    public List<NavItemView> getItems() {
        return items;
    }

    public void addItem(NavItemView item) {
        items.add(item);
    }
}
