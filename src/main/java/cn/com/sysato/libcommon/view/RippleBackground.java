package cn.com.sysato.libcommon.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 雷达波纹背景：几个圆圈从中心依次放大、淡出，循环
 */
public class RippleBackground extends RelativeLayout {

    private static final int RIPPLE_COUNT = 4;
    private static final int DURATION = 3000;
    private final List<View> ripples = new ArrayList<>();
    private AnimatorSet animatorSet;

    public RippleBackground(Context context) {
        super(context);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRippleAnimation() {
        if (animatorSet != null) {
            return;
        }
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            View ripple = new View(getContext());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.argb(60, 255, 255, 255));
            ripple.setBackground(circle);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(ripple, 0, lp);
            ripples.add(ripple);
            long delay = (long) i * DURATION / RIPPLE_COUNT;
            for (String property : new String[]{"ScaleX", "ScaleY"}) {
                animators.add(repeat(ObjectAnimator.ofFloat(ripple, property, 0.1f, 1f), delay));
            }
            animators.add(repeat(ObjectAnimator.ofFloat(ripple, "Alpha", 1f, 0f), delay));
        }
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    private static ObjectAnimator repeat(ObjectAnimator animator, long delay) {
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setStartDelay(delay);
        animator.setDuration(DURATION);
        return animator;
    }

    public void stopRippleAnimation() {
        if (animatorSet != null) {
            animatorSet.end();
            animatorSet = null;
        }
        for (View ripple : ripples) {
            removeView(ripple);
        }
        ripples.clear();
    }
}
