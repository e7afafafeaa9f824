package cn.com.sysato.libcommon;

import android.app.Application;
import android.content.Context;

public class YoMoApplication {

    public static Context mNowContext = null;
    public  static Application yomoApp =null;


    public Application getYomoApp() {
        return yomoApp;
    }

    public void setYomoApp(Application yomoApp) {
        YoMoApplication.yomoApp = yomoApp;

    }





}
