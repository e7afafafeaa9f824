package cn.com.sysato.libcommon.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

/**
 * 一层引导遮罩：盖在 Activity 上，挖空目标 View 处（高亮），组件放在目标旁；点一下遮罩即消失
 */
public class Guide {

    private final GuideBuilder config;
    private boolean checkLocInWindow = true;
    private MaskView mask;

    Guide(GuideBuilder config) {
        this.config = config;
    }

    /** 目标位置按窗口内（true）还是按屏幕上（false）取 */
    public void setShouldCheckLocInWindow(boolean check) {
        checkLocInWindow = check;
    }

    public void show(Activity activity) {
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView();
        mask = new MaskView(activity, targetRect(content));
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : config.components) {
            mask.addComponent(component, component.getView(inflater));
        }
        mask.setOnClickListener(v -> dismiss());
        content.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (config.listener != null) {
            config.listener.onShown();
        }
    }

    public void dismiss() {
        if (mask == null || mask.getParent() == null) {
            return;
        }
        if (config.exitAnimationId != -1) {
            mask.startAnimation(AnimationUtils.loadAnimation(mask.getContext(), config.exitAnimationId));
        }
        ((ViewGroup) mask.getParent()).removeView(mask);
        mask = null;
        if (config.listener != null) {
            config.listener.onDismiss();
        }
    }

    private RectF targetRect(View parent) {
        View target = config.targetView;
        int[] at = new int[2];
        int[] parentAt = new int[2];
        if (checkLocInWindow) {
            target.getLocationInWindow(at);
            parent.getLocationInWindow(parentAt);
        } else {
            target.getLocationOnScreen(at);
            parent.getLocationOnScreen(parentAt);
        }
        float left = at[0] - parentAt[0] - config.padding;
        float top = at[1] - parentAt[1] - config.padding;
        return new RectF(left, top, left + target.getWidth() + 2 * config.padding, top + target.getHeight() + 2 * config.padding);
    }

    private class MaskView extends FrameLayout {
        private final RectF target;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskView(Context context, RectF target) {
            super(context);
            this.target = target;
            setWillNotDraw(false);
            paint.setColor(Color.argb(config.alpha, 0, 0, 0));
        }

        /** 组件按 anchor（目标的哪一边）与 fit（在那边的起、中、末）放，再偏移 xOffset、yOffset（dp） */
        void addComponent(Component component, View view) {
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            view.post(() -> {
                float density = getResources().getDisplayMetrics().density;
                float x;
                float y;
                int anchor = component.getAnchor();
                if (anchor == Component.ANCHOR_LEFT || anchor == Component.ANCHOR_RIGHT) {
                    x = anchor == Component.ANCHOR_LEFT ? target.left - view.getWidth() : target.right;
                    y = fit(component.getFitPosition(), target.top, target.bottom, view.getHeight());
                } else {
                    x = fit(component.getFitPosition(), target.left, target.right, view.getWidth());
                    y = anchor == Component.ANCHOR_TOP ? target.top - view.getHeight()
                            : anchor == Component.ANCHOR_BOTTOM ? target.bottom : target.top;
                }
                view.setX(x + component.getXOffset() * density);
                view.setY(y + component.getYOffset() * density);
            });
        }

        private float fit(int fit, float start, float end, int size) {
            return fit == Component.FIT_START ? start : fit == Component.FIT_END ? end - size : (start + end - size) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!config.overlayTarget) {
                if (config.graphStyle == Component.CIRCLE) {
                    path.addCircle(target.centerX(), target.centerY(), Math.max(target.width(), target.height()) / 2, Path.Direction.CW);
                } else {
                    path.addRoundRect(target, config.corner, config.corner, Path.Direction.CW);
                }
            }
            canvas.drawPath(path, paint);
        }
    }
}
