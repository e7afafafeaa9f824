package cn.com.sysato.libcommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import cn.com.sysato.libcommon.chat.EaseUser;

import java.util.List;

/**
 * 通讯录分组标题（首字母）装饰，数据从列表第 headerCount 项开始
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {

    /** 数据前面的头部项数 */
    private final int headerCount;

    private List<? extends EaseUser> mDatas;
    private Paint mPaint;
    private Rect mBounds;
    private int mTitleHeight;
    private static final int COLOR_TITLE_BG = Color.parseColor("#FFF5F5F5");
    private static final int COLOR_TITLE_FONT = Color.parseColor("#FF999999");

    public TitleItemDecoration(Context context, List<? extends EaseUser> datas) {
        this(context, datas, 0);
    }

    protected TitleItemDecoration(Context context, List<? extends EaseUser> datas, int headerCount) {
        this.mDatas = datas;
        this.headerCount = headerCount;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mBounds = new Rect();
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
    }

    public void setmDatas(List<? extends EaseUser> datas) {
        this.mDatas = datas;
    }

    /**
     * 数据位置为dataPos的项是否要在上方显示分组标题
     */
    private boolean needTitle(int dataPos) {
        if (mDatas == null || dataPos < 0 || dataPos >= mDatas.size()) {
            return false;
        }
        String letter = mDatas.get(dataPos).getInitialLetter();
        if (TextUtils.isEmpty(letter)) {
            return false;
        }
        return dataPos == 0 || !letter.equals(mDatas.get(dataPos - 1).getInitialLetter());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int dataPos = params.getViewLayoutPosition() - headerCount;
            if (needTitle(dataPos)) {
                int bottom = child.getTop() - params.topMargin;
                int top = bottom - mTitleHeight;
                mPaint.setColor(COLOR_TITLE_BG);
                c.drawRect(left, top, right, bottom, mPaint);
                String letter = mDatas.get(dataPos).getInitialLetter();
                mPaint.setColor(COLOR_TITLE_FONT);
                mPaint.getTextBounds(letter, 0, letter.length(), mBounds);
                c.drawText(letter, child.getPaddingLeft() + mTitleHeight / 2f,
                        bottom - (mTitleHeight / 2f - mBounds.height() / 2f), mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (needTitle(position - headerCount)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
