package cn.com.sysato.libcommon.util;

import android.view.View;

/**
 * 防止快速重复点击，把有效的点击交给 OnCheckDoubleClick
 */
public class CheckDoubleClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private final OnCheckDoubleClick checkClick;
    private long lastClickTime = 0;

    public CheckDoubleClickListener(OnCheckDoubleClick checkClick) {
        this.checkClick = checkClick;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            checkClick.onCheckDoubleClick(v);
        }
    }
}
