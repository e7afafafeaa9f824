package cn.com.sysato.libcommon.view.BigImg;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 功能描述：下载图片、视频时的圆形进度（0-100）
 */
public class CircleProgressView extends ProgressBar {

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
