package cn.com.sysato.libcommon.listener;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView 滑到底部（不能再向下滑）且停止滚动时回调 onBottom，用于加载下一页
 */
public abstract class OnRecyclerViewScrollListener extends RecyclerView.OnScrollListener implements OnBottomListener {

    private boolean isScrollingDown;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        isScrollingDown = dy > 0;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE && isScrollingDown && !recyclerView.canScrollVertically(1)) {
            onBottom();
        }
    }
}
