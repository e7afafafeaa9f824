package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import cn.com.sysato.app.main.NewMainActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.bean.WXUserInfo;
import cn.com.sysato.app.main.changephone.ChangePhoneFirstActivity;
import cn.com.sysato.app.main.changephone.ChangePhoneLastActivity;
import cn.com.sysato.app.main.changephone.ChangePhoneSecondActivity;
import cn.com.sysato.app.main.changephone.ChangePhoneVeriActivity;
import cn.com.sysato.app.main.login.CheckLoginTypeActivity;
import cn.com.sysato.app.main.login.ForgetPasswordActivity;
import cn.com.sysato.app.main.login.LoginActivity;
import cn.com.sysato.app.main.login.LoginByPassWordActivity;
import cn.com.sysato.app.main.login.PerfectActivity;
import cn.com.sysato.app.main.login.RegisterActivity;
import cn.com.sysato.app.main.login.RegisterFirstActivity;
import cn.com.sysato.app.main.login.RegisterSelectorCountryActivity;
import cn.com.sysato.app.main.ui.MainActivity;
import cn.com.sysato.app.main.ui.bindphone.BindPhoneActivity;
import com.iflytek.cloud.FaceDetector;
import com.iflytek.cloud.FaceRequest;
import cn.com.sysato.libcommon.UserInfo;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;
import cn.com.sysato.libcommon.util.UserInfoSharePrefence;
import yomo.server.YomoServer;

