/*
 * Returns the JPush registration id for the application context held in YoMoApplication.yomoApp.
 */
package cn.com.sysato.libcommon.util;

import cn.com.sysato.libcommon.YoMoApplication;
import cn.jpush.android.api.JPushInterface;

public class RegistrationIdUtils {

    public static String getResistrationId(){
        String rid = JPushInterface.getRegistrationID(YoMoApplication.yomoApp);
        return rid;
    }
}
