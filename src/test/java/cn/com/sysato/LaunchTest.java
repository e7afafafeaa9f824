package cn.com.sysato;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.sysato.app.main.login.LoginByPassWordActivity;
import cn.com.sysato.app.main.ui.MainActivity;
import cn.com.sysato.libcommon.UserInfo;
import cn.com.sysato.libcommon.util.SPUtil;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;
import cn.com.sysato.libcommon.util.UserInfoSharePrefence;
import yomo.server.YomoServer;

/** The app's start through LaunchActivity, as the manifest joins it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private YomoServer server;
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        server.setNewestVersion(1, "1.0", 0);
        run = new AppRun();
    }

    private void laterStartWith(String phone, String password) {
        SharedPreferencesUtils.WriteAappParameter("isFirstin4", "false");
        SPUtil.put(run.app, "auto_login", 1);
        UserInfo user = new UserInfo();
        user.setMobilephone(phone);
        user.setPassword(password);
        user.setAreaCode("+86");
        user.setCountryId("1");
        user.setAutomaticLogin(true);
        UserInfoSharePrefence.setUserInfoSharedPrefence(user, run.app);
    }

    @Test
    public void firstStartShowsTheGuide() {
        run.launch();
        run.waitFor(WelcomeActivity.class);
    }

    @Test
    public void laterStartWithoutSavedUserShowsLogin() {
        SharedPreferencesUtils.WriteAappParameter("isFirstin4", "false");
        run.launch();
        run.waitFor(LoginByPassWordActivity.class);
    }

    @Test
    public void weChatStartUnknownToServerShowsLogin() {
        SharedPreferencesUtils.WriteAappParameter("isFirstin4", "false");
        SPUtil.put(run.app, "auto_login", 2);
        SPUtil.put(run.app, "open_id", "o1");
        SPUtil.put(run.app, "union_id", "u1");
        run.launch();
        run.waitFor(LoginByPassWordActivity.class);
    }

    @Test
    public void savedUserLogsInToServerAndImThenMainShows() {
        server.addUser("13911110001", "+86", "secret1", "Ann");
        laterStartWith("13911110001", "secret1");
        run.launch();
        run.waitFor(MainActivity.class);
        assertTrue(server.requests().contains("POST /login"));
        assertTrue(server.requests().contains("GET /nim/auth"));
    }

    @Test
    public void refusedPasswordShowsLoginInstead() {
        server.addUser("13911110002", "+86", "secret2", "Bob");
        laterStartWith("13911110002", "wrong");
        run.launch();
        run.waitFor(LoginByPassWordActivity.class);
        assertFalse(run.comesUp(MainActivity.class, 300));
    }

    @Test
    public void newerVersionShowsUpdateDialogAndDecliningGoesOn() {
        server.setNewestVersion(2, "2.0", 0);
        SharedPreferencesUtils.WriteAappParameter("isFirstin4", "false");
        run.launch();
        run.comesUp(LaunchActivity.class, 300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertFalse(run.comesUp(LoginByPassWordActivity.class, 200));
        dialog.findViewById(cn.com.sysato.lib.common.R.id.tv_cancel).performClick();
        run.waitFor(LoginByPassWordActivity.class);
    }
}
