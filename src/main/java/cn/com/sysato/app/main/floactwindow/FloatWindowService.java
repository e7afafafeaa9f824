/*
 * Listens on the default EventBus for VoiceEvent messages and turns their numeric type into adding
 * or removing the small or big floating window through MyWindowManager. onCreate registers and
 * onDestroy unregisters, so events arrive only while the service exists. Each branch only updates
 * fields and posts the window work to the main-thread Handler. The posted runnable reads smallView
 * or bigView when it runs, and it clears that field after a removal, so a repeated close finds
 * null and does nothing. Closing types 3 and 6 also post MessageEvent(3, null) for other
 * subscribers.
 */
package cn.com.sysato.app.main.floactwindow;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;

import cn.com.sysato.app.main.bean.VoiceEvent;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.MessageEvent;
import cn.com.sysato.libcommon.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FloatWindowService extends Service {
    private Timer timer;
    /**
     * Built with the no-argument constructor while the service is constructed, so posted runnables
     * run later on that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Set to 2 only by the type 6 close of the big window, and to 0 by every other branch that
     * touches it.
     */
    private int STATE = 0;
    /**
     * True after a window is shown (types 1, 4 and 5) and false after types 3 and 6. Types 2 and 7
     * remove a window only while it is true.
     */
    private boolean isSmallshow = false;
    private FloatWindowSmallView smallView;
    private FloatWindowBigView bigView;

    public FloatWindowService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    /**
     * Called on the main thread for each posted VoiceEvent. Types outside 1 to 7 match no branch
     * and change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VoiceEvent voiceEvent) {

        if (voiceEvent.type == 1) {
            STATE = 0;
            isSmallshow = true;
            // If the event carries no view, the stored smallView is shown again. If both are null,
            // createSmallWindow ignores the call.
            if (voiceEvent.smallView != null) {
                smallView = voiceEvent.smallView;
            }
            // The runnable reads smallView only when it runs, so another event handled before then
            // can change which view is added.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MyWindowManager.createSmallWindow(smallView, YoMoApplication.yomoApp);
                }
            });

        } else if (voiceEvent.type == 2) {

            // Unlike type 3, this close leaves isSmallshow true and posts no MessageEvent.
            if (isSmallshow) {
                STATE = 0;
                if (smallView != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MyWindowManager.removeSmallWindow(YoMoApplication.yomoApp, smallView);
                            // Clearing the field makes a second close skip removeView, which fails
                            // for a view that is no longer attached.
                            smallView = null;
                        }
                    });
                }
            }

        } else if (voiceEvent.type == 3) {
            STATE = 0;
            isSmallshow = false;
            if (smallView != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MyWindowManager.removeSmallWindow(getApplicationContext(), smallView);
                        smallView = null;
                    }
                });
            }
            // This is posted at once, before the queued removal has run.
            EventBus.getDefault().post(new MessageEvent(3, null));

        } else if (voiceEvent.type == 4) {
            isSmallshow = true;
            STATE = 0;
            LogUtil.i("floatwin", "创建悬浮窗4");
            // Types 4 and 5 take the same steps. A null bigView in the event keeps the old view
            // and posts nothing.
            if (voiceEvent.bigView != null) {
                bigView = voiceEvent.bigView;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MyWindowManager.createBigWindow(bigView, YoMoApplication.yomoApp);
                    }
                });
            }

        } else if (voiceEvent.type == 5) {
            isSmallshow = true;
            STATE = 0;
            LogUtil.i("floatwin", "创建悬浮窗5");
            if (voiceEvent.bigView != null) {
                bigView = voiceEvent.bigView;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MyWindowManager.createBigWindow(bigView, YoMoApplication.yomoApp);
                    }
                });
            }

        } else if (voiceEvent.type == 6) {
            isSmallshow = false;
            STATE = 2;
            if (bigView != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the runnable because a removal queued earlier may
                        // already have cleared bigView.
                        if (bigView != null) {
                            MyWindowManager.removeBigWindow(bigView, YoMoApplication.yomoApp);
                        }
                        bigView = null;
                    }
                });
            }
            EventBus.getDefault().post(new MessageEvent(3, null));

        } else if (voiceEvent.type == 7) {
            // Removes the big window only while isSmallshow is set, and leaves that flag
            // unchanged.
            if (isSmallshow) {
                STATE = 0;
                if (bigView != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MyWindowManager.removeBigWindow(bigView, YoMoApplication.yomoApp);
                            bigView = null;
                        }
                    });
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // timer is non-null only if something started it. Cancelling it stops any scheduled
        // RefreshTask.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Unregistering here stops events from reaching a destroyed service.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the Timer's own thread, so it hands the home-screen check to the main-thread
     * handler.
     */
    class RefreshTask extends TimerTask {

        @Override
        public void run() {
            // 当前界面是桌面，且没有悬浮窗显示时进行处理
            handler.post(new Runnable() {
                @Override
                public void run() {

                    // Acts only when a launcher package is in front and MyWindowManager reports
                    // that no floating window is shown.
                    if (FloatWindowService.this.isHome() && !MyWindowManager.isWindowShowing()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * 判断当前界面是否是桌面
     */
    private boolean isHome() {
        // getRunningTasks(1) asks for at most the front task. The package of its top activity is
        // compared with every package that can serve as a home screen.
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
        return getHomes().contains(rti.get(0).topActivity.getPackageName());
    }

    /**
     * 获得属于桌面的应用的应用包名称
     *
     * @return 返回包含所有包名的字符串列表
     */
    private List<String> getHomes() {
        List<String> names = new ArrayList<String>();
        PackageManager packageManager = this.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY keeps activities that accept the default category. A package appears
        // once for each matching home activity it has.
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            names.add(ri.activityInfo.packageName);
        }
        return names;
    }

}
