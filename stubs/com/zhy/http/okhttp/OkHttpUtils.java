// Stand-in for OkHttpUtils of hongyang's okhttputils (com.zhy.http.okhttp, not served): builds requests that run on
// the served OkHttp client and hands the result to a callback on the main thread. With the setting "yomo.server" (as
// the app's OkGo client) every request goes to that base instead of the host named in the code.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(chain -> {
        String server = System.getProperty("yomo.server");
        if (server == null || server.isEmpty()) {
            return chain.proceed(chain.request());
        }
        HttpUrl base = HttpUrl.parse(server);
        HttpUrl url = chain.request().url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        return chain.proceed(chain.request().newBuilder().url(url).build());
    }).build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static OkHttpClient client() {
        return CLIENT;
    }

    /** 在主线程执行 */
    public static void runOnMain(Runnable runnable) {
        MAIN.post(runnable);
    }
}
