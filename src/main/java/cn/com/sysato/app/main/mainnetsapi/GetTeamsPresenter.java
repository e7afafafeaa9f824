/*
 * Fetches the team list through MessageNetsApi.getTeams and passes the raw response string to
 * GetTeamsView on the Android main thread.
 */
package cn.com.sysato.app.main.mainnetsapi;

import cn.com.sysato.app.main.messageview.GetTeamsView;
import cn.com.sysato.libcommon.IBasePresenter;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 展示所有的圈子
 */
public class GetTeamsPresenter implements IBasePresenter {

    private GetTeamsView getTeamsView;

    public GetTeamsPresenter(GetTeamsView getTeamsView) {
        this.getTeamsView = getTeamsView;
    }


    @Override
    public void getData(boolean isRefresh) {
        // isRefresh is not read, so each call sends a new request. A failure only prints a stack
        // trace, and the view gets no callback for it.
        MessageNetsApi.getTeams().doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            getTeamsView.loadData(s);
        }, throwable -> {
            throwable.printStackTrace();
        });
    }

    @Override
    public void getMoreData() {
    }
}
