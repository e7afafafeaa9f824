package cn.com.sysato.libcommon.view.Carmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 拍摄按钮：点一下拍照，长按录像（外圈显示录制进度），松手结束录像；双指滑动缩放
 */
public class CameraProgressBar extends View {

    private int mMaxProgress = 100;
    private int mProgress;
    private boolean isLongClick;
    private boolean isPressing;
    private float mLastSpacing;
    private OnProgressTouchListener mListener;

    private final Paint mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private final float mProgressWidth;

    private final Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPressing) {
                isLongClick = true;
                invalidate();
                if (mListener != null) {
                    mListener.onLongClick(CameraProgressBar.this);
                }
            }
        }
    };

    public CameraProgressBar(Context context) {
        this(context, null);
    }

    public CameraProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mProgressWidth = 4 * density;
        mOuterPaint.setColor(Color.parseColor("#99FFFFFF"));
        mInnerPaint.setColor(Color.WHITE);
        mProgressPaint.setColor(Color.parseColor("#5E48DB"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mProgressWidth);
    }

    public void setMaxProgress(int maxProgress) {
        this.mMaxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.mProgress = Math.max(0, Math.min(progress, mMaxProgress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * 录制结束后回到初始状态
     */
    public void reset() {
        isLongClick = false;
        mProgress = 0;
        invalidate();
    }

    public void setOnProgressTouchListener(OnProgressTouchListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        //录像时外圈变大、内圈变小
        float outer = isLongClick ? radius : radius * 0.8f;
        float inner = isLongClick ? radius * 0.5f : radius * 0.6f;
        canvas.drawCircle(cx, cy, outer, mOuterPaint);
        canvas.drawCircle(cx, cy, inner, mInnerPaint);
        if (isLongClick && mMaxProgress > 0) {
            float half = mProgressWidth / 2;
            mArcRect.set(cx - outer + half, cy - outer + half, cx + outer - half, cy + outer - half);
            canvas.drawArc(mArcRect, -90, 360f * mProgress / mMaxProgress, false, mProgressPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isPressing = true;
                isLongClick = false;
                postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    isPressing = false;
                    removeCallbacks(mLongPressRunnable);
                    mLastSpacing = spacing(event);
                    if (mListener != null) {
                        mListener.onPointerDown(event.getX(1), event.getY(1));
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2 && mListener != null) {
                    float spacing = spacing(event);
                    if (Math.abs(spacing - mLastSpacing) > 10) {
                        mListener.onZoom(spacing > mLastSpacing);
                        mLastSpacing = spacing;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongPressRunnable);
                if (mListener != null) {
                    if (isLongClick) {
                        mListener.onLongClickUp(this);
                    } else if (isPressing && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        mListener.onClick(this);
                    }
                }
                isPressing = false;
                return true;
            default:
                return true;
        }
    }

    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public interface OnProgressTouchListener {
        /**
         * 双指缩放：true 放大，false 缩小
         */
        void onZoom(boolean zoom);

        void onPointerDown(float x, float y);

        void onClick(CameraProgressBar cameraProgressBar);

        void onLongClick(CameraProgressBar cameraProgressBar);

        void onLongClickUp(CameraProgressBar cameraProgressBar);
    }
}
