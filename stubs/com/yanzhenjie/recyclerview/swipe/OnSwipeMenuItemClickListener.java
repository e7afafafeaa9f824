// Stand-in for OnSwipeMenuItemClickListener of yanzhenjie recyclerview-swipe 1.0.x (com.yanzhenjie.recyclerview.swipe,
// not served; only 1.1.4, a different API, is): told when a menu item of a swiped item is tapped.
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {

    /**
     * @param closeable       the item whose menu was tapped; closes the menu.
     * @param adapterPosition adapter position of the item.
     * @param menuPosition    index of the tapped menu item within its menu.
     * @param direction       {@link SwipeMenuRecyclerView#LEFT_DIRECTION} or {@link SwipeMenuRecyclerView#RIGHT_DIRECTION}.
     */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
