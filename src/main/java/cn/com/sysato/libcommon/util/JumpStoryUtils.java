/*
 * Starts MyDinggeActivity for a story, either from separate fields sent as intent extras or from a
 * single series bean.
 */
package cn.com.sysato.libcommon.util;

import android.content.Context;
import android.content.Intent;

import cn.com.sysato.libcommon.bean.FreezeBase;
import cn.com.sysato.libcommon.dingge.MyDinggeActivity;

/**
 * 跳转个人故事工具类
 */
public class JumpStoryUtils {
    public static void JumpStory(Context context,String userId, String freezeId, int freezeSerial, String aMapX, String aMapY) {
        Intent MyDinggeIntent = new Intent(context, MyDinggeActivity.class);
        MyDinggeIntent.putExtra("userId", userId);
        MyDinggeIntent.putExtra("freezeId", freezeId);
        // freezeSerial is sent under the key "index", so the receiving activity must read it by
        // that name.
        MyDinggeIntent.putExtra("index", freezeSerial);
        // aMapY is sent as latitude and aMapX as longitude, so callers pass the map X coordinate
        // as the longitude.
        MyDinggeIntent.putExtra("latitude", aMapY);
        MyDinggeIntent.putExtra("longitude", aMapX);
        context.startActivity(MyDinggeIntent);
    }

    public static void JumpStory(Context context, FreezeBase.FreezeBaseBean.FreezeSeriesBean freezeSeriesBean){
        Intent MyDinggeIntent = new Intent(context, MyDinggeActivity.class);
        // This overload sends only the bean, under "freezeBase"; none of the other extras are set.
        MyDinggeIntent.putExtra("freezeBase", freezeSeriesBean);
        context.startActivity(MyDinggeIntent);
    }
}
