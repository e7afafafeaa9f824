// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener, not
// served): a RecyclerView touch listener telling a tap or a long press on a row, with the list's adapter.
package com.netease.nim.uikit.common.ui.recyclerview.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class SimpleClickListener<T extends RecyclerView.Adapter> implements RecyclerView.OnItemTouchListener {
    private GestureDetector detector;

    public abstract void onItemClick(T adapter, View view, int position);

    public abstract void onItemLongClick(T adapter, View view, int position);

    public abstract void onItemChildClick(T adapter, View view, int position);

    public abstract void onItemChildLongClick(T adapter, View view, int position);

    @Override
    @SuppressWarnings("unchecked")
    public boolean onInterceptTouchEvent(final RecyclerView recyclerView, MotionEvent e) {
        if (detector == null) {
            detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    View row = recyclerView.findChildViewUnder(event.getX(), event.getY());
                    if (row != null) {
                        onItemClick((T) recyclerView.getAdapter(), row, recyclerView.getChildAdapterPosition(row));
                    }
                    return row != null;
                }

                @Override
                public void onLongPress(MotionEvent event) {
                    View row = recyclerView.findChildViewUnder(event.getX(), event.getY());
                    if (row != null) {
                        onItemLongClick((T) recyclerView.getAdapter(), row, recyclerView.getChildAdapterPosition(row));
                    }
                }
            });
        }
        detector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
