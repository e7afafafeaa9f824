package cn.com.sysato.app.main.floactwindow;

import android.content.Context;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.com.sysato.libcommon.util.PxtoDip;

/**
 * 小悬浮窗（通话缩小后浮在屏幕上）
 */
public class FloatWindowSmallView extends FrameLayout {

    /** 小悬浮窗的宽、高 */
    public static int viewWidth;
    public static int viewHeight;

    /** 悬浮窗在窗口中的参数 */
    private WindowManager.LayoutParams mParams;

    public FloatWindowSmallView(Context context) {
        super(context);
        viewWidth = PxtoDip.qx2dip(context, 90);
        viewHeight = PxtoDip.qx2dip(context, 120);
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }
}
