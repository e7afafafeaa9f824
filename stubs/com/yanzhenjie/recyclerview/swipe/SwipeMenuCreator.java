// Stand-in for SwipeMenuCreator of yanzhenjie recyclerview-swipe 1.0.x (com.yanzhenjie.recyclerview.swipe, not served;
// only 1.1.4, a different API, is): fills the left and right menus of each item created for a view type.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
