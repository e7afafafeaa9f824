package cn.com.sysato.libcommon.photo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

/**
 * 生成要加到 OperateView 上的文字/图片贴图。
 * quadrant 取 1~9，对应把画面分成 3×3 九宫格后的格子（1 左上 … 5 正中 … 9 右下），贴图放在该格中心；
 * 画面还没有尺寸时放在 (x, y)
 */
public class AddTextUtils {

    private final Context mContext;

    public AddTextUtils(Context context) {
        this.mContext = context;
    }

    public TextObject getTextObject(String text, OperateView operateView, int quadrant, int x, int y) {
        if (TextUtils.isEmpty(text) || operateView == null) {
            return null;
        }
        float[] center = position(operateView, quadrant, x, y);
        return new TextObject(mContext, text, center[0], center[1], 0);
    }

    public ImageObject getImageObject(Bitmap bitmap, OperateView operateView, int quadrant, int x, int y) {
        if (bitmap == null || operateView == null) {
            return null;
        }
        float[] center = position(operateView, quadrant, x, y);
        return new ImageObject(bitmap, center[0], center[1]);
    }

    private float[] position(OperateView operateView, int quadrant, int x, int y) {
        int width = operateView.getWidth();
        int height = operateView.getHeight();
        if (width <= 0 || height <= 0 || quadrant < 1 || quadrant > 9) {
            return new float[]{x, y};
        }
        int column = (quadrant - 1) % 3;
        int row = (quadrant - 1) / 3;
        return new float[]{width * (column * 2 + 1) / 6f, height * (row * 2 + 1) / 6f};
    }
}
