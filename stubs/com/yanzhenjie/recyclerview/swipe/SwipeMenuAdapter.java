// Stand-in for SwipeMenuAdapter of yanzhenjie recyclerview-swipe 1.0.x (com.yanzhenjie.recyclerview.swipe, not served;
// only 1.1.4, a different API, is): an adapter whose item views are wrapped, inside a SwipeMenuRecyclerView with a
// SwipeMenuCreator, in a SwipeMenuLayout holding the content view and the menus the creator made. Subclasses make
// the content view in onCreateContentView and the holder (for the wrapped view) in onCompatCreateViewHolder.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = onCreateContentView(parent, viewType);
        if (parent instanceof SwipeMenuRecyclerView) {
            SwipeMenuRecyclerView recyclerView = (SwipeMenuRecyclerView) parent;
            SwipeMenuCreator creator = recyclerView.getSwipeMenuCreator();
            if (creator != null) {
                SwipeMenu leftMenu = new SwipeMenu();
                SwipeMenu rightMenu = new SwipeMenu();
                creator.onCreateMenu(leftMenu, rightMenu, viewType);
                if (!leftMenu.getMenuItems().isEmpty() || !rightMenu.getMenuItems().isEmpty()) {
                    contentView = new SwipeMenuLayout(parent.getContext(), contentView, leftMenu, rightMenu, recyclerView);
                }
            }
        }
        return onCompatCreateViewHolder(contentView, viewType);
    }
}
