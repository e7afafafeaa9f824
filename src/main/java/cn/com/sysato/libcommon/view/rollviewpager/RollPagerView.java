package cn.com.sysato.libcommon.view.rollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import cn.com.sysato.libcommon.view.rollviewpager.adapter.LoopPagerAdapter;
import cn.com.sysato.libcommon.view.rollviewpager.hintview.IconHintView;

/**
 * 轮播图：一个 ViewPager，每隔 playDelay 毫秒翻到下一页，底部的指示点标出当前页，点一页报告它的位置
 */
public class RollPagerView extends FrameLayout {

    private final ViewPager viewPager;
    private IconHintView hintView;
    private OnItemClickListener onItemClickListener;
    private int playDelay;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
            }
            play();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    hintView.setCurrent(realPosition(position));
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setPlayDelay(int playDelay) {
        this.playDelay = playDelay;
        play();
    }

    private void play() {
        removeCallbacks(next);
        if (playDelay > 0) {
            postDelayed(next, playDelay);
        }
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        dataChanged();
    }

    public void setHintView(IconHintView hintView) {
        if (this.hintView != null) {
            removeView(this.hintView);
        }
        this.hintView = hintView;
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        dataChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** 点了第 position 张图 */
    public void onPageClick(int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position);
        }
    }

    /** 页数变了：重画指示点 */
    public void dataChanged() {
        if (hintView != null && viewPager.getAdapter() != null) {
            PagerAdapter adapter = viewPager.getAdapter();
            hintView.initView(adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) adapter).getRealCount() : adapter.getCount());
            hintView.setCurrent(realPosition(viewPager.getCurrentItem()));
        }
    }

    private int realPosition(int position) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof LoopPagerAdapter && ((LoopPagerAdapter) adapter).getRealCount() > 0) {
            return position % ((LoopPagerAdapter) adapter).getRealCount();
        }
        return position;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
