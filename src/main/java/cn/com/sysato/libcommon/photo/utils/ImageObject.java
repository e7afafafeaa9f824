package cn.com.sysato.libcommon.photo.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 编辑图片上的一个贴图：以 (centerX, centerY) 为中心，可缩放、旋转，选中时画虚框
 */
public class ImageObject {

    protected Bitmap srcBm;
    protected float centerX;
    protected float centerY;
    protected float scale = 1.0f;
    /**
     * 旋转角度（度）
     */
    protected float rotation;
    protected boolean selected;

    private final Matrix mMatrix = new Matrix();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageObject(Bitmap srcBm, float centerX, float centerY) {
        this.srcBm = srcBm;
        this.centerX = centerX;
        this.centerY = centerY;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2);
    }

    void draw(Canvas canvas) {
        if (srcBm == null) {
            return;
        }
        int save = canvas.save();
        canvas.translate(centerX, centerY);
        canvas.rotate(rotation);
        canvas.scale(scale, scale);
        canvas.drawBitmap(srcBm, -srcBm.getWidth() / 2f, -srcBm.getHeight() / 2f, mPaint);
        if (selected) {
            mFramePaint.setStrokeWidth(2 / scale);
            canvas.drawRect(-srcBm.getWidth() / 2f, -srcBm.getHeight() / 2f, srcBm.getWidth() / 2f, srcBm.getHeight() / 2f, mFramePaint);
        }
        canvas.restoreToCount(save);
    }

    /**
     * 点 (x, y) 是否落在贴图上（考虑缩放和旋转）
     */
    boolean contains(float x, float y) {
        if (srcBm == null) {
            return false;
        }
        mMatrix.reset();
        mMatrix.postRotate(-rotation, centerX, centerY);
        float[] point = {x, y};
        mMatrix.mapPoints(point);
        float halfW = srcBm.getWidth() * scale / 2f;
        float halfH = srcBm.getHeight() * scale / 2f;
        RectF rect = new RectF(centerX - halfW, centerY - halfH, centerX + halfW, centerY + halfH);
        return rect.contains(point[0], point[1]);
    }

    void moveBy(float dx, float dy) {
        centerX += dx;
        centerY += dy;
    }

    void scaleAndRotate(float scaleFactor, float degrees) {
        scale = Math.max(0.3f, Math.min(scale * scaleFactor, 5f));
        rotation += degrees;
    }
}
