// Stand-in for the item wrapper of yanzhenjie recyclerview-swipe 1.0.x (com.yanzhenjie.recyclerview.swipe, not served;
// only 1.1.4, a different API, is): holds the content view (child 0) with the left menu laid out just left of it and
// the right menu just right of it. A horizontal drag past the touch slop scrolls the layout to reveal a menu; on
// release it settles open (past half the menu's width) or shut. A tap on the content of an open item closes it.
package com.yanzhenjie.recyclerview.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import java.util.List;

class SwipeMenuLayout extends ViewGroup implements Closeable {

    private static final int ANIMATION_DURATION = 200;

    private final View mContentView;
    private final LinearLayout mLeftMenuView;
    private final LinearLayout mRightMenuView;
    private final SwipeMenuRecyclerView mRecyclerView;
    private final int mTouchSlop;

    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    SwipeMenuLayout(Context context, View contentView, SwipeMenu leftMenu, SwipeMenu rightMenu,
                    SwipeMenuRecyclerView recyclerView) {
        super(context);
        mContentView = contentView;
        mRecyclerView = recyclerView;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // The item takes the size the content asked for.
        ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
        if (contentParams == null) {
            contentParams = generateDefaultLayoutParams();
        }
        setLayoutParams(new RecyclerView.LayoutParams(contentParams.width, contentParams.height));

        addView(contentView, contentParams);
        mLeftMenuView = createMenuView(context, leftMenu, SwipeMenuRecyclerView.LEFT_DIRECTION);
        mRightMenuView = createMenuView(context, rightMenu, SwipeMenuRecyclerView.RIGHT_DIRECTION);
    }

    private LinearLayout createMenuView(Context context, SwipeMenu menu, final int direction) {
        List<SwipeMenuItem> items = menu.getMenuItems();
        if (items.isEmpty()) {
            return null;
        }
        LinearLayout menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        menuView.setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView itemView = new TextView(context);
            itemView.setGravity(Gravity.CENTER);
            itemView.setTextColor(Color.WHITE);
            itemView.setText(item.getText());
            if (item.getBackground() != null) {
                itemView.setBackground(item.getBackground());
            }
            final int menuPosition = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnSwipeMenuItemClickListener listener = mRecyclerView.getSwipeMenuItemClickListener();
                    if (listener != null && getParent() == mRecyclerView) {
                        listener.onItemClick(SwipeMenuLayout.this, mRecyclerView.getChildAdapterPosition(SwipeMenuLayout.this),
                                menuPosition, direction);
                    }
                }
            });
            menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), item.getHeight()));
        }
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return menuView;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
        int width = mContentView.getMeasuredWidth();
        int height = mContentView.getMeasuredHeight();
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int menuWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (mLeftMenuView != null) {
            mLeftMenuView.measure(menuWidthSpec, menuHeightSpec);
        }
        if (mRightMenuView != null) {
            mRightMenuView.measure(menuWidthSpec, menuHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = mContentView.getMeasuredWidth();
        int height = mContentView.getMeasuredHeight();
        mContentView.layout(0, 0, width, height);
        if (mLeftMenuView != null) {
            mLeftMenuView.layout(-mLeftMenuView.getMeasuredWidth(), 0, 0, height);
        }
        if (mRightMenuView != null) {
            mRightMenuView.layout(width, 0, width + mRightMenuView.getMeasuredWidth(), height);
        }
    }

    private int leftMenuWidth() {
        return mLeftMenuView == null ? 0 : mLeftMenuView.getMeasuredWidth();
    }

    private int rightMenuWidth() {
        return mRightMenuView == null ? 0 : mRightMenuView.getMeasuredWidth();
    }

    boolean isMenuOpen() {
        return getScrollX() != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                // A touch on the content of an open item is ours: it closes the menu.
                float x = ev.getX() + getScrollX();
                return isMenuOpen() && x >= 0 && x <= getWidth();
            case MotionEvent.ACTION_MOVE:
                return checkDrag(ev);
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (checkDrag(ev)) {
                    int scrollX = getScrollX() + (int) (mLastX - ev.getX());
                    scrollTo(Math.max(-leftMenuWidth(), Math.min(rightMenuWidth(), scrollX)), 0);
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    int scrollX = getScrollX();
                    int target = 0;
                    if (scrollX > 0 && scrollX > rightMenuWidth() / 2) {
                        target = rightMenuWidth();
                    } else if (scrollX < 0 && -scrollX > leftMenuWidth() / 2) {
                        target = -leftMenuWidth();
                    }
                    smoothScrollTo(target);
                } else if (isMenuOpen()) {
                    smoothCloseMenu();
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mLastX = mDownX;
        mDragging = false;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    /** Starts a drag once the finger has moved sideways past the touch slop; true while dragging. */
    private boolean checkDrag(MotionEvent ev) {
        if (!mDragging) {
            float dx = Math.abs(ev.getX() - mDownX);
            float dy = Math.abs(ev.getY() - mDownY);
            if (dx > mTouchSlop && dx > dy) {
                mDragging = true;
                mLastX = ev.getX();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        return mDragging;
    }

    private void smoothScrollTo(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getScrollX(), target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    @Override
    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A recycled item comes back shut.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }
}
