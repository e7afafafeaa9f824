package cn.com.sysato.libcommon.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** 选择年、月的滚轮：显示当前项；scrollTo 把它转到另一项并告诉监听者 */
public class WheelView extends TextView {
    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    private boolean cyclic;
    private OnItemSelectedListener onItemSelectedListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
    }

    public void setCurrentItem(int index) {
        currentItem = index;
        Object item = adapter == null ? null : adapter.getItem(index);
        setText(item == null ? "" : item.toString());
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setIsOptions(boolean options) {
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /** 用户把滚轮转到第 index 项 */
    public void scrollTo(int index) {
        int count = adapter.getItemsCount();
        setCurrentItem(cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index)));
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(currentItem);
        }
    }
}
