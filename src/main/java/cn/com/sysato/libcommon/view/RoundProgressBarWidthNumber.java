package cn.com.sysato.libcommon.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 功能描述：带数字的圆形进度条（录音进度）
 */
public class RoundProgressBarWidthNumber extends HorizontalProgressBarWithNumber {

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
