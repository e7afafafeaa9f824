/*
 * Looks up users through MessageNetsApi.getUserByPhone using the stored search term, then delivers
 * the raw response string to SearchByparamView on the main thread. To search again with the same
 * presenter, call setParam before getData.
 */
package cn.com.sysato.app.main.mainnetsapi;

import android.content.Context;

import cn.com.sysato.app.main.messageview.SearchByparamView;
import cn.com.sysato.libcommon.IBasePresenter;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 搜索电话找人
 */
public class SearchUserByPhonePresenter implements IBasePresenter {

    public Context context;
    public SearchByparamView searchByparamView;
    /**
     * This field is read on each getData call, so a change made by setParam takes effect on the
     * next request.
     */
    public String param;

    public SearchUserByPhonePresenter(String param, Context context, SearchByparamView searchByparamView) {
        this.context = context;
        this.param = param;
        this.searchByparamView = searchByparamView;
    }

    @Override
    public void getData(boolean isRefresh) {

        // isRefresh is not read. A failure only prints a stack trace, and the view gets no
        // callback for it.
        MessageNetsApi.getUserByPhone(param, context).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            searchByparamView.loadData(s);
        }, throwable -> {
            throwable.printStackTrace();
        });
    }

    @Override
    public void getMoreData() {

    }

    /**
     * Only changes the stored term. Nothing is sent until getData is called.
     */
    public void setParam(String param) {
        this.param = param;
    }
}
