// Stand-in for MatrixClient (com.adc01.cn.com.yomo, not served): the client only needs starting; it keeps the
// application context and the app name it was started with.
package com.adc01.cn.com.yomo;

import android.content.Context;

public class MatrixClient {
    private static Context appContext;
    private static String appName;

    public static synchronized void init(Context context, String name) {
        appContext = context.getApplicationContext();
        appName = name;
    }
}