/** Registering, the forgotten password, the bound phone and the other ways in, from their screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private YomoServer server;
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        server.setNewestVersion(1, "1.0", 0);
        run = new AppRun();
        SharedPreferencesUtils.WriteAappParameter("isFirstin4", "false");
    }

    /** frames come as time goes by, as on a phone: the face screen's endless animations don't all run at once */
    private static void framesInTime() {
        ShadowChoreographer.setPaused(true);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void tap(int id) {
        run.current.findViewById(id).performClick();
        run.idle();
    }

    /** the user taps the same button again a moment later (the app ignores a second tap within a second) */
    private void tapAgain(int id) throws InterruptedException {
        Thread.sleep(1100);
        tap(id);
    }

    private void waitForToast(String text) {
        long end = System.currentTimeMillis() + 5000;
        while (!text.equals(ShadowToast.getTextOfLatestToast())) {
            assertTrue("toast " + text + ", latest: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            run.idle();
            Thread.yield();
        }
    }

    private LoginByPassWordActivity loginScreen() {
        run.launch();
        return run.waitFor(LoginByPassWordActivity.class);
    }

    private void logIn(String phone, String password) {
        type(run.current, R.id.login_register_input_phone, phone);
        type(run.current, R.id.login_register_input_password, password);
        tap(R.id.login_by_password_btn);
    }

    private String smsTo(String phone) {
        long end = System.currentTimeMillis() + 5000;
        while (server.lastSmsCode(phone) == null && System.currentTimeMillis() < end) {
            run.idle();
        }
        run.comesUp(Activity.class, 300);
        return server.lastSmsCode(phone);
    }

    @Test
    public void registerMakesAUserWithThePickedCountryAndMainShows() {
        loginScreen();
        tap(R.id.register_text);
        RegisterFirstActivity first = run.waitFor(RegisterFirstActivity.class);
        tap(R.id.login_register_select_nationality);
        run.waitFor(RegisterSelectorCountryActivity.class);
        RecyclerView countries = run.current.findViewById(R.id.recyclerview);
        for (int i = 0; i < 50 && countries.getChildCount() == 0; i++) {
            run.comesUp(Activity.class, 100);
        }
        assertTrue(AppRun.texts(countries.getChildAt(0)).contains("热门地区"));
        countries.getChildAt(0).performClick();
        run.back();
        String areaCode = ((TextView) first.findViewById(R.id.login_register_national_num)).getText().toString();
        type(first, R.id.login_register_input_phone, "13966660001");
        tap(R.id.send_code_text);
        type(first, R.id.login_register_input_code, smsTo("13966660001"));
        type(first, R.id.login_register_input_password, "pass123");
        tap(R.id.login_register_next_btn);
        RegisterActivity second = run.waitFor(RegisterActivity.class);
        type(second, R.id.login_register_input_name, "Cat");
        tap(R.id.login_register_next_btn);
        run.waitFor(MainActivity.class);
        assertEquals(areaCode, server.user("13966660001").getAreaCode());
        assertEquals("Cat", server.user("13966660001").getUserName());
    }

    @Test
    public void userWithoutANameCompletesTheProfileAndTheNewMainShows() {
        server.addUser("13966660011", "+86", "pass123", "");
        loginScreen();
        logIn("13966660011", "pass123");
        run.comesUp(Activity.class, 500);
        ShadowDialog.getLatestDialog().findViewById(R.id.ensure).performClick();
        PerfectActivity perfect = run.waitFor(PerfectActivity.class);
        tap(R.id.pefect_btn);
        waitForToast("请输入昵称");
        type(perfect, R.id.login_register_input_name, "Jo");
        tap(R.id.pefect_btn);
        run.waitFor(NewMainActivity.class);
        assertEquals("Jo", server.user("13966660011").getUserName());
    }

    @Test
    public void registerRefusesEmptyPhoneRegisteredPhoneAndWrongCode() throws InterruptedException {
        server.addUser("13966660002", "+86", "pass123", "Dan");
        loginScreen();
        tap(R.id.register_text);
        RegisterFirstActivity first = run.waitFor(RegisterFirstActivity.class);
        tap(R.id.send_code_text);
        waitForToast("手机号不能为空");
        type(first, R.id.login_register_input_phone, "13966660002");
        tapAgain(R.id.send_code_text);
        waitForToast("该手机号已注册");
        type(first, R.id.login_register_input_phone, "13966660003");
        tapAgain(R.id.send_code_text);
        smsTo("13966660003");
        type(first, R.id.login_register_input_code, "000000".equals(smsTo("13966660003")) ? "111111" : "000000");
        type(first, R.id.login_register_input_password, "pass123");
        tap(R.id.login_register_next_btn);
        waitForToast("验证码错误");
        assertFalse(run.comesUp(RegisterActivity.class, 300));
        assertNull(server.user("13966660003"));
    }

    @Test
    public void forgottenPasswordIsReplacedAndOnlyTheNewOneLogsIn() {
        server.addUser("13966660004", "+86", "old1234", "Eve");
        loginScreen();
        tap(R.id.login_forget_password_btn);
        ForgetPasswordActivity forget = run.waitFor(ForgetPasswordActivity.class);
        type(forget, R.id.login_register_input_phone, "13966660004");
        tap(R.id.login_register_obtain_seccode);
        type(forget, R.id.login_register_input_seccode, smsTo("13966660004"));
        type(forget, R.id.login_register_input_password, "new1234");
        tap(R.id.login_register_next_btn);
        waitForToast("修改成功");
        assertTrue(forget.isFinishing());
        run.current = run.shown.get(run.shown.size() - 2);
        logIn("13966660004", "old1234");
        assertFalse(run.comesUp(MainActivity.class, 500));
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("密码错误"));
        logIn("13966660004", "new1234");
        run.waitFor(MainActivity.class);
    }

    @Test
    public void changedPhoneIsKeptAndLogsIn() {
        server.addUser("13966660005", "+86", "pass123", "Fay");
        server.addUser("13966660006", "+86", "pass123", "Gus");
        loginScreen();
        logIn("13966660005", "pass123");
        run.waitFor(MainActivity.class);
        run.start(new Intent(run.app, ChangePhoneFirstActivity.class));
        assertTrue(AppRun.texts(run.current.getWindow().getDecorView()).contains("你的手机号为：+8613966660005"));
        tap(R.id.next_btn);
        ChangePhoneSecondActivity second = run.waitFor(ChangePhoneSecondActivity.class);
        type(second, R.id.edittext, "13966660006");
        tap(R.id.next_btn);
        run.waitFor(ChangePhoneVeriActivity.class);
        run.current = second;
        type(second, R.id.edittext, "13966660007");
        tap(R.id.next_btn);
        ChangePhoneLastActivity last = run.waitFor(ChangePhoneLastActivity.class);
        assertEquals("输入短信验证码", AppRun.text(last, R.id.toolbar_title));
        type(last, R.id.edittext, smsTo("13966660007"));
        tap(R.id.next_btn);
        run.waitFor(LoginByPassWordActivity.class);
        assertNull(server.user("13966660005"));
        assertEquals("Fay", server.user("13966660007").getUserName());
        logIn("13966660007", "pass123");
        run.waitFor(MainActivity.class);
    }

    @Test
    public void weChatUserBindsAPhoneAndMainShows() {
        WXUserInfo weChat = new Gson().fromJson("{openid:'o-1',unionid:'u-1',nickname:'Hal',sex:1}", WXUserInfo.class);
        loginScreen();
        BindPhoneActivity.newInstance(run.app, weChat);
        run.waitFor(BindPhoneActivity.class);
        type(run.current, R.id.edit_phone_num, "13966660008");
        tap(R.id.tv_send_code);
        type(run.current, R.id.edit_code, smsTo("13966660008"));
        tap(R.id.btn_login);
        run.waitFor(MainActivity.class);
        assertEquals("Hal", server.user("13966660008").getUserName());
    }

    @Test
    public void weChatLoginWithoutWeChatLeavesTheLoginScreen() {
        LoginByPassWordActivity login = loginScreen();
        tap(R.id.img_weixin);
        assertTrue(login.isFinishing());
        assertFalse(run.comesUp(MainActivity.class, 300));
    }

    @Test
    public void loginTypeChoiceOffersFaceOnlyWithAFaceIdAndPasswordWithThePhone() {
        framesInTime();
        UserInfo saved = new UserInfo();
        saved.setMobilephone("13966660009");
        UserInfoSharePrefence.setUserInfoSharedPrefence(saved, run.app);
        run.start(new Intent(run.app, CheckLoginTypeActivity.class));
        assertFalse(run.current.findViewById(R.id.face_login_btn).isEnabled());
        saved.setAuthId("yomo_13966660009");
        UserInfoSharePrefence.setUserInfoSharedPrefence(saved, run.app);
        Activity choice = run.start(new Intent(run.app, CheckLoginTypeActivity.class));
        tap(R.id.face_login_btn);
        run.waitFor(LoginActivity.class);
        run.current = choice;
        tap(R.id.password_login_btn);
        assertEquals("13966660009", run.waitFor(LoginByPassWordActivity.class).getIntent().getStringExtra("mobilephone"));
    }

    /** the phone's drawing surface, which Robolectric's SurfaceView lacks: the face screen draws the faces it sees */
    @Implements(SurfaceView.class)
    public static class DrawnSurfaceView extends ShadowSurfaceView {
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return new Canvas(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888));
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    @Test
    @Config(shadows = DrawnSurfaceView.class)
    public void faceSeenAndVerifiedLogsInWithTheFaceId() {
        framesInTime();
        server.addUser("13966660010", "+86", "pass123", "Ivy");
        UserInfo saved = new UserInfo();
        saved.setMobilephone("13966660010");
        saved.setPassword("pass123");
        saved.setAuthId("yomo_13966660010");
        UserInfoSharePrefence.setUserInfoSharedPrefence(saved, run.app);
        shadowOf(run.app).grantPermissions(Manifest.permission.CAMERA);
        FaceDetector.showFaces("{\"ret\":0,\"face\":[{\"position\":{\"left\":100,\"top\":100,\"right\":300,\"bottom\":300}}]}");
        FaceRequest.answer("{\"ret\":0,\"rst\":\"success\",\"verf\":true}");
        try {
            run.start(new Intent(run.app, LoginActivity.class));
            for (int i = 0; i < 100 && !run.comesUp(MainActivity.class, 50); i++) { // time goes by, frame by frame
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            run.waitFor(MainActivity.class);
        } finally {
            FaceDetector.showFaces(null);
            FaceRequest.answer(null);
        }
        assertTrue(server.requests().contains("POST /login"));
    }
}
