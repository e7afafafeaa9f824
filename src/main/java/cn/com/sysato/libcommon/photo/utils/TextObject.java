package cn.com.sysato.libcommon.photo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * 编辑图片上的文字：文字、字号（sp）、颜色（颜色资源id）改完后调用 commit() 重新生成贴图
 */
public class TextObject extends ImageObject {

    private final Context mContext;
    private String text;
    private int textSize = 24;
    private int color;

    public TextObject(Context context, String text, float centerX, float centerY, int color) {
        super(null, centerX, centerY);
        this.mContext = context;
        this.text = text;
        this.color = color;
        commit();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * 文字颜色（颜色资源id）
     */
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * 按当前文字、字号、颜色重新画出贴图
     */
    public void commit() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, mContext.getResources().getDisplayMetrics()));
        paint.setColor(color != 0 ? mContext.getResources().getColor(color) : 0xFFFFFFFF);
        String[] lines = (text == null ? "" : text).split("\n");
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float width = 1;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        int padding = (int) (lineHeight / 4);
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(width) + padding * 2,
                Math.max(1, (int) Math.ceil(lineHeight * lines.length) + padding * 2), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], padding, padding + lineHeight * i - fm.ascent, paint);
        }
        srcBm = bitmap;
    }
}
