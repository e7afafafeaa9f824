package cn.com.sysato;

import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.login.LoginByPassWordActivity;
import cn.com.sysato.app.main.ui.MainActivity;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;
import yomo.server.YomoServer;

/** A user who logged in on the login screen, as the app does it, with ARouter set up for this test's Application. */
final class SignedIn {
    final YomoServer server;
    final AppRun run = new AppRun();

    SignedIn(String phone, String password, String name) throws Exception {
        server = AppRun.server();
        server.setNewestVersion(1, "1.0", 0);
        if (server.user(phone) == null) {
            server.addUser(phone, "+86", password, name);
        }
        router();
        SharedPreferencesUtils.WriteAappParameter("isFirstin4", "false");
        run.launch();
        LoginByPassWordActivity login = run.waitFor(LoginByPassWordActivity.class);
        ((EditText) login.findViewById(R.id.login_register_input_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_register_input_password)).setText(password);
        login.findViewById(R.id.login_by_password_btn).performClick();
        run.waitFor(MainActivity.class);
    }

    /** ARouter keeps the first test's Application in statics: init it again for this one */
    static void router() throws Exception {
        for (String type : new String[]{"com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter"}) {
            Field hasInit = Class.forName(type).getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.set(null, false);
        }
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    /** the text of the latest toast, plain or with its own view (MySelfToast) */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        List<String> texts = AppRun.texts(toast.getView());
        return texts.isEmpty() ? null : texts.get(0);
    }

    /** runs the main thread until the condition holds (answers from the server come on other threads); false after 5 s */
    boolean until(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            settle(20);
        }
        return true;
    }

    /** runs the main thread for a while, for answers from the server */
    void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            run.idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
