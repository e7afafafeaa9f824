package cn.com.sysato.libcommon.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 自动轮播的 LayoutManager：配合 getItemCount() 为 Integer.MAX_VALUE、按 position % realCount 取数据的 Adapter，
 * 一页一页地吸附（PagerSnapHelper），每隔一段时间自动滑到下一页，停下时回调当前是第几个（0 ~ realCount-1）
 */
public class BannerLayoutManager extends LinearLayoutManager {

    private static final long INTERVAL = 3000;

    private final RecyclerView mRecyclerView;
    private final int mRealCount;
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 滑过一英寸所用的毫秒数，越大越慢
     */
    private float mTimeSmooth = 150f;
    private boolean mInitialized;
    private boolean mAutoPlaying;
    private OnSelectedViewListener mOnSelectedViewListener;

    private final Runnable mAutoScroll = new Runnable() {
        @Override
        public void run() {
            View snap = mSnapHelper.findSnapView(BannerLayoutManager.this);
            if (snap != null) {
                int next = getPosition(snap) + 1;
                if (next < getItemCount()) {
                    LinearSmoothScroller scroller = new LinearSmoothScroller(mRecyclerView.getContext()) {
                        @Override
                        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            return mTimeSmooth / displayMetrics.densityDpi;
                        }
                    };
                    scroller.setTargetPosition(next);
                    startSmoothScroll(scroller);
                }
            }
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public BannerLayoutManager(Context context, RecyclerView recyclerView, int realCount, int orientation) {
        super(context, orientation == 1 ? VERTICAL : HORIZONTAL, false);
        this.mRecyclerView = recyclerView;
        this.mRealCount = realCount;
        mRecyclerView.setOnFlingListener(null);
        mSnapHelper.attachToRecyclerView(recyclerView);
    }

    public void setTimeSmooth(float timeSmooth) {
        this.mTimeSmooth = timeSmooth;
    }

    public void setOnSelectedViewListener(OnSelectedViewListener listener) {
        this.mOnSelectedViewListener = listener;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (!mInitialized && state.getItemCount() > 0) {
            mInitialized = true;
            //从中间开始，左右都能无限滑动
            int middle = state.getItemCount() / 2;
            if (mRealCount > 0) {
                middle -= middle % mRealCount;
            }
            scrollToPositionWithOffset(middle, 0);
        }
        super.onLayoutChildren(recycler, state);
        startAutoPlay();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            stopAutoPlay();
        } else if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View snap = mSnapHelper.findSnapView(this);
            if (snap != null && mOnSelectedViewListener != null && mRealCount > 0) {
                mOnSelectedViewListener.onSelectedView(snap, getPosition(snap) % mRealCount);
            }
            startAutoPlay();
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        stopAutoPlay();
    }

    private void startAutoPlay() {
        if (!mAutoPlaying && getItemCount() > 1) {
            mAutoPlaying = true;
            mHandler.postDelayed(mAutoScroll, INTERVAL);
        }
    }

    private void stopAutoPlay() {
        mAutoPlaying = false;
        mHandler.removeCallbacks(mAutoScroll);
    }

    public interface OnSelectedViewListener {
        void onSelectedView(View view, int position);
    }
}
