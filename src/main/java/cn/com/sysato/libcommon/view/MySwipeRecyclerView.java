/*
 * A RecyclerView that, on every touch event it dispatches, asks its parent to stop or allow
 * intercepting according to isIntercept, which defaults to true. The request is sent again for
 * each event because a parent clears it when a new gesture begins. A change made through
 * setIntercept applies from the next event.
 */
package cn.com.sysato.libcommon.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MySwipeRecyclerView extends RecyclerView {
    boolean isIntercept = true;

    public MySwipeRecyclerView(Context context) {
        super(context);
    }

    public MySwipeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MySwipeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(isIntercept);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setIntercept(boolean intercept) {
        this.isIntercept = intercept;
    }
}
