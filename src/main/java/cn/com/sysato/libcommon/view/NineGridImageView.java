package cn.com.sysato.libcommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片（群头像）：最多 9 张，1 张占满，2~4 张两列，5~9 张三列，格子为正方形
 */
public class NineGridImageView<T> extends ViewGroup {

    private static final int MAX_SIZE = 9;

    private int mGap;
    private int mColumnCount;
    private int mRowCount;
    private int mCellSize;
    private List<T> mImgDataList;
    private NineGridImageViewAdapter<T> mAdapter;
    private final List<ImageView> mImageViewList = new ArrayList<>();

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        this.mAdapter = adapter;
    }

    public void setImagesData(List<T> lists) {
        if (lists == null || lists.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (lists.size() > MAX_SIZE) {
            lists = lists.subList(0, MAX_SIZE);
        }
        int size = lists.size();
        mColumnCount = size == 1 ? 1 : (size <= 4 ? 2 : 3);
        mRowCount = (size + mColumnCount - 1) / mColumnCount;

        removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView imageView = getImageView(i);
            if (imageView != null) {
                addView(imageView, generateDefaultLayoutParams());
                mAdapter.onDisplayImage(getContext(), imageView, lists.get(i));
            }
        }
        mImgDataList = lists;
        requestLayout();
    }

    private ImageView getImageView(int position) {
        if (position < mImageViewList.size()) {
            return mImageViewList.get(position);
        }
        if (mAdapter == null) {
            return null;
        }
        ImageView imageView = mAdapter.generateImageView(getContext());
        mImageViewList.add(imageView);
        return imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (mImgDataList != null && mColumnCount > 0) {
            int contentWidth = width - getPaddingLeft() - getPaddingRight();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                //高度给定时按正方形区域排，取宽高中较小的一边
                contentWidth = Math.min(contentWidth, MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom());
            }
            mCellSize = (contentWidth - mGap * (mColumnCount - 1)) / mColumnCount;
            height = mCellSize * mRowCount + mGap * (mRowCount - 1) + getPaddingTop() + getPaddingBottom();
            int cellSpec = MeasureSpec.makeMeasureSpec(mCellSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(cellSpec, cellSpec);
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mImgDataList == null) {
            return;
        }
        int childCount = Math.min(getChildCount(), mImgDataList.size());
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int row = i / mColumnCount;
            int column = i % mColumnCount;
            int left = getPaddingLeft() + (mCellSize + mGap) * column;
            int top = getPaddingTop() + (mCellSize + mGap) * row;
            child.layout(left, top, left + mCellSize, top + mCellSize);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
