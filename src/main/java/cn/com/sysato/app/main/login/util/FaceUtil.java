package cn.com.sysato.app.main.login.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * 人脸框坐标转换与绘制。
 * 摄像头预览帧为横向（width x height），显示为竖向，坐标需顺时针旋转90度，
 * 旋转后的坐标系宽为 height、高为 width。
 */
public class FaceUtil {

    /**
     * 矩形顺时针旋转90度
     */
    public static Rect RotateDeg90(Rect r, int width, int height) {
        int left = r.left;
        r.left = height - r.bottom;
        r.bottom = r.right;
        r.right = height - r.top;
        r.top = left;
        return r;
    }

    /**
     * 点顺时针旋转90度
     */
    public static Point RotateDeg90(Point p, int width, int height) {
        int x = p.x;
        p.x = height - p.y;
        p.y = x;
        return p;
    }

    /**
     * 在画布上画出人脸框（前置摄像头时左右镜像）
     *
     * @param drawPoint 是否画出人脸关键点
     */
    public static void drawFaceRect(Canvas canvas, FaceRect face, int width, int height, boolean frontCamera, boolean drawPoint) {
        if (canvas == null || face == null) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(Color.rgb(255, 203, 15));
        int len = (face.bound.bottom - face.bound.top) / 8;
        if (len / 8 >= 2) {
            paint.setStrokeWidth(len / 8);
        } else {
            paint.setStrokeWidth(2);
        }
        Rect rect = new Rect(face.bound);
        if (frontCamera) {
            // 旋转后坐标系的宽为 height
            int left = rect.left;
            rect.left = height - rect.right;
            rect.right = height - left;
        }
        paint.setStyle(Style.STROKE);
        canvas.drawRect(rect, paint);

        if (drawPoint && face.point != null) {
            paint.setStyle(Style.FILL);
            for (Point p : face.point) {
                if (p == null) {
                    continue;
                }
                int x = frontCamera ? height - p.x : p.x;
                canvas.drawCircle(x, p.y, 4, paint);
            }
        }
    }
}
