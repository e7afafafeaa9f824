package cn.com.sysato.libcommon.util;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class PxtoDip {

    /**
     * dp 转 px
     */
    public static int qx2dip(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px 转 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
