/*
 * Asks the server to check a verification code for a phone number through NetsApi.getValidCode,
 * using the param, smsId and phone given to the constructor. The reply string goes unparsed to
 * ValiCodeView.valiCode on the main thread. A failure prints the stack trace and calls
 * showNetError, so the view always hears back in one of two ways.
 */
package cn.com.sysato.app.main.login.loginpresenter;

import android.content.Context;

import cn.com.sysato.app.main.login.loginview.ValiCodeView;
import cn.com.sysato.app.main.login.netsapi.NetsApi;
import cn.com.sysato.libcommon.IBasePresenter;

import rx.android.schedulers.AndroidSchedulers;

public class ValidCodePresenter implements IBasePresenter {

    private ValiCodeView registerView;
    private String param;
    private String smsId;
    private Context context;
    private String phone;

    public ValidCodePresenter(ValiCodeView registerView, String param, String smsId, Context context,String phone) {
        this.registerView = registerView;
        this.param = param;
        this.context = context;
        this.smsId = smsId;
        this.phone = phone;
    }

    @Override
    public void getData(final boolean isRefresh) {
        // Subscribing here sends the request, so every getData call sends another check.
        NetsApi.getValidCode(param,smsId, context,phone).doOnSubscribe(()->{

        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            registerView.valiCode(s);

                        }, throwable -> {
                            throwable.printStackTrace();
                            registerView.showNetError();
                        }
                );
    }

    @Override
    public void getMoreData() {

    }
}
