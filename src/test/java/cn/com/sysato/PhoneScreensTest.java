package cn.com.sysato;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.com.sysato.app.main.PubShortVideoActivity;
import cn.com.sysato.app.main.login.ForgetPasswordActivity;
import cn.com.sysato.app.main.login.LoginByPassWordActivity;
import cn.com.sysato.app.main.login.RegisterFirstActivity;
import cn.com.sysato.app.main.login.RegisterSelectorCountryActivity;
import cn.com.sysato.app.main.ui.MainActivity;
import yomo.server.YomoServer;

/**
 * The screens within three touches of the start on a phone of 360 x 740 dp with real graphics, each reached by
 * touching a control in its middle: every control shown (a view with a click listener, an input, a check box) has a
 * size, lies on the screen and takes a touch in its middle. Controls scrolled out of their list or page are left out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneScreensTest {
    private AppRun run;

    @Test
    public void eachWayInFromTheStartIsTouchable() throws Exception {
        YomoServer server = AppRun.server();
        server.setNewestVersion(1, "1.0", 0);
        if (server.user("13912130001") == null) {
            server.addUser("13912130001", "+86", "secret1", "Una");
        }
        SignedIn.router();
        run = new AppRun();
        run.launch();
        Activity welcome = run.waitFor(WelcomeActivity.class);
        tap(welcome, R.id.tv_skip);
        LoginByPassWordActivity login = run.waitFor(LoginByPassWordActivity.class);
        int[] waysOut = {cn.com.sysato.app.main.R.id.arcecode_layout, cn.com.sysato.app.main.R.id.register_text,
                cn.com.sysato.app.main.R.id.login_forget_password_btn};
        Class<?>[] screens = {RegisterSelectorCountryActivity.class, RegisterFirstActivity.class, ForgetPasswordActivity.class};
        for (int i = 0; i < waysOut.length; i++) {
            tap(login, waysOut[i]);
            Activity shown = run.waitFor(screens[i].asSubclass(Activity.class));
            settle(300);
            touchable(shown);
            run.current = login;
        }
        ((EditText) login.findViewById(cn.com.sysato.app.main.R.id.login_register_input_phone)).setText("13912130001");
        ((EditText) login.findViewById(cn.com.sysato.app.main.R.id.login_register_input_password)).setText("secret1");
        tap(login, cn.com.sysato.app.main.R.id.login_by_password_btn);
        MainActivity main = run.waitFor(MainActivity.class);
        for (int tab : new int[]{cn.com.sysato.app.main.R.id.rela_msg, cn.com.sysato.app.main.R.id.tv_my,
                cn.com.sysato.app.main.R.id.tv_home, cn.com.sysato.app.main.R.id.rela_add_video}) {
            tap(main, tab);
        }
        Activity publish = run.waitFor(PubShortVideoActivity.class);
        settle(300);
        touchable(publish);
        run.current = main;
        // the market last: its banners turn for good, and each frame of a turn moves Robolectric's clock on
        tap(main, cn.com.sysato.app.main.R.id.tv_eight);
        settle(300);
        touchable(main);
    }

    /** checks the screen's controls, then touches the one with the id in its middle */
    private void tap(Activity screen, int id) {
        settle(300);
        touchable(screen);
        View view = screen.findViewById(id);
        assertTrue(name(view) + " is not shown", view.isShown());
        String fault = fault(screen.getWindow().getDecorView(), view);
        assertTrue(fault, fault == null);
        float x = rect(view).exactCenterX();
        float y = rect(view).exactCenterY();
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(0);
    }

    /** runs what is due on the main thread for a while, at most 1000 tasks a round (an endless animation keeps
     *  posting frames) */
    private static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            SystemClock.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** every control shown on the screen has a size, lies on the screen and takes a touch in its middle */
    private static void touchable(Activity screen) {
        View root = screen.getWindow().getDecorView();
        List<String> faults = new ArrayList<>();
        for (View view : controls(root, new ArrayList<>())) {
            String fault = fault(root, view);
            if (fault != null) {
                faults.add(fault);
            }
        }
        assertTrue(screen.getClass().getSimpleName() + ": " + faults, faults.isEmpty());
    }

    /** the shown controls, but those in a container that its code keeps at 0 px or scrolled out of their list */
    private static List<View> controls(View view, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && (params.width == 0 || params.height == 0)
                && !(params instanceof LinearLayout.LayoutParams && ((LinearLayout.LayoutParams) params).weight > 0)) {
            return found;
        }
        if (view.hasOnClickListeners() || view instanceof EditText || view instanceof CompoundButton) {
            // the part of the screen that the lists, pagers and scroll views around it show
            Rect seen = rect(view.getRootView());
            boolean scrolled = false;
            for (View parent = view; parent.getParent() instanceof View; parent = (View) parent.getParent()) {
                View outer = (View) parent.getParent();
                if (scrolls(outer)) {
                    scrolled = true;
                    if (!seen.intersect(rect(outer))) {
                        break;
                    }
                }
            }
            if (!scrolled || seen.contains(rect(view))) {
                found.add(view);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                controls(group.getChildAt(i), found);
            }
        }
        return found;
    }

    private static boolean scrolls(View view) {
        return view instanceof ViewPager || view instanceof RecyclerView || view instanceof AbsListView
                || view instanceof ScrollView || view instanceof HorizontalScrollView || view instanceof NestedScrollView;
    }

    /** what is wrong with the control: 0 px (or less than 8 dp), off the screen, or its middle taken by another view */
    private static String fault(View root, View view) {
        float dp = view.getResources().getDisplayMetrics().density;
        Rect at = rect(view);
        if (at.width() < 8 * dp || at.height() < 8 * dp) {
            return name(view) + " is " + at.width() + "x" + at.height() + " px";
        }
        if (!rect(root).contains(at)) {
            return name(view) + " is off the screen at " + at;
        }
        View hit = hit(root, at.exactCenterX(), at.exactCenterY());
        for (View parent = hit; parent != null; parent = parent.getParent() instanceof View ? (View) parent.getParent() : null) {
            if (parent == view) {
                return null;
            }
        }
        return name(view) + " is covered by " + (hit == null ? "nothing that takes touches" : name(hit));
    }

    /** the view that a touch at the point goes to, as ViewGroup.dispatchTouchEvent finds it: the last drawn child
     *  under the point that takes it, else the group itself if it is clickable */
    private static View hit(View view, float x, float y) {
        if (view.getVisibility() != View.VISIBLE || !rect(view).contains((int) x, (int) y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = hit(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static Rect rect(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static String name(View view) {
        try {
            return view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName() + " (no id)";
        }
    }
}
