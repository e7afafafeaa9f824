/*
 * A ViewPager whose paging can be switched off, although in that state only leftward finger moves
 * are swallowed.
 */
package cn.com.sysato.libcommon.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SlidingViewPager extends ViewPager {
	// 滑动距离及坐标
	private float beforeX;
	private boolean isCanScroll = true;

	public SlidingViewPager(Context context) {
		super(context);
	}

	public SlidingViewPager(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When scrolling is disabled, a move whose X fell below the last passed point is consumed
		// and never reaches the pager, and beforeX is left as it was. For example, down at 100
		// then move to 90 is blocked, while a move to 120 passes and sets beforeX to 120.
		if (isCanScroll) {
			return super.dispatchTouchEvent(ev);
		} else {
			switch (ev.getAction()) {
				case (MotionEvent.ACTION_DOWN):
					beforeX = ev.getX();
					break;
				case (MotionEvent.ACTION_MOVE): {
					// 禁止滑动时拦截向左的滑动
					float afterX = ev.getX();
					float deta=afterX - beforeX;
					if(deta<0){
						return true;
					}
					beforeX=afterX;
				}
				default:
					break;
			}
			return super.dispatchTouchEvent(ev);
		}
	}

	/**
	 * 是否可以滑动
	 */
	public boolean isScrollble() {
		return isCanScroll;
	}

	/**
	 * 设置是否能滑动
	 */
	public void setScrollble(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}
}
