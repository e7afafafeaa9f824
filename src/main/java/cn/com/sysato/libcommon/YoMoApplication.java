/*
 * Sets up process-wide state when the app starts: a static handle to the application, a static
 * context that follows the activity on screen, the OkGo HTTP client, ARouter and the IM UI kit
 * session. Every OkGo request first passes an interceptor that can move it to another server named
 * in a system property, then the signing interceptor, so signing sees the final address.
 */
package cn.com.sysato.libcommon;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lzy.okgo.OkGo;

import cn.com.sysato.libcommon.intercepter.OkGoIntercepter;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class YoMoApplication extends Application {

    /**
     * Written only by onCreate and the lifecycle callbacks; it falls back to the application once
     * the current activity is destroyed.
     */
    public static Context mNowContext = null;
    public  static Application yomoApp =null;

    /** 指向本机替代服务器的设置（如 http://127.0.0.1:8123），为空时按代码里的地址访问 */
    public static final String SERVER_SETTING = "yomo.server";


    public Application getYomoApp() {
        return yomoApp;
    }

    public void setYomoApp(Application yomoApp) {
        YoMoApplication.yomoApp = yomoApp;

    }

    @Override
    public void onCreate() {
        super.onCreate();
        setYomoApp(this);
        mNowContext = this;
        registerActivityLifecycleCallbacks(new NowContextCallbacks());
        initOkGo();
        ARouter.init(this);
        // the IM UI kit's session setup (custom attachment parser, message holders), before any message arrives
        com.netease.nim.uikit.util.SessionHelper.init();
    }

    private void initOkGo() {
        OkGo.init(this);
        // When the yomo.server system property is unset or empty, the request goes out unchanged;
        // otherwise only the scheme, host and port are replaced, and the path and query are kept.
        OkGo.getInstance().addInterceptor(chain -> {
            Request request = chain.request();
            String server = System.getProperty(SERVER_SETTING);
            if (server == null || server.isEmpty()) {
                return chain.proceed(request);
            }
            HttpUrl base = HttpUrl.parse(server);
            HttpUrl.Builder builder = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port());
            // "host//path" (the user agreement's address): the stand-in server's JDK HttpServer refuses a path
            // starting with "//", which the real server took as "/path"
            for (int i = 0; i + 1 < request.url().pathSize() && request.url().pathSegments().get(i).isEmpty(); i++) {
                // Leading empty segments are trimmed, but the last segment is always kept: for
                // //terms the segments are an empty one and terms, the loop removes one, and the
                // path becomes /terms; a bare / is left as is.
                builder.removePathSegment(0);
            }
            HttpUrl url = builder.build();
            return chain.proceed(request.newBuilder().url(url).build());
        });
        // 请求签名（排序的参数与时间，MD5、Base64，放在 Cookie 里）；在换地址之后，Cookie 记在所发的主机下
        OkGo.getInstance().addInterceptor(new OkGoIntercepter());
    }

    /** mNowContext 始终是当前显示的界面 */
    private static class NowContextCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mNowContext = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mNowContext = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // This check keeps a destroyed background activity from replacing the one still on
            // screen.
            if (mNowContext == activity) {
                mNowContext = yomoApp;
            }
        }
    }
}
