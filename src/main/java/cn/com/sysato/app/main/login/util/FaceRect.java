/*
 * Holds one detected face as a bounding rectangle and landmark points, each with a raw_
 * counterpart, plus a recognition score.
 */
package cn.com.sysato.app.main.login.util;

import android.graphics.Point;
import android.graphics.Rect;

public class FaceRect {
    public Rect bound;
    public Rect raw_bound;
    public Point[] point;
    public Point[] raw_point;
    public float score;//人脸识别分数
    /**
     * Only the two rectangles are created here, so point and raw_point stay null until they are
     * assigned.
     */
    public FaceRect() {
        bound = new Rect();
        raw_bound = new Rect();
    }

    @Override
    public String toString() {
        return bound.toString();
    }
}
