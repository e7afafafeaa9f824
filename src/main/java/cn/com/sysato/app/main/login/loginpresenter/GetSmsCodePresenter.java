/*
 * Requests an SMS verification code for the phone number given at construction and reports back
 * through a RegisterView. getData starts the NetsApi request, moves the results onto the Android
 * main thread, and passes the response string to loadData or, on any error, calls showNetError.
 * getMoreData does nothing.
 */
package cn.com.sysato.app.main.login.loginpresenter;

import android.content.Context;

import cn.com.sysato.app.main.login.loginview.RegisterView;
import cn.com.sysato.app.main.login.netsapi.NetsApi;
import cn.com.sysato.libcommon.IBasePresenter;

import rx.android.schedulers.AndroidSchedulers;

public class GetSmsCodePresenter implements IBasePresenter {
    private RegisterView registerView;
    private String mobilephone;
    private Context context;

    public GetSmsCodePresenter(RegisterView registerView, String mobilephone, Context context) {
        this.registerView = registerView;
        this.mobilephone = mobilephone;
        this.context = context;
    }

    @Override
    public void getData(boolean isRefresh) {
        // isRefresh is ignored and each call starts a new request; observeOn lets both callbacks
        // touch the view directly, and the returned subscription is not kept.
        NetsApi.getSmsCode(mobilephone, context)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            registerView.loadData(s);
                        },
                        throwable -> {
                            throwable.printStackTrace();
                            registerView.showNetError();
                        });
    }

    @Override
    public void getMoreData() {

    }
}
