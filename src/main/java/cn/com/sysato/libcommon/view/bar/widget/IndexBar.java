package cn.com.sysato.libcommon.view.bar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.sysato.libcommon.view.CountryInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 国家/地区列表右侧的索引条：设置数据时按索引字母（CountryInfo.getAb）排序，
 * 按下字母时显示提示，并把列表滑到该字母的第一项
 */
public class IndexBar extends View {

    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"};

    private List<String> mIndexDatas = new ArrayList<>(Arrays.asList(INDEX_STRING));
    private boolean isNeedRealIndex;//是否只显示数据源中存在的索引
    private List<CountryInfo> mSourceDatas;
    private TextView mPressedShowTextView;//按下时显示的索引提示
    private LinearLayoutManager mLayoutManager;
    private Paint mPaint;
    private int mGapHeight;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        this.mPressedShowTextView = pressedShowTextView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.isNeedRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
        return this;
    }

    /**
     * 设置数据源：按索引排序（字母序，非字母的 # 在最后），并算出要显示的索引
     */
    public IndexBar setmSourceDatas(List<CountryInfo> sourceDatas) {
        this.mSourceDatas = sourceDatas;
        if (sourceDatas != null) {
            Collections.sort(sourceDatas, new Comparator<CountryInfo>() {
                @Override
                public int compare(CountryInfo o1, CountryInfo o2) {
                    return sortKey(o1.getAb()).compareTo(sortKey(o2.getAb()));
                }
            });
        }
        if (isNeedRealIndex) {
            mIndexDatas = new ArrayList<>();
            if (sourceDatas != null) {
                for (CountryInfo info : sourceDatas) {
                    String tag = info.getAb();
                    if (tag != null && !mIndexDatas.contains(tag)) {
                        mIndexDatas.add(tag);
                    }
                }
            }
        } else {
            mIndexDatas = new ArrayList<>(Arrays.asList(INDEX_STRING));
        }
        computeGapHeight();
        invalidate();
        return this;
    }

    private static String sortKey(String tag) {
        if (tag == null || tag.length() == 0) {
            return "{";
        }
        char c = Character.toUpperCase(tag.charAt(0));
        if (c >= 'A' && c <= 'Z') {
            return String.valueOf(c) + tag;
        }
        if ("#".equals(tag)) {
            return "{";
        }
        //“热门地区”等非字母索引排在最前
        return " " + tag;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeGapHeight();
    }

    private void computeGapHeight() {
        int count = mIndexDatas.size();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        mGapHeight = count > 0 ? height / count : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            float baseline = getPaddingTop() + mGapHeight * i
                    + (mGapHeight - fontMetrics.bottom - fontMetrics.top) / 2;
            String index = mIndexDatas.get(i);
            //“热门地区”只画一个字
            canvas.drawText(index.length() > 1 ? index.substring(0, 1) : index, getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mGapHeight <= 0 || mIndexDatas.isEmpty()) {
                    return true;
                }
                int index = (int) ((event.getY() - getPaddingTop()) / mGapHeight);
                if (index < 0) {
                    index = 0;
                } else if (index >= mIndexDatas.size()) {
                    index = mIndexDatas.size() - 1;
                }
                String tag = mIndexDatas.get(index);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.VISIBLE);
                    mPressedShowTextView.setText(tag);
                }
                int position = getPosByTag(tag);
                if (position != -1 && mLayoutManager != null) {
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                return true;
        }
    }

    /**
     * 数据源中第一个索引为tag的位置
     */
    private int getPosByTag(String tag) {
        if (mSourceDatas == null) {
            return -1;
        }
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (tag.equals(mSourceDatas.get(i).getAb())) {
                return i;
            }
        }
        return -1;
    }
}
