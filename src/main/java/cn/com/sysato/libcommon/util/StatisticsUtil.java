/*
 * Wraps Umeng MobclickAgent calls so that any exception is printed rather than thrown to the
 * caller.
 */
package cn.com.sysato.libcommon.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class StatisticsUtil {
    /**
     * Records a page resume; pairs with doPauseCount.
     */
    public static void doResumeCount(Context context){
        try {
            MobclickAgent.onResume(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void doPauseCount(Context context){
        try {
            MobclickAgent.onPause(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends a custom event with the given id and key/value attributes.
     */
    public static void doClick(Context context, String eventId, HashMap<String, String> map) {
                try {
            MobclickAgent.onEvent(context,eventId,map);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
