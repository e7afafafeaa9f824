package cn.com.sysato.libcommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 功能描述：能告知横向滚动的输入框（搜索框滚到左端时显示类型标签）
 */
public class MyEditext extends EditText {

    private ScrollViewListener scrollViewListener;
    private boolean can_touch = true;

    public MyEditext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ScrollViewListener {
        void onScrollChanged(MyEditext v, int x, int y, int oldx, int oldy);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    /** 为 false 时（已滚到左端）横滑交给外层（右滑返回） */
    public void setCan_touch(boolean can_touch) {
        this.can_touch = can_touch;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(can_touch);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
