/*
 * Settings screen reachable at the "/main/setting" route, where each row of the layout is wired to
 * an action. The exit button posts a logout event, shows a dialog and calls the logout API.
 * Whether that call succeeds or fails, it clears the local login data, calls
 * MyActivityManager.exit, opens the password login screen and finishes. The other rows either show
 * a toast or open another screen, directly or through an ARouter path, and each of them is wrapped
 * in NoDoubleClickListener.
 */
package cn.com.sysato.app.main;

import android.content.Intent;
import android.view.View;

import cn.com.sysato.app.main.login.LoginByPassWordActivity;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.app.main.util.DataUtil;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.MyActivityManager;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.event.LoginOutEvent;
import cn.com.sysato.libcommon.event.ReleaseVideoViewEvent;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.MySelfToast;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.SPUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

@Route(path = "/main/setting")
public class SettingActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.setting_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        setToolbarTitle(R.string.menu_setup);
        findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The logout event goes out before the request is sent, so subscribers receive it
                // whether or not the server call later succeeds.
                EventBus.getDefault().post(new LoginOutEvent());
                showDialog();
                // Results are observed on the main thread because both handlers dismiss the dialog
                // and start activities. The doOnSubscribe hook is empty and adds no behaviour.
                NetApi.loginOut(0).doOnSubscribe(() -> {
                }).observeOn(AndroidSchedulers.mainThread()).subscribe((s) -> {
                    LogUtil.i("appdev", "退出登录" + s);
                    DataUtil.logout(0);
                    // Storing 0 under "auto_login" happens only on the success path; the error
                    // handler below leaves that preference as it was.
                    SPUtil.put(YoMoApplication.mNowContext, "auto_login", 0);
                    MyActivityManager.exit(SettingActivity.this);
                    // ReleaseVideoViewEvent is likewise posted only after a successful logout
                    // response.
                    EventBus.getDefault().post(new ReleaseVideoViewEvent());
                    startActivity(new Intent(SettingActivity.this, LoginByPassWordActivity.class));
                    loadingDialog.dismissWithSuccess();
                    loadingDialog.dismiss();
                    finish();
                }, throwable -> {
                    // On failure the stack trace is printed, and the same local logout and
                    // navigation still run, so the user reaches the login screen either way.
                    throwable.printStackTrace();
                    DataUtil.logout(0);
                    MyActivityManager.exit(SettingActivity.this);
                    startActivity(new Intent(SettingActivity.this, LoginByPassWordActivity.class));
                    loadingDialog.dismissWithSuccess();
                    loadingDialog.dismiss();
                    finish();
                });
            }
        });
        findViewById(R.id.clear_layout).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MySelfToast.selfToast(SettingActivity.this, getString(R.string.clearsuccess));
            }
        });
        findViewById(R.id.about_layout).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
            }
        });
        findViewById(R.id.opinion_layout).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The opinion, privacy and account-security screens are opened by route path, so
                // ARouter resolves the target classes and none are referenced here.
                ARouter.getInstance().build("/main/opinon").navigation();
            }
        });
        findViewById(R.id.privacy_layout).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ARouter.getInstance().build("/main/privacy").navigation();
            }
        });
        findViewById(R.id.account_security_layout).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ARouter.getInstance().build("/main/accountsecurity").navigation();
            }
        });
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }
}
