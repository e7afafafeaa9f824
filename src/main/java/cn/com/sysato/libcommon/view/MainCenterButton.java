/*
 * Builds a fan-shaped menu: eight children are added in a fixed order, seven item views placed
 * every 30° down the left half of a circle of radius 138.4dp and a 120dp centre image in the
 * middle. onLayout works out each slot's top-left corner, stores it in btn1–btn7 and hides the
 * items on the first pass. The thread/tothread methods then slide one item along straight segments
 * through those stored corners, either to the bottom slot (then GONE) or back to its own slot
 * (VISIBLE from the start). Taps on the first five items reach the listener interfaces only while
 * the item is VISIBLE.
 */
package cn.com.sysato.libcommon.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;

/**
 * 主页中间按钮
 */

public class MainCenterButton extends ViewGroup {
    /**
     * view1–view5 are the tappable items and the only ones animated; view6 and view7 are inflated
     * from a different layout and only take slots 5 and 6.
     */
    private View view1, view2, view3, view4, view5, view6, view7;
    private Context context;
    /**
     * Top-left corner, in px, of each slot as set by onLayout; until a layout pass has run these
     * stay {0, 0}, so the animation methods must be called after layout.
     */
    private int[] btn1 = new int[2];
    private int[] btn2 = new int[2];
    private int[] btn3 = new int[2];
    private int[] btn4 = new int[2];
    private int[] btn5 = new int[2];
    private int[] btn6 = new int[2];
    private int[] btn7 = new int[2];
    private Paint paint;
    /**
     * Circle centre in px inside this view, computed in onLayout from a fixed 334.9dp square
     * rather than from the measured size.
     */
    private int centerX, centerY;
    /**
     * Only stored and returned; none of the animation methods read or change it, so callers must
     * keep it in step with the animations they start.
     */
    private boolean isOpen = true;
    public ImageView centerImageview;
    private int overx;
    private int overy;
    public AnimatorSet animatorSet;
    private AnimatorSet animationSet;
    private boolean isTransparent;

