package cn.com.sysato;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.netease.nimlib.cloud.ImCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.sysato.app.main.LogOutService;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.login.LoginByPassWordActivity;

/** The IM account logs in on another phone: the main screen logs out, LogOutService says so, then login shows. */
@RunWith(RobolectricTestRunner.class)
public class AnotherDeviceTest {

    @Test
    public void loginOnAnotherPhoneShowsTheDialogThenLogin() throws Exception {
        SignedIn user = new SignedIn("13966660101", "secret1", "Hal");
        Robolectric.buildService(LogOutService.class, shadowOf(user.run.app).getNextStartedService()).create();
        ImCloud.get().loginFromAnotherDevice(user.server.user("13966660101").getImAccid());
        assertTrue(user.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的账号在另外一台设备上登录")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn).performClick();
        user.run.waitFor(LoginByPassWordActivity.class);
        assertTrue(user.server.requests().contains("GET /logout"));
    }
}
