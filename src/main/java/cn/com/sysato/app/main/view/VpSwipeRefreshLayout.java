package cn.com.sysato.app.main.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 包着上下滑动 ViewPager 的下拉刷新：只有停在第一页时下拉才刷新，其它页下拉交给 ViewPager 翻回上一页
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private VerticalViewPager mVerticalViewPager;

    public VpSwipeRefreshLayout(Context context) {
        super(context);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVerticalViewPager(VerticalViewPager verticalViewPager) {
        mVerticalViewPager = verticalViewPager;
    }

    @Override
    public boolean canChildScrollUp() {
        if (mVerticalViewPager != null) {
            return mVerticalViewPager.getCurrentItem() > 0;
        }
        return super.canChildScrollUp();
    }
}
