package com.laowang.forum.ui.main;

import static org.junit.Assert.assertEquals;

import navbar.NavItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vip.aidaji.app.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsFiveTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] titles = {"首页", "圈子", "发现", "消息", "我的"};
        assertEquals(5, activity.menuView.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], ((NavItemView) activity.menuView.getChildAt(i)).getTitle().toString());
        }
        assertEquals(R.id.nav_home, activity.menuView.getChildAt(activity.menuView.getSelectedItemPosition()).getId());
    }
}
