package cn.com.sysato.libcommon.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** 滚轮选择：竖排的文字项，上下各留 offset 个空行，中间一行为选中项；滚动停在某行或点一行即选中它 */
public class WheelView extends ScrollView {
    private final LinearLayout views;
    private final List<String> items = new ArrayList<>();
    private int offset = 1;
    private int selectedIndex;
    private float selectedTextSize = 16;
    private float unSelectedTextSize = 14;
    private int padding;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSelectedTextSize(float size) {
        selectedTextSize = size;
    }

    public void setUnSelectedTextSize(float size) {
        unSelectedTextSize = size;
    }

    /** 每项上下的内边距（dp） */
    public void setPadding(int padding) {
        this.padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, getResources().getDisplayMetrics());
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        views.removeAllViews();
        for (int i = 0; i < offset * 2 + items.size(); i++) {
            int index = i - offset;
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, padding, 0, padding);
            if (index >= 0 && index < items.size()) {
                tv.setText(items.get(index));
                tv.setOnClickListener(v -> setSeletion(index));
            }
            views.addView(tv);
        }
        select(0);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        onWheelViewListener = listener;
    }

    /** 选中第 position 项，滚到它 */
    public void setSeletion(int position) {
        select(position);
        if (views.getChildCount() > 0) {
            smoothScrollTo(0, position * views.getChildAt(0).getHeight());
        }
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public String getSeletedItem() {
        return items.get(selectedIndex);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int itemHeight = views.getChildCount() > 0 ? views.getChildAt(0).getHeight() : 0;
        if (itemHeight > 0) {
            int index = Math.round((float) t / itemHeight);
            if (index != selectedIndex && index >= 0 && index < items.size()) {
                select(index);
            }
        }
    }

    private void select(int index) {
        selectedIndex = index;
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            boolean selected = i - offset == index;
            tv.setTextSize(selected ? selectedTextSize : unSelectedTextSize);
            tv.setTextColor(selected ? Color.BLACK : Color.GRAY);
        }
        if (onWheelViewListener != null && index < items.size()) {
            onWheelViewListener.onSelected(index, items.get(index));
        }
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
