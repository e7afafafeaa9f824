// Stand-in for SwipeMenu of yanzhenjie recyclerview-swipe 1.0.x (com.yanzhenjie.recyclerview.swipe, not served;
// only 1.1.4, a different API, is): the menu items on one side of an item.
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
