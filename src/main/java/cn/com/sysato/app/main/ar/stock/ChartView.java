package cn.com.sysato.app.main.ar.stock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 折线图：x 轴为日期，y 轴为刻度，按日期取值连线
 */
public class ChartView extends View {

    private Map<String, Double> value = new HashMap<>();
    private List<String> xValue = new ArrayList<>();
    private List<Double> yValue = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3);
        paint.setTextSize(24);
    }

    public void setValue(Map<String, Double> value, List<String> xValue, List<Double> yValue) {
        this.value = value;
        this.xValue = xValue;
        this.yValue = yValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (xValue.isEmpty() || yValue.isEmpty()) {
            return;
        }
        double yMax = yValue.get(yValue.size() - 1);
        float stepX = getWidth() / (float) (xValue.size() + 1);
        float lastX = -1, lastY = -1;
        for (int i = 0; i < xValue.size(); i++) {
            float x = stepX * (i + 1);
            Double v = value.get(xValue.get(i));
            float y = getHeight() - (float) ((v == null || yMax == 0 ? 0 : v / yMax) * getHeight() * 0.8);
            canvas.drawText(xValue.get(i), x, getHeight(), paint);
            if (lastX >= 0) {
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            lastX = x;
            lastY = y;
        }
    }
}
