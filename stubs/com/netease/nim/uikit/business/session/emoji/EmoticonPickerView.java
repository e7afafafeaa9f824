// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit.business.session.emoji.EmoticonPickerView, not
// served): a panel of the emoticons of EmojiManager (7 a row) plus a delete key; a tap reports the emoticon key,
// or "/DEL", to the listener given to show().
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EmoticonPickerView extends LinearLayout {

    private static final int COLUMNS = 7;
    private static final String DELETE_KEY = "/DEL";

    private IEmoticonSelectedListener listener;
    private boolean built;

    public EmoticonPickerView(Context context) {
        this(context, null);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** 显示表情面板，选中的表情交给 listener */
    public void show(IEmoticonSelectedListener listener) {
        this.listener = listener;
        if (!built) {
            build();
            built = true;
        }
    }

    private void build() {
        int cells = EmojiManager.getDisplayCount() + 1; // 最后一格为删除
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        LinearLayout row = null;
        for (int i = 0; i < cells; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
            }
            final boolean delete = i == cells - 1;
            final String key = delete ? DELETE_KEY : EmojiManager.getDisplayKey(i);
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            cell.setText(delete ? "\u232B" : EmojiManager.getDisplayEmoji(i));
            cell.setContentDescription(key);
            cell.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onEmojiSelected(key);
                }
            });
            row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // 补齐最后一行，使每格等宽
        while (row != null && row.getChildCount() < COLUMNS) {
            row.addView(new TextView(getContext()), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
