package cn.com.sysato.libcommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 六边形的 SurfaceView（人脸登录的相机预览框）：把视图的绘制裁成一个内切的正六边形
 */
public class HexagonalSurfaceView extends SurfaceView {

    private final Path mHexagon = new Path();

    public HexagonalSurfaceView(Context context) {
        super(context);
    }

    public HexagonalSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HexagonalSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHexagon.reset();
        float cx = w / 2f;
        float cy = h / 2f;
        float r = Math.min(w, h) / 2f;
        for (int i = 0; i < 6; i++) {
            //顶点朝上的正六边形
            double angle = Math.toRadians(60 * i - 90);
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                mHexagon.moveTo(x, y);
            } else {
                mHexagon.lineTo(x, y);
            }
        }
        mHexagon.close();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mHexagon.isEmpty()) {
            canvas.clipPath(mHexagon);
        }
        super.draw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!mHexagon.isEmpty()) {
            canvas.clipPath(mHexagon);
        }
        super.dispatchDraw(canvas);
    }
}
