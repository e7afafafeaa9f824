/*
 * Sends a face-login request for the supplied UserInfo and hands the server's response string to a
 * LoginFaceView. getData subscribes to NetsApi.postLoginByFace and delivers on the Android main
 * thread; getMoreData does nothing.
 */
package cn.com.sysato.app.main.login.loginpresenter;

import android.content.Context;

import cn.com.sysato.app.main.login.loginview.LoginFaceView;
import cn.com.sysato.app.main.login.netsapi.NetsApi;
import cn.com.sysato.libcommon.IBasePresenter;
import cn.com.sysato.libcommon.UserInfo;

import rx.android.schedulers.AndroidSchedulers;

public class LoginFacePresenter implements IBasePresenter {
    private LoginFaceView loginFaceView;
    private UserInfo userInfo;
    private Context context;

    public LoginFacePresenter(UserInfo userInfo, LoginFaceView loginFaceView, Context contetx) {
        this.loginFaceView = loginFaceView;
        this.userInfo = userInfo;
        this.context = contetx;

    }


    @Override
    public void getData(boolean isRefresh) {
        NetsApi.postLoginByFace(userInfo, context)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            loginFaceView.loadData(s);
                        },
                        throwable -> {
                            throwable.printStackTrace();
                        });
    }

    @Override
    public void getMoreData() {

    }
}
