package cn.com.sysato.libcommon.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.math.BigDecimal;

/**
 * 数字从 0 跑到目标值的 TextView
 */
public class NumberRunningTextView extends AppCompatTextView {

    public NumberRunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param number   目标数字
     * @param duration 跑动时长（毫秒）
     * @param start    起始值
     */
    public void setContent(String number, int duration, int start) {
        final BigDecimal target = new BigDecimal(number);
        final int scale = Math.max(0, target.scale());
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            BigDecimal from = new BigDecimal(start);
            BigDecimal now = from.add(target.subtract(from).multiply(new BigDecimal(animation.getAnimatedFraction())));
            setText(now.setScale(scale, BigDecimal.ROUND_DOWN).toPlainString());
        });
        animator.start();
    }
}
