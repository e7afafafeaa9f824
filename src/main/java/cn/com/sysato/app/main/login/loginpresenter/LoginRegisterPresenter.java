/*
 * Sends the registration form held in a UserInfo to the server through NetsApi.postRegister and
 * hands the server's raw string reply to a LoginRegisterView. The caller fills the UserInfo,
 * builds the presenter with it, then calls getData; the reply is switched to the Android main
 * thread before the view sees it, so the view may touch widgets directly.
 */
package cn.com.sysato.app.main.login.loginpresenter;

import android.content.Context;

import cn.com.sysato.app.main.login.loginview.LoginRegisterView;
import cn.com.sysato.app.main.login.netsapi.NetsApi;
import cn.com.sysato.libcommon.IBasePresenter;
import cn.com.sysato.libcommon.UserInfo;
import cn.com.sysato.libcommon.util.LogUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 注册
 */
public class LoginRegisterPresenter implements IBasePresenter {
    private LoginRegisterView loginRegisterView;
    private UserInfo userInfo;
    private Context context;

    public LoginRegisterPresenter(UserInfo userInfo, LoginRegisterView loginRegisterView, Context context) {
        this.loginRegisterView = loginRegisterView;
        this.userInfo = userInfo;
        this.context = context;
    }

    @Override
    public void getData(final boolean isRefresh) {
        // Each call starts a fresh request, because subscribing is what triggers the HTTP call. A
        // failed request is only printed to the stack trace, and the view receives no call.
        NetsApi.postRegister(userInfo, context).doOnSubscribe(() -> {

        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            LogUtil.d("tester",s+"注册..");
                            loginRegisterView.loadData(s);
                        }, throwable -> {
                            throwable.printStackTrace();
                        }
                );
    }

    @Override
    public void getMoreData() {

    }
}
