/*
 * Posts a stored JSON body through MainNetsApi.postChangeGroup and passes the response to
 * CheckGroupView on the Android main thread. setJson replaces the body used by later getData
 * calls, so it must run before getData for new content to be sent. Failures are only printed.
 */
package cn.com.sysato.app.main.mainpresenter;

import android.content.Context;

import cn.com.sysato.app.main.mainnetsapi.MainNetsApi;
import cn.com.sysato.app.main.view.CheckGroupView;
import cn.com.sysato.libcommon.IBasePresenter;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class CheckGroupPresenter implements IBasePresenter {

    private CheckGroupView checkGroupView;
    private JSONObject json;
    private Context context;

    public CheckGroupPresenter(Context context, JSONObject json, CheckGroupView checkGroupView) {
        this.context = context;
        this.json = json;
        this.checkGroupView = checkGroupView;
    }

    @Override
    public void getData(boolean isRefresh) {
        // Results are observed on the main thread so loadData can update the view; isRefresh is
        // ignored and every call sends the current json.
        MainNetsApi.postChangeGroup(json, context)
                .doOnSubscribe(() -> {

                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    checkGroupView.loadData(s);
                }, (throwable -> {
                    throwable.printStackTrace();
                }));
    }

    @Override
    public void getMoreData() {

    }

    public void setJson(JSONObject json) {
        this.json = json;
    }
}
