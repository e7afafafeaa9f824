/*
 * Opens a user home page through ARouter, passing the id string as the int extra "user_id"; Jump
 * and Jump2 differ only in route path.
 */
package cn.com.sysato.libcommon.util;

import android.content.Context;

import cn.com.sysato.libcommon.YoMoApplication;

import com.alibaba.android.arouter.launcher.ARouter;

public class JumpUtils {
    public static void Jump(Context context, String user_id) {
        try {
            // ARouter is initialised with the application object on every call, before getInstance
            // is used.
            ARouter.init(YoMoApplication.yomoApp);
            // Integer.parseInt runs before navigation, so an id such as "12a" throws
            // NumberFormatException, which is caught below, and no page opens.
            ARouter.getInstance().build("/main/userhomepage").withInt("user_id",Integer.parseInt(user_id)).navigation();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public static void Jump2(Context context, String user_id) {
        try {
            ARouter.init(YoMoApplication.yomoApp);
            ARouter.getInstance().build("/main/userhomepage2").withInt("user_id",Integer.parseInt(user_id)).navigation();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

}
