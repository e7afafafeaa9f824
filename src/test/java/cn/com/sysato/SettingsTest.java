package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.sysato.app.main.AboutActivity;
import cn.com.sysato.app.main.AccountSecurityActivity;
import cn.com.sysato.app.main.ChangePassActivity;
import cn.com.sysato.app.main.EnsurePassActivity;
import cn.com.sysato.app.main.OpinionActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.SettingActivity;
import cn.com.sysato.app.main.UserArgeActivity;
import cn.com.sysato.app.main.login.LoginByPassWordActivity;
import cn.com.sysato.app.main.ui.MainActivity;
import cn.com.sysato.libcommon.WebActivity;
import cn.com.sysato.libcommon.util.SPUtil;

/** The settings screen and what it opens: logging out, account security, about, agreement, opinion. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static int next = 1;
    private SignedIn user;
    private String phone;
    private SettingActivity settings;

    @Before
    public void setUp() throws Exception {
        phone = "1398888" + String.format("%04d", next++);
        user = new SignedIn(phone, "secret1", "Cat");
        settings = (SettingActivity) user.run.start(new Intent(user.run.app, SettingActivity.class));
    }

    @Test
    public void logOutEndsTheSessionAndShowsLoginWithoutAutoLogin() {
        settings.findViewById(R.id.exit_btn).performClick();
        user.run.waitFor(LoginByPassWordActivity.class);
        assertTrue(user.server.requests().contains("GET /logout"));
        assertEquals(0, SPUtil.get(user.run.app, "auto_login", 1));
    }

    @Test
    public void logOutWithTheServerDownStillShowsLogin() {
        System.setProperty("yomo.server", "http://127.0.0.1:1");
        settings.findViewById(R.id.exit_btn).performClick();
        user.run.waitFor(LoginByPassWordActivity.class);
    }

    private EnsurePassActivity toNewPassword() {
        settings.findViewById(R.id.account_security_layout).performClick();
        user.run.waitFor(AccountSecurityActivity.class).findViewById(R.id.change_layout).performClick();
        ChangePassActivity code = user.run.waitFor(ChangePassActivity.class);
        code.findViewById(R.id.login_register_obtain_seccode).performClick();
        user.settle(300);
        code.findViewById(R.id.next_btn).performClick();
        assertEquals("验证码不能为空", SignedIn.toast());
        ((EditText) code.findViewById(R.id.edittext)).setText("x" + user.server.lastSmsCode(phone));
        code.findViewById(R.id.next_btn).performClick();
        user.settle(300);
        assertEquals("验证码错误", SignedIn.toast());
        ((EditText) code.findViewById(R.id.edittext)).setText(user.server.lastSmsCode(phone));
        code.findViewById(R.id.next_btn).performClick();
        return user.run.waitFor(EnsurePassActivity.class);
    }

    private void enter(EnsurePassActivity ensure, String password, String again) {
        ((EditText) ensure.findViewById(R.id.edittext)).setText(password);
        ((EditText) ensure.findViewById(R.id.ensureedittext)).setText(again);
        ensure.findViewById(R.id.next_btn).performClick();
    }

    @Test
    public void changedPasswordIsTheOneLoginTakes() {
        EnsurePassActivity ensure = toNewPassword();
        enter(ensure, "", "");
        assertEquals("请输入新密码", SignedIn.toast());
        enter(ensure, "newpass1", "newpass2");
        assertEquals("两次输入的密码不一致", SignedIn.toast());
        enter(ensure, "a b", "a b");
        assertEquals("密码为5~16位字母、数字或常见符号", SignedIn.toast());
        enter(ensure, "secret1", "secret1");
        assertEquals("新密码与旧密码相同!", SignedIn.toast());
        enter(ensure, "newpass1", "newpass1");
        LoginByPassWordActivity login = user.run.waitFor(LoginByPassWordActivity.class);
        ((EditText) login.findViewById(R.id.login_register_input_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_register_input_password)).setText("newpass1");
        login.findViewById(R.id.login_by_password_btn).performClick();
        user.run.waitFor(MainActivity.class);
    }

    @Test
    public void weChatBindingShowsTheNicknameAndUnbindsOnlyOnConfirm() {
        user.server.bindWeChat(phone, "open-" + phone, "union-" + phone, "小猫");
        settings.findViewById(R.id.account_security_layout).performClick();
        AccountSecurityActivity security = user.run.waitFor(AccountSecurityActivity.class);
        user.settle(300);
        TextView tip = security.findViewById(R.id.tv_weixin_bind_tip);
        assertEquals("小猫", tip.getText().toString());
        security.findViewById(R.id.linear_weixin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        user.settle(200);
        assertEquals("小猫", tip.getText().toString());
        security.findViewById(R.id.linear_weixin).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        user.settle(300);
        assertEquals("未绑定", tip.getText().toString());
        assertFalse(user.server.weChatBound(phone));
        // binding asks the WeChat app, which this phone doesn't have: nothing changes
        security.findViewById(R.id.linear_weixin).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("未绑定", tip.getText().toString());
    }

    @Test
    public void aboutShowsTheVersionAndTheAgreementRetriesWithoutNetwork() {
        settings.findViewById(R.id.about_layout).performClick();
        AboutActivity about = user.run.waitFor(AboutActivity.class);
        assertTrue(AppRun.texts(about.getWindow().getDecorView()).toString().contains("YOMO "));
        System.setProperty("yomo.server", "http://127.0.0.1:1");
        about.findViewById(R.id.about_user_agreement_tv).performClick();
        UserArgeActivity agreement = user.run.waitFor(UserArgeActivity.class);
        assertTrue(user.until(() -> agreement.findViewById(R.id.web_no_internet_rel).getVisibility() == View.VISIBLE));
        System.setProperty("yomo.server", user.server.url());
        agreement.findViewById(R.id.web_reset_load_tv).performClick();
        assertTrue(user.until(() -> agreement.findViewById(R.id.page_webview).getVisibility() == View.VISIBLE));
        assertTrue(user.server.requests().contains("GET /agreement/skip/userAgreement"));
    }

    @Test
    public void emptyOpinionIsAskedFor() {
        settings.findViewById(R.id.opinion_layout).performClick();
        OpinionActivity opinion = user.run.waitFor(OpinionActivity.class);
        opinion.findViewById(R.id.commit_btn).performClick();
        assertEquals("请输入您的意见", SignedIn.toast());
        ((EditText) opinion.findViewById(R.id.opinion_edit)).setText("好用");
        opinion.findViewById(R.id.commit_btn).performClick();
        assertTrue(opinion.isFinishing());
    }

    @Test
    public void clearingTheCacheIsSaidAndPrivacyOpensNothing() {
        settings.findViewById(R.id.clear_layout).performClick();
        assertEquals("清除成功", SignedIn.toast());
        while (shadowOf(user.run.app).getNextStartedActivity() != null) {
            // what the main screen started before
        }
        settings.findViewById(R.id.privacy_layout).performClick();
        user.settle(500);
        assertNull(shadowOf(user.run.app).getNextStartedActivity());
    }

    @Test
    public void webScreenLoadsTheUrlItIsGiven() {
        String url = "https://www.app.example//agreement/skip/userAgreement";
        WebActivity web = (WebActivity) user.run.start(new Intent(user.run.app, WebActivity.class).putExtra("url", url));
        WebView view = findWebView(web.getWindow().getDecorView());
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
