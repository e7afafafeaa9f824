/*
 * Posts the JSON object given at construction through MessageNetsApi.postChangeGroup. The response
 * string is passed to RemarkView on the main thread.
 */
package cn.com.sysato.app.main.mainnetsapi;

import android.content.Context;

import cn.com.sysato.app.main.messageview.RemarkView;
import cn.com.sysato.libcommon.IBasePresenter;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class RemarkPresenter implements IBasePresenter {

    private Context context;
    private RemarkView remarkView;
    /**
     * Set only in the constructor, so each getData call posts the same body again.
     */
    private JSONObject json;

    public RemarkPresenter(Context context, JSONObject json, RemarkView remarkView) {
        this.context = context;
        this.json = json;
        this.remarkView = remarkView;
    }

    @Override
    public void getData(boolean isRefresh) {
        // isRefresh is not read. A failure only prints a stack trace, and the view gets no
        // callback for it.
        MessageNetsApi.postChangeGroup(json).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            remarkView.loadData(s);
        }, throwable -> {
            throwable.printStackTrace();
        });
    }

    @Override
    public void getMoreData() {

    }
}
