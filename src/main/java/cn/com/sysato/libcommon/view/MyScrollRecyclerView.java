package cn.com.sysato.libcommon.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 能把横滑交给外层（右滑返回）的横向列表：滚到左端时 setCan_touch(false)
 */
public class MyScrollRecyclerView extends RecyclerView {
    private boolean can_touch = true;

    public MyScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCan_touch(boolean can_touch) {
        this.can_touch = can_touch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(can_touch);
        }
        return super.onTouchEvent(e);
    }
}
