package cn.com.sysato;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.login.LoginByPassWordActivity;
import cn.com.sysato.app.main.ui.MainActivity;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;
import yomo.server.YomoServer;

/** Logging in with phone and password on the login screen, as a user types them. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private YomoServer server;
    private AppRun run;
    private LoginByPassWordActivity login;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        server.setNewestVersion(1, "1.0", 0);
        run = new AppRun();
        SharedPreferencesUtils.WriteAappParameter("isFirstin4", "false");
        run.launch();
        login = run.waitFor(LoginByPassWordActivity.class);
    }

    private void logIn(String phone, String password) {
        ((EditText) login.findViewById(R.id.login_register_input_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_register_input_password)).setText(password);
        login.findViewById(R.id.login_by_password_btn).performClick();
    }

    @Test
    public void rightPasswordLogsInAndMainShows() {
        server.addUser("13922220001", "+86", "secret1", "Ann");
        logIn("13922220001", "secret1");
        run.waitFor(MainActivity.class);
        assertFalse(run.app.getSharedPreferences("YoMo_EasemobAccount", 0).contains("password"));
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndNoMain() {
        server.addUser("13922220002", "+86", "secret2", "Bob");
        logIn("13922220002", "wrong");
        assertFalse(run.comesUp(MainActivity.class, 500));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(AppRun.texts(alert.getWindow().getDecorView()).contains("密码错误"));
    }
}
