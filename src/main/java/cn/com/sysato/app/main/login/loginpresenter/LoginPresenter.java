/*
 * Sends a password login for the supplied UserInfo and reports to a LoginView. getData subscribes
 * to NetsApi.postLoginByPassword and delivers on the Android main thread, then gives the response
 * string to loadData or, after printing any error, calls showNetError. getMoreData does nothing.
 */
package cn.com.sysato.app.main.login.loginpresenter;

import android.content.Context;

import cn.com.sysato.app.main.login.loginview.LoginView;
import cn.com.sysato.app.main.login.netsapi.NetsApi;
import cn.com.sysato.libcommon.IBasePresenter;
import cn.com.sysato.libcommon.UserInfo;

import rx.android.schedulers.AndroidSchedulers;

public class LoginPresenter implements IBasePresenter {

    private LoginView loginView;
    private UserInfo userInfo;
    private Context context;

    public LoginPresenter(UserInfo userInfo, LoginView loginView, Context contetx) {
        this.loginView = loginView;
        this.userInfo = userInfo;
        this.context = contetx;

    }

    @Override
    public void getData(boolean isRefresh) {
        // isRefresh is ignored; each call sends a new request using the UserInfo object passed to
        // the constructor.
        NetsApi.postLoginByPassword(userInfo, context)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            loginView.loadData(s);
                        },
                        throwable -> {
                            throwable.printStackTrace();
                            loginView.showNetError();
                        });
    }

    @Override
    public void getMoreData() {

    }
}
