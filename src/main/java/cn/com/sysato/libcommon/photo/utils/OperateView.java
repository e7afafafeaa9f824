package cn.com.sysato.libcommon.photo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.com.sysato.libcommon.event.MoveEditPhotoEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片编辑画布：底图按宽度铺满、垂直居中，上面放文字/标签贴图。
 * 单指拖动贴图，双指缩放旋转；点一下文字回调 MyListener.onClick；
 * 拖动开始/结束时发 MoveEditPhotoEvent(1/2)，松手时贴图在画布底部的删除区里就删掉它。
 * type 为 TYPE_VIDEO 时底图只用来确定画面区域、不画出来（画布作为视频上层的透明贴图层）
 */
public class OperateView extends View {

    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_VIDEO = 3;

    /**
     * 底部删除区占画布高度的比例
     */
    private static final float DELETE_AREA = 0.15f;

    private final Bitmap mBgBitmap;
    private final int mType;
    private final List<ImageObject> mImgLists = new ArrayList<>();
    private final RectF mBgRect = new RectF();
    private boolean mMultiAdd;
    private MyListener mListener;

    private ImageObject mTouchObject;
    private float mLastX;
    private float mLastY;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private float mLastSpacing;
    private float mLastAngle;
    private final int mTouchSlop;

    public OperateView(Context context, Bitmap bgBitmap, int type) {
        super(context);
        this.mBgBitmap = bgBitmap;
        this.mType = type;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMultiAdd(boolean multiAdd) {
        this.mMultiAdd = multiAdd;
    }

    public void setOnListener(MyListener listener) {
        this.mListener = listener;
    }

    public List<ImageObject> getList() {
        return mImgLists;
    }

    public void addItem(ImageObject imageObject) {
        if (imageObject == null) {
            return;
        }
        if (!mMultiAdd) {
            mImgLists.clear();
        }
        for (ImageObject object : mImgLists) {
            object.selected = false;
        }
        imageObject.selected = true;
        mImgLists.add(imageObject);
        invalidate();
    }

    /**
     * 保存前取消所有选中框
     */
    public void save() {
        for (ImageObject object : mImgLists) {
            object.selected = false;
        }
        invalidate();
    }

    public int getScreenWidth() {
        return getWidth();
    }

    public int getScreenHeight() {
        return getHeight();
    }

    /**
     * 底图在画布上显示的宽、高（宽总是占满画布），底图比画布高时只显示画布高的一段
     */
    public int getScaledWidth() {
        return getWidth();
    }

    public int getScaleHeight() {
        return getSpitHeight();
    }

    public boolean isHeightBigger() {
        computeBgRect();
        return mBgRect.height() > getHeight();
    }

    /**
     * 底图在画布上显示的高度
     */
    public int getSpitHeight() {
        computeBgRect();
        return (int) Math.min(mBgRect.height(), getHeight());
    }

    /**
     * 底图在画布上的顶部 y 坐标
     */
    public int getYPint() {
        computeBgRect();
        return (int) mBgRect.top;
    }

    private void computeBgRect() {
        int width = getWidth();
        int height = getHeight();
        if (mBgBitmap == null || mBgBitmap.getWidth() == 0) {
            mBgRect.set(0, 0, width, height);
            return;
        }
        float bgHeight = width * (float) mBgBitmap.getHeight() / mBgBitmap.getWidth();
        float top = (height - bgHeight) / 2f;
        mBgRect.set(0, top, width, top + bgHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mType != TYPE_VIDEO && mBgBitmap != null) {
            computeBgRect();
            canvas.drawBitmap(mBgBitmap, null, mBgRect, null);
        }
        for (ImageObject object : mImgLists) {
            object.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchObject = null;
                //后加的在上面，先判断
                for (int i = mImgLists.size() - 1; i >= 0; i--) {
                    if (mImgLists.get(i).contains(event.getX(), event.getY())) {
                        mTouchObject = mImgLists.get(i);
                        break;
                    }
                }
                for (ImageObject object : mImgLists) {
                    object.selected = object == mTouchObject;
                }
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mDragging = false;
                invalidate();
                return mTouchObject != null;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mTouchObject != null && event.getPointerCount() == 2) {
                    mLastSpacing = spacing(event);
                    mLastAngle = angle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTouchObject == null) {
                    return false;
                }
                if (event.getPointerCount() >= 2) {
                    float spacing = spacing(event);
                    float angle = angle(event);
                    if (mLastSpacing > 0) {
                        mTouchObject.scaleAndRotate(spacing / mLastSpacing, angle - mLastAngle);
                    }
                    mLastSpacing = spacing;
                    mLastAngle = angle;
                } else {
                    if (!mDragging && (Math.abs(event.getX() - mDownX) > mTouchSlop || Math.abs(event.getY() - mDownY) > mTouchSlop)) {
                        mDragging = true;
                        EventBus.getDefault().post(new MoveEditPhotoEvent(1));
                    }
                    if (mDragging) {
                        mTouchObject.moveBy(event.getX() - mLastX, event.getY() - mLastY);
                    }
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchObject != null) {
                    if (mDragging) {
                        if (event.getY() > getHeight() * (1 - DELETE_AREA)) {
                            mImgLists.remove(mTouchObject);
                        }
                        EventBus.getDefault().post(new MoveEditPhotoEvent(2));
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && mTouchObject instanceof TextObject && mListener != null) {
                        mListener.onClick((TextObject) mTouchObject);
                    }
                }
                mTouchObject = null;
                mDragging = false;
                mLastSpacing = 0;
                invalidate();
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

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    public interface MyListener {
        void onClick(TextObject textObject);
    }
}
