package cn.com.sysato.libcommon.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用工具
 */
public class AppUtil {

    /** 手机上是否装了包名为 packageName 的应用 */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
