/*
 * Overlay layout that launches floating praise images at the most recent touch point. onTouchEvent
 * records every touch coordinate, and showAinmalTion reads the last one it recorded, so a touch
 * has to come first or the image appears near (0,0). Each call adds a new ImageView with one of
 * three random drawables. It runs a set that grows, fades and lifts the image, then removes the
 * image when the set ends. removeAll ends any sets still running and clears the lists used to
 * track them.
 */
package cn.com.sysato.libcommon.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.PxtoDip;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DoublePraiseView extends RelativeLayout {

    private Random random = new Random();

    private List<ImageView> imageViews = new ArrayList<>();
    private List<AnimatorSet> animatorSets = new ArrayList<>();

    /**
     * Last touch position in this view's coordinates, overwritten on every touch event.
     */
    private int touchX;
    private int touchY;


    private Context context;
    public DoublePraiseView(Context context) {
        super(context);
        this.context = context;
    }

    public DoublePraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DoublePraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    //记录下 点击了哪个位置  准备开始动画
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is recorded, moves and ups included, so the last one wins. The return value
        // still comes from the superclass, so recording does not consume the event.
        touchX = (int) event.getX();
        touchY = (int) event.getY();
        LogUtil.i("DoublePraiseView",touchX+"=="+touchY);
        return super.onTouchEvent(event);
    }

    //星星开始动画了
    public void showAinmalTion(){
        final int tX = touchX;
        final int tY = touchY;
        final ImageView imageView = new ImageView(context);
        // Sizes and offsets go through PxtoDip.qx2dip. The left margin moves back by the converted
        // 31, about half of the 63 width, and the top margin moves up by the full converted 55, so
        // the image sits centered just above the touch point.
        LayoutParams params = new LayoutParams(PxtoDip.qx2dip(context,63),PxtoDip.qx2dip(context,55));
        params.leftMargin= tX-PxtoDip.qx2dip(context,31);
        params.topMargin= tY-PxtoDip.qx2dip(context,55);
        // nextInt(3) returns 0, 1 or 2, which selects one of the three drawables.
        int i = random.nextInt(3);//获取随机数 用来随机获取图片
        if(i==0){
            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.praise_left));
        }else if(i==1){
            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.praise_center));
        }else{
            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.praise_right));
        }
        imageView.setLayoutParams(params);
        addView(imageView);
        imageViews.add(imageView);
        AnimatorSet animatorSet = new AnimatorSet();
        // The set is tracked so that removeAll can end it later.
        animatorSets.add(animatorSet);
        // All four animators run together on a linear curve for 1200 ms after a 200 ms delay.
        // Scale goes from 1 to 2.5, alpha from 1 to 0, and translationY rises by the converted
        // 150.
        animatorSet.play(scale(imageView,"scaleX",1f,2.5f,1200,200))
                .with(scale(imageView,"scaleY",1f,2.5f,1200,200))
                .with(alpha(imageView,1,0,1200,200))
                .with(translationY(imageView,0,-PxtoDip.qx2dip(context,150),1200,200));
        animatorSet.start();
        // The listener is added after start, but onAnimationEnd still fires when the set finishes
        // or when removeAll calls end(). Either way the image is removed.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeViewInLayout(imageView);//星星消失
            }
        });
    }

    //外部停止动画
    public void removeAll() {
        // end() moves each running set to its final values and fires its end listener, which
        // removes that set's image. Only the tracking lists are cleared here.
        if(animatorSets.size()>0) {
            for (AnimatorSet animatorSet:animatorSets){
                if(animatorSet != null && animatorSet.isRunning()) {
                    animatorSet.end();
                }
            }
            imageViews.clear();
            animatorSets.clear();
        }
    }

    /**
     * Each of the three helpers builds an ObjectAnimator from a float property with the same
     * linear interpolator, start delay and duration, and they differ only in which property they
     * animate.
     */
    private ObjectAnimator scale(View view, String propertyName, float from, float to, long time, long delayTime){
        ObjectAnimator translation = ObjectAnimator.ofFloat(view, propertyName, from,
                to);
        translation.setInterpolator(new LinearInterpolator());
        translation.setStartDelay(delayTime);
        translation.setDuration(time);
        return translation;
    }

    private ObjectAnimator translationY(View view, float from, float to, long time, long delayTime){
        ObjectAnimator translation = ObjectAnimator.ofFloat(view,"translationY",
                from,
                to);
        translation.setInterpolator(new LinearInterpolator());
        translation.setStartDelay(delayTime);
        translation.setDuration(time);
        return translation;
    }

    private ObjectAnimator alpha(View view, float from, float to, long time, long delayTime){
        ObjectAnimator translation = ObjectAnimator.ofFloat(view,"alpha", from, to);
        translation.setInterpolator(new LinearInterpolator());
        translation.setStartDelay(delayTime);
        translation.setDuration(time);
        return translation;
    }
}