    /**
     * The istransparent attribute is read before initView because initView uses it to decide
     * whether to set the item icons.
     */
    public MainCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.MainCenterButtonStyle);
        isTransparent = mTypedArray.getBoolean(R.styleable.MainCenterButtonStyle_istransparent, false);
        initView();
    }

    /**
     * Same steps as the two-argument constructor, with a default style attribute passed to the
     * superclass.
     */
    public MainCenterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.MainCenterButtonStyle);
        isTransparent = mTypedArray.getBoolean(R.styleable.MainCenterButtonStyle_istransparent, false);
        initView();
    }

    /**
     * Called when the first item is tapped while visible.
     */
    private MainHomeListener mainHomeListener;

    public interface MainHomeListener {
        void homeListener();
    }

    public void setMainHomeListener(MainHomeListener mainHomeListener) {
        this.mainHomeListener = mainHomeListener;
    }

    /**
     * Called when the second item is tapped while visible.
     */
    private TransferListener transferListener;

    public interface TransferListener {
        void transferListener();
    }

    public void setTransferListener(TransferListener transferListener) {
        this.transferListener = transferListener;
    }

    /**
     * Called when the third item is tapped while visible.
     */
    private WalletListener walletListener;

    public interface WalletListener {
        void walletListener();
    }

    public void setWalletListener(WalletListener walletListener) {
        this.walletListener = walletListener;
    }

    /**
     * Called when the fifth item is tapped while visible.
     */
    private PaymentListener paymentListener;

    public interface PaymentListener {
        void paymentListener();
    }

    public void setPaymentListener(PaymentListener paymentListener) {
        this.paymentListener = paymentListener;
    }

    /**
     * Called when the fourth item is tapped while visible.
     */
    private SettingListener settingListener;

    public interface SettingListener {
        void settingListener();
    }

    public void setSettingListener(SettingListener settingListener) {
        this.settingListener = settingListener;
    }

    /**
     * Inflates the item views, wires their taps, sets up the centre image and adds all eight
     * children; the addView order fixes the child indices onLayout relies on.
     */
    public void initView() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1);
        paint.setColor(getResources().getColor(R.color.colorAccent));
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);

        view1 = View.inflate(context, R.layout.main_btn_item, null);
        view2 = View.inflate(context, R.layout.main_btn_item, null);
        view3 = View.inflate(context, R.layout.main_btn_item, null);
        view4 = View.inflate(context, R.layout.main_btn_item, null);
        view5 = View.inflate(context, R.layout.main_btn_item, null);
        // In transparent mode the icons are left as the inflated layout has them; otherwise each
        // of the five items gets its own icon.
        if (!isTransparent) {
            ImageView imageView1 = view1.findViewById(R.id.image);
            imageView1.setImageResource(R.mipmap.main_image);
            ImageView imageView4 = view4.findViewById(R.id.image);
            imageView4.setImageResource(R.mipmap.setting_image);
            ImageView imageView5 = view5.findViewById(R.id.image);
            imageView5.setImageResource(R.mipmap.payment_image);
            ImageView imageView3 = view3.findViewById(R.id.image);
            imageView3.setImageResource(R.mipmap.wallet_image);
            ImageView imageView2 = view2.findViewById(R.id.image);
            imageView2.setImageResource(R.mipmap.collect_image);
        }
        view6 = View.inflate(context, R.layout.main_item, null);
        view7 = View.inflate(context, R.layout.main_item, null);
        // The visibility check keeps taps from reaching the listener while the item is INVISIBLE
        // after the first layout or GONE after a close animation.
        view1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (view1.getVisibility() == View.VISIBLE)
                    mainHomeListener.homeListener();
            }
        });
        view2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (view2.getVisibility() == View.VISIBLE) {
                    transferListener.transferListener();
                }
            }
        });
        view3.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.i("devlog", "sddddd");
                if (view3.getVisibility() == View.VISIBLE) {
                    walletListener.walletListener();
                }
            }
        });
        view4.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (view4.getVisibility() == View.VISIBLE) {
                    settingListener.settingListener();
                }
            }
        });
        view5.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (view5.getVisibility() == View.VISIBLE) {
                    paymentListener.paymentListener();
                }
            }
        });
        // Child indices follow this order: view1 is 0 through view7 as 6, and the centre image
        // added last is 7.
        addView(view1);
        addView(view2);
        addView(view3);
        addView(view4);
        addView(view5);
        addView(view6);
        addView(view7);
        if (isTransparent) {
            centerImageview = new ImageView(context);
        } else {
            centerImageview = new ImageView(context);
        }
        // These 115.2dp params are used when children are measured, but onLayout places the centre
        // image in a 120dp square regardless.
        LayoutParams layoutParams = new LayoutParams((int) dp2Px(115.2f), (int) dp2Px(115.2f));
        centerImageview.setLayoutParams(layoutParams);
        centerImageview.setImageResource(R.mipmap.main_blue_btn);
        // Keyframes swing the image between -2dp and +2dp on this axis over 5 s; with REVERSE and
        // an effectively endless repeat count it keeps drifting back and forth.
        ObjectAnimator animator = ObjectAnimator.ofFloat(centerImageview, "translationX", -dp2Px(2), dp2Px(2), -dp2Px(2), dp2Px(2));
        animator.setDuration(5000);
        // 设置反向
        animator.setRepeatMode(ValueAnimator.REVERSE);
        // 设置无限重复
        animator.setRepeatCount(Integer.MAX_VALUE);
        ObjectAnimator animators = ObjectAnimator.ofFloat(centerImageview, "translationY", -dp2Px(2), dp2Px(2), -dp2Px(2), dp2Px(2));
        animators.setDuration(5000);
        // 设置反向
        animators.setRepeatMode(ValueAnimator.REVERSE);
        // 设置无限重复
        animators.setRepeatCount(Integer.MAX_VALUE);
        // Groups the X and Y drift so they run together when the set is started.
        animationSet = new AnimatorSet();
        animationSet.playTogether(animator, animators);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(centerImageview, "scaleX", 0.88f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(centerImageview, "scaleY", 0.88f, 1f);
        addView(centerImageview);
    }


    /**
     * 0 until the first onLayout finishes; it lets the items be hidden only once, so later layouts
     * don't undo visibility set by the animations.
     */
    private int first = 0;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * The left/top parameters are reused as scratch variables; each slot's corner is the circle
     * point minus 32dp on both axes.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The cast applies before the division, so at density 2: 334.9dp gives 669.8px, truncated
        // to 669, divided by 2 gives 334.
        centerX = (int) dp2Px(334.9f) / 2;
        centerY = (int) dp2Px(334.9f) / 2;
        int size = getChildCount();

        for (int i = 0; i < size; i++) {
            View v = getChildAt(i);
            // child 7 is the center image, the others sit on a circle around it
            if (i != 7) {
                ImageView imageView = v.findViewById(R.id.image);
                if (i == 0) {
                    // Slot 0 is straight above the centre. At density 2: left = 334 - 64 = 270,
                    // top = (int)(334 - 276.8 - 64) = (int)(-6.8) = -6, so a corner can be
                    // negative and partly outside the view.
                    left = (int) (centerX - dp2Px(32));
                    top = (int) (centerY - dp2Px(138.4f) - dp2Px(32));
                    btn1[0] = left;
                    btn1[1] = top;
                    v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
                } else if (i == 1) {
                    // Slot 1 is 30° counter-clockwise from the top: x moves left by r·sin30° and y
                    // up by r·cos30°.
                    left = (int) (centerX - dp2Px(138.4f) * Math.sin((Math.PI) / 6) - dp2Px(32));
                    top = (int) (centerY - dp2Px(138.4f) * Math.cos((Math.PI) / 6) - dp2Px(32));

                    btn2[0] = left;
                    btn2[1] = top;
                    v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
                } else if (i == 2) {
                    // Slot 2 is 60° from the top, using sin60° for x and sin30° (equal to cos60°)
                    // for y.
                    left = (int) (centerX - dp2Px(138.4f) * Math.sin((Math.PI) / 3) - dp2Px(32));
                    top = (int) (centerY - dp2Px(138.4f) * Math.sin((Math.PI) / 6) - dp2Px(32));
                    overx = (int) (centerX + dp2Px(163f) * Math.sin((Math.PI) / 6) - dp2Px(32));
                    overy = (int) (centerY + dp2Px(163f) * Math.cos((Math.PI) / 6) + imageView.getWidth() / 2);
                    btn3[0] = left;
                    btn3[1] = top;
                    v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
                } else if (i == 3) {
                    // Slot 3 is level with the centre on the far left; at density 2 its corner is
                    // (-6, 270).
                    left = (int) (centerX - dp2Px(138.4f) - dp2Px(32));
                    top = (int) (centerY - dp2Px(32));
                    btn4[0] = left;
                    btn4[1] = top;
                    v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
                } else if (i == 4) {
                    // Slot 4 is 120° from the top, now below the centre: x shifts left by r·cos30°
                    // and y down by r·sin30°.
                    left = (int) (centerX - dp2Px(138.4f) * Math.cos((Math.PI) / 6) - dp2Px(32));
                    top = (int) (centerY + dp2Px(138.4f) * Math.sin((Math.PI) / 6) - dp2Px(32));
                    btn5[0] = left;
                    btn5[1] = top;
                    v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
                } else if (i == 5) {
                    // Slot 5 is 150° from the top, mirroring slot 1 below the centre.
                    left = (int) (centerX - dp2Px(138.4f) * Math.sin((Math.PI) / 6) - dp2Px(32));
                    top = (int) (centerY + dp2Px(138.4f) * Math.cos((Math.PI) / 6) - dp2Px(32));
                    btn6[0] = left;
                    btn6[1] = top;
                    v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
                } else if (i == 6) {
                    // Slot 6 is straight below the centre; every close animation ends here.
                    left = (int) (centerX - dp2Px(32));
                    top = (int) (centerY - dp2Px(32) + dp2Px(138.4f));
                    btn7[0] = left;
                    btn7[1] = top;
                    v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
                }
                // Hides the items on the first pass only, so they stay hidden until an open
                // animation starts.
                if (first == 0) {
                    v.setVisibility(View.INVISIBLE);
                }
            } else {
                // Centres a 120dp square on (centerX, centerY), ignoring the child's measured
                // size.
                left = (int) (centerX - dp2Px(60));
                top = (int) (centerY - dp2Px(60));
                v.layout(left, top, left + (int) dp2Px(120), top + (int) dp2Px(120));
            }
        }
        first = 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Sizes are chosen per mode after measuring the children. With EXACTLY on both axes, the size
     * set by super.onMeasure stays; AT_MOST on an axis is replaced by a size taken from child 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        // With the eight children added in initView this branch is not taken unless they are
        // removed.
        if (this.getChildCount() == 0) {
            this.setMeasuredDimension(0, 0);
        } else if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            View childOne = this.getChildAt(0);
            int childWidth = childOne.getMeasuredWidth();
            int childHeight = childOne.getMeasuredHeight();
            this.setMeasuredDimension(childWidth, this.getChildCount() * childHeight);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            View childOne = this.getChildAt(0);
            int childWidth = childOne.getMeasuredWidth();
            this.setMeasuredDimension(childWidth, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            View childOne = this.getChildAt(0);
            int childHeight = childOne.getMeasuredHeight();
            this.setMeasuredDimension(widthSize, this.getChildCount() * childHeight);
        }
    }

    /**
     * Converts dp to px with the display density; at density 3, 32dp becomes 96px.
     */
    private float dp2Px(float dp) {
        float density = this.getContext().getResources().getDisplayMetrics().density;
        return dp * density;
    }

    /**
     * Makes the view visible as soon as the set starts so it can be seen throughout its return
     * trip.
     */
    private void openanimatorListener(AnimatorSet animatorSet, final View view) {
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Sets the view GONE only once the set ends, so it stays visible while travelling and then
     * stops taking taps.
     */
    private void closeanimatorListener(AnimatorSet animatorSet, final View view) {
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean lag) {
        this.isOpen = lag;
    }

    /**
     * Closes the first item: moves it from slot 0 through slots 1–5 to slot 6 while turning it
     * from 0° to -90°, then hides it. Each call builds a new set, so listeners do not pile up.
     */
    public void thread() {
        ImageView imageView = view1.findViewById(R.id.image);
        // Each quadTo uses the segment's start as its control point, which traces a straight line,
        // so the path is a polyline through the stored corners.
        Path del183 = new Path();
        del183.moveTo(btn1[0], btn1[1]);//1号按钮
        // 使用path.quadTo()画贝塞尔曲线
        del183.quadTo(btn1[0], btn1[1], btn2[0], btn2[1]);//1号按钮到2号按钮
        del183.quadTo(btn2[0], btn2[1], btn3[0], btn3[1]);//2号按钮到3号按钮
        del183.quadTo(btn3[0], btn3[1], btn4[0], btn4[1]);//3号按钮到4号按钮
        del183.quadTo(btn4[0], btn4[1], btn5[0], btn5[1]);//4号按钮到5号按钮
        del183.quadTo(btn5[0], btn5[1], btn6[0], btn6[1]);//5号按钮到6号按钮
        del183.quadTo(btn6[0], btn6[1], btn7[0], btn7[1]);//6号按钮到7号按钮
        final float[] mCurrentPosition = new float[2];
        // The measure gives the polyline's length, so the animator can step through it by distance
        // instead of by segment.
        final PathMeasure mPathMeasure = new PathMeasure(del183, false);
        // At density 2 the 30° slots are about 2·138.4·sin15° ≈ 71.6dp apart, so this six-segment
        // path is roughly 430dp covered in 250ms.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(250);

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view1, "rotation", 0f, -90f);
        objectAnimator.setDuration(250);

        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Turns the distance travelled into a point on the path; setX/setY place the
                // view's top-left there, matching the corners stored in onLayout.
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                view1.setX(mCurrentPosition[0]);
                view1.setY(mCurrentPosition[1]);
            }
        });
        // Linear timing on the whole set makes the position and rotation move in step at a
        // constant speed.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator, objectAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());
        closeanimatorListener(animatorSet, view1);
        animatorSet.start();

    }

    /**
     * Opens the first item: the reverse of thread, from slot 6 back to slot 0 while turning from
     * -90° back to 0°, shown as soon as it starts.
     */
    public void tothread() {
        ImageView imageView = view1.findViewById(R.id.image);
        Path del183 = new Path();
        // The path ends on the item's own layout corner, so once finished the view sits back where
        // onLayout put it.
        del183.moveTo(btn7[0], btn7[1]);//7号按钮
        // 使用path.quadTo()画贝塞尔曲线
        del183.quadTo(btn7[0], btn7[1], btn6[0], btn6[1]);//7号按钮到6号按钮
        del183.quadTo(btn6[0], btn6[1], btn5[0], btn5[1]);//6号按钮到5号按钮
        del183.quadTo(btn5[0], btn5[1], btn4[0], btn4[1]);//5号按钮到4号按钮
        del183.quadTo(btn4[0], btn4[1], btn3[0], btn3[1]);//4号按钮到3号按钮
        del183.quadTo(btn3[0], btn3[1], btn2[0], btn2[1]);//3号按钮到2号按钮
        del183.quadTo(btn2[0], btn2[1], btn1[0], btn1[1]);//2号按钮到1号按钮
        final float[] mCurrentPosition = new float[2];
        final PathMeasure mPathMeasure = new PathMeasure(del183, false);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(250);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view1, "rotation", -90f, 0f);
        objectAnimator.setDuration(250);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                view1.setX(mCurrentPosition[0]);
                view1.setY(mCurrentPosition[1]);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator, objectAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());
        openanimatorListener(animatorSet, view1);
        animatorSet.start();
    }

    /**
     * Closes the second item over five segments from slot 1 to slot 6; the duration grows by 30ms
     * per item (250, 280, … 370ms) although later items travel shorter paths.
     */
    public void thread2() {
        Path path = new Path();
        path.moveTo(btn2[0], btn2[1]);//2号按钮
        // 使用path.quadTo()画贝塞尔曲线
        path.quadTo(btn2[0], btn2[1], btn3[0], btn3[1]);//2号按钮到3号按钮
        path.quadTo(btn3[0], btn3[1], btn4[0], btn4[1]);//3号按钮到4号按钮
        path.quadTo(btn4[0], btn4[1], btn5[0], btn5[1]);//4号按钮到5号按钮
        path.quadTo(btn5[0], btn5[1], btn6[0], btn6[1]);//5号按钮到6号按钮
        path.quadTo(btn6[0], btn6[1], btn7[0], btn7[1]);//6号按钮到7号按钮
        final float[] mCurrentPosition = new float[2];
        final PathMeasure mPathMeasure = new PathMeasure(path, false);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(280);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view2, "rotation", 0f, -90f);
        objectAnimator.setDuration(280);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                view2.setX(mCurrentPosition[0]);
                view2.setY(mCurrentPosition[1]);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator, objectAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());
        closeanimatorListener(animatorSet, view2);
        animatorSet.start();

    }

    /**
     * Opens the second item, from slot 6 back to slot 1 over 280ms, turning from -90° to 0°.
     */
    public void tothread2() {
        Path path = new Path();
        path.moveTo(btn7[0], btn7[1]);//7号按钮
        // 使用path.quadTo()画贝塞尔曲线
        path.quadTo(btn7[0], btn7[1], btn6[0], btn6[1]);//7号按钮到6号按钮
        path.quadTo(btn6[0], btn6[1], btn5[0], btn5[1]);//6号按钮到5号按钮
        path.quadTo(btn5[0], btn5[1], btn4[0], btn4[1]);//5号按钮到4号按钮
        path.quadTo(btn4[0], btn4[1], btn3[0], btn3[1]);//4号按钮到3号按钮
        path.quadTo(btn3[0], btn3[1], btn2[0], btn2[1]);//3号按钮到2号按钮
        final float[] mCurrentPosition = new float[2];
        final PathMeasure mPathMeasure = new PathMeasure(path, false);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(280);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view2, "rotation", -90f, 0f);
        objectAnimator.setDuration(280);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                view2.setX(mCurrentPosition[0]);
                view2.setY(mCurrentPosition[1]);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator, objectAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());
        openanimatorListener(animatorSet, view2);
        animatorSet.start();
    }

    /**
     * Closes the third item from slot 2 through four segments to slot 6 over 310ms, then sets it
     * GONE.
     */
    public void thread3() {
        Path path = new Path();
        path.moveTo(btn3[0], btn3[1]);//3号按钮
        // 使用path.quadTo()画贝塞尔曲线
        path.quadTo(btn3[0], btn3[1], btn4[0], btn4[1]);//3号按钮到4号按钮
        path.quadTo(btn4[0], btn4[1], btn5[0], btn5[1]);//4号按钮到5号按钮
        path.quadTo(btn5[0], btn5[1], btn6[0], btn6[1]);//5号按钮到6号按钮
        path.quadTo(btn6[0], btn6[1], btn7[0], btn7[1]);//6号按钮到7号按钮
        final float[] mCurrentPosition = new float[2];
        final PathMeasure mPathMeasure = new PathMeasure(path, false);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(310);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view3, "rotation", 0f, -90f);
        objectAnimator.setDuration(310);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                view3.setX(mCurrentPosition[0]);
                view3.setY(mCurrentPosition[1]);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator, objectAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());
        closeanimatorListener(animatorSet, view3);
        animatorSet.start();

    }

    /**
     * Opens the third item along the reverse of thread3's path, visible from the first frame.
     */
    public void tothread3() {
        Path path = new Path();
        path.moveTo(btn7[0], btn7[1]);//7号按钮
        // 使用path.quadTo()画贝塞尔曲线
        path.quadTo(btn7[0], btn7[1], btn6[0], btn6[1]);//7号按钮到6号按钮
        path.quadTo(btn6[0], btn6[1], btn5[0], btn5[1]);//6号按钮到5号按钮
        path.quadTo(btn5[0], btn5[1], btn4[0], btn4[1]);//5号按钮到4号按钮
        path.quadTo(btn4[0], btn4[1], btn3[0], btn3[1]);//4号按钮到3号按钮
        final float[] mCurrentPosition = new float[2];
        final PathMeasure mPathMeasure = new PathMeasure(path, false);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(310);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view3, "rotation", -90f, 0f);
        objectAnimator.setDuration(310);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                view3.setX(mCurrentPosition[0]);
                view3.setY(mCurrentPosition[1]);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator, objectAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());
        openanimatorListener(animatorSet, view3);
        animatorSet.start();

    }

    /**
     * Closes the fourth item from slot 3 to slot 6 over 340ms, about 215dp at 30° per segment.
     */
    public void thread4() {
        Path path = new Path();
        path.moveTo(btn4[0], btn4[1]);//4号按钮
        // 使用path.quadTo()画贝塞尔曲线
        path.quadTo(btn4[0], btn4[1], btn5[0], btn5[1]);//4号按钮到5号按钮
        path.quadTo(btn5[0], btn5[1], btn6[0], btn6[1]);//5号按钮到6号按钮
        path.quadTo(btn6[0], btn6[1], btn7[0], btn7[1]);//6号按钮到7号按钮
        final float[] mCurrentPosition = new float[2];
        final PathMeasure mPathMeasure = new PathMeasure(path, false);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(340);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view4, "rotation", 0f, -90f);
        objectAnimator.setDuration(340);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                view4.setX(mCurrentPosition[0]);
                view4.setY(mCurrentPosition[1]);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator, objectAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());
        closeanimatorListener(animatorSet, view4);
        animatorSet.start();

    }

    /**
     * Opens the fourth item from slot 6 back to slot 3 over 340ms.
     */
    public void tothread4() {
        Path path = new Path();
        path.moveTo(btn7[0], btn7[1]);//7号按钮
        // 使用path.quadTo()画贝塞尔曲线
        path.quadTo(btn7[0], btn7[1], btn6[0], btn6[1]);//7号按钮到6号按钮
        path.quadTo(btn6[0], btn6[1], btn5[0], btn5[1]);//6号按钮到5号按钮
        path.quadTo(btn5[0], btn5[1], btn4[0], btn4[1]);//5号按钮到4号按钮
        final float[] mCurrentPosition = new float[2];
        final PathMeasure mPathMeasure = new PathMeasure(path, false);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(340);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view4, "rotation", -90f, 0f);
        objectAnimator.setDuration(340);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                view4.setX(mCurrentPosition[0]);
                view4.setY(mCurrentPosition[1]);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator, objectAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());
        openanimatorListener(animatorSet, view4);
        animatorSet.start();
    }

    /**
     * Closes the fifth item over two segments, about 143dp, in 370ms, the slowest of the five per
     * unit of distance.
     */
    public void thread5() {
        Path path = new Path();
        path.moveTo(btn5[0], btn5[1]);//5号按钮
        // 使用path.quadTo()画贝塞尔曲线
        path.quadTo(btn5[0], btn5[1], btn6[0], btn6[1]);//5号按钮到6号按钮
        path.quadTo(btn6[0], btn6[1], btn7[0], btn7[1]);//6号按钮到7号按钮
        final float[] mCurrentPosition = new float[2];
        final PathMeasure mPathMeasure = new PathMeasure(path, false);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(370);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view5, "rotation", 0f, -90f);
        objectAnimator.setDuration(370);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                view5.setX(mCurrentPosition[0]);
                view5.setY(mCurrentPosition[1]);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator, objectAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());
        closeanimatorListener(animatorSet, view5);
        animatorSet.start();
    }

    /**
     * Opens the fifth item from slot 6 back to slot 4, the corner onLayout gave it, turning from
     * -90° to 0°.
     */
    public void tothread5() {
        Path path = new Path();
        path.moveTo(btn7[0], btn7[1]);//7号按钮
        // 使用path.quadTo()画贝塞尔曲线
        path.quadTo(btn7[0], btn7[1], btn6[0], btn6[1]);//7号按钮到6号按钮
        path.quadTo(btn6[0], btn6[1], btn5[0], btn5[1]);//6号按钮到5号按钮
        final float[] mCurrentPosition = new float[2];
        final PathMeasure mPathMeasure = new PathMeasure(path, false);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(370);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view5, "rotation", -90f, 0f);
        objectAnimator.setDuration(370);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                view5.setX(mCurrentPosition[0]);
                view5.setY(mCurrentPosition[1]);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator, objectAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());
        openanimatorListener(animatorSet, view5);
        animatorSet.start();
    }

}
