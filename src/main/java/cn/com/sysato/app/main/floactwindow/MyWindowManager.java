/*
 * Keeps static state for the two floating windows, and adds or removes them through the
 * WindowManager when callers such as FloatWindowService ask. Layout params for each window are
 * built once, on the first creation, and reused after that. One shared isShowVideo flag tracks
 * whether a window is shown: every add sets it true and every remove sets it false, whichever
 * window is involved. Creation gets its WindowManager from the application returned by
 * ReflectAccelerator, while removal uses a WindowManager cached from the first context passed in.
 */
package cn.com.sysato.app.main.floactwindow;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import cn.com.sysato.libcommon.util.PxtoDip;

import net.wequick.small.util.ReflectAccelerator;

/**
 * 悬浮窗管理类
 */
public class MyWindowManager {

    /**
     * 小悬浮窗View的参数
     */
    private static WindowManager.LayoutParams smallWindowParams;

    /**
     * 大悬浮窗View的参数
     */
    private static WindowManager.LayoutParams bigWindowParams;

    /**
     * ActivityManager的实例
     */
    private static ActivityManager mActivityManager;

    /**
     * 用于控制在屏幕上添加或移除悬浮窗
     */
    private static WindowManager mWindowManager;

    /**
     * 小悬浮窗View的实例
     */
    private static FloatWindowSmallView smallWindow;

    /**
     * 大悬浮窗View的实例
     */
    private static FloatWindowBigView bigWindow;

    /**
     * 视频窗口是否能显示
     */
    public static boolean isShowVideo = false;

    /**
     * 当前的surface的状态
     */
    private static int surfaceState = -1;

    /**
     * 创建一个小悬浮窗。初始位置为屏幕的右上方。
     *
     * @param smallWindow 小悬浮窗的实例
     */
    public static void createSmallWindow(FloatWindowSmallView smallWindow, Context context) {
        // Screen width is read from the default display on every call, but it is used only when
        // the params are first built.
        WindowManager windowManager = (WindowManager) ReflectAccelerator.getApplication().getSystemService(ReflectAccelerator.getApplication().WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        // A null view is ignored: no params are built and isShowVideo keeps its value.
        if (smallWindow != null) {
            // The same params object is handed to each view through setParams. Whatever values it
            // holds at addView time decide where the window opens.
            if (smallWindowParams == null) {
                smallWindowParams = new WindowManager.LayoutParams();
                smallWindowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                smallWindowParams.format = PixelFormat.RGBA_8888;
                // These flags let touches outside the window reach the windows behind it, and keep
                // the window from taking key focus.
                smallWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                // Size is copied from the view class's static width and height at the moment the
                // params are first built.
                smallWindowParams.width = FloatWindowSmallView.viewWidth;
                smallWindowParams.height = FloatWindowSmallView.viewHeight;
                // With LEFT|TOP gravity, x is the screen width minus PxtoDip.px2dip(context, 7),
                // measured from the left edge. y is PxtoDip.px2dip(context, 5), measured from the
                // top.
                smallWindowParams.x = screenWidth - PxtoDip.px2dip(context, 7);
                smallWindowParams.y = PxtoDip.px2dip(context, 5);
            }
            // The flag is set before addView, so it is already true if addView throws.
            isShowVideo = true;
            smallWindow.setParams(smallWindowParams);
            windowManager.addView(smallWindow, smallWindowParams);
        }


    }

    /**
     * @return 小悬浮窗
     */
    public static FloatWindowSmallView getSmallWindow() {
        // Returns the static smallWindow field. createSmallWindow works on its parameter and does
        // not assign this field.
        return smallWindow;
    }

    /**
     * 将小悬浮窗从屏幕上移除。
     *
     * @param context 必须为应用程序的Context.
     */
    public static void removeSmallWindow(Context context, FloatWindowSmallView smallWindow) {

        // A null view makes this a no-op. A non-null view must be attached, since removeView fails
        // for a view that was never added.
        if (smallWindow != null) {
            // The WindowManager is cached on first use, so the context from the first removal of
            // either window serves all later removals.
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(smallWindow);
            isShowVideo = false;
        }
    }

    /**
     * 创建一个大悬浮窗。初始位置为屏幕的右上方。
     *
     * @param context 必须为应用程序的Context.
     */
    public static void createBigWindow(FloatWindowBigView bigWindow, Context context) {
        WindowManager windowManager = (WindowManager) ReflectAccelerator.getApplication().getSystemService(ReflectAccelerator.getApplication().WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        // A null view builds no params and leaves isShowVideo unchanged, the same as for the small
        // window.
        if (bigWindow != null) {
            if (bigWindowParams == null) {
                bigWindowParams = new WindowManager.LayoutParams();
                bigWindowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                bigWindowParams.format = PixelFormat.RGBA_8888;
                bigWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                bigWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                bigWindowParams.width = FloatWindowBigView.viewWidth;
                bigWindowParams.height = FloatWindowBigView.viewHeight;
                bigWindowParams.x = screenWidth - PxtoDip.px2dip(context, 7);
                bigWindowParams.y = PxtoDip.px2dip(context, 5);
            }
            bigWindow.setParams(bigWindowParams);
            isShowVideo = true;
            windowManager.addView(bigWindow, bigWindowParams);
        }
    }


    /**
     * 将大悬浮窗从屏幕上移除。
     *
     * @param context 必须为应用程序的Context.
     */
    public static void removeBigWindow(FloatWindowBigView bigWindow, Context context) {
        // isShowVideo is cleared before removeView is called, whichever window was showing.
        if (bigWindow != null) {
            isShowVideo = false;
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(bigWindow);
        }
    }


    /**
     * 是否有悬浮窗(包括小悬浮窗和大悬浮窗)显示在屏幕上。
     *
     * @return 有悬浮窗显示在桌面上返回true，没有的话返回false。
     */
    public static boolean isWindowShowing() {
        // Reflects only the last create or remove call. For example, with both windows shown,
        // removing one makes this return false.
        return isShowVideo;
    }


    /**
     * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
     *
     * @param context 必须为应用程序的Context.
     * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
     */
    private static WindowManager getWindowManager(Context context) {
        // Filled from the first context given and never reset afterwards.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    /**
     * 如果ActivityManager还未创建，则创建一个新的ActivityManager返回。否则返回当前已创建的ActivityManager。
     *
     * @param context 必须为应用程序的Context.
     * @return ActivityManager的实例
     */
    private static ActivityManager getActivityManager(Context context) {
        // Cached in the same way as mWindowManager, so the first context passed in decides the
        // instance.
        if (mActivityManager == null) {
            mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        return mActivityManager;
    }

}
