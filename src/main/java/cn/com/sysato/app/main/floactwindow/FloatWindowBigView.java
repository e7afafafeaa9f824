package cn.com.sysato.app.main.floactwindow;

import android.content.Context;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.com.sysato.libcommon.util.PxtoDip;

/**
 * 大悬浮窗（通话的视频浮在屏幕上）
 */
public class FloatWindowBigView extends FrameLayout {

    /** 大悬浮窗的宽、高 */
    public static int viewWidth;
    public static int viewHeight;

    /** 悬浮窗在窗口中的参数 */
    private WindowManager.LayoutParams mParams;

    public FloatWindowBigView(Context context) {
        super(context);
        viewWidth = PxtoDip.qx2dip(context, 180);
        viewHeight = PxtoDip.qx2dip(context, 240);
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }
}
