// Stand-in for the NetEase IM UIKit's ScreenUtil (com.netease.nim.uikit.common.util.sys.ScreenUtil, not served):
// the screen's width in pixels.
package com.netease.nim.uikit.common.util.sys;

import android.content.res.Resources;

public class ScreenUtil {
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
}
