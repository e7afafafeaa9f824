/*
 * Loads a paged list of dynamics for one content type. getData replaces the view's data and
 * getMoreData appends to it. The two share the page counter: getData resets it to 1, and
 * getMoreData increments it before each request, so calls after getData ask for pages 2, 3 and so
 * on. Results reach the view on the main thread, and errors are only printed.
 */
package cn.com.sysato.app.main.mainpresenter;

import cn.com.sysato.app.main.mainnetsapi.MainNetsApi;
import cn.com.sysato.app.main.view.FriendPageDynamicsView;
import cn.com.sysato.libcommon.IBasePresenter;
import cn.com.sysato.libcommon.util.LogUtil;

import rx.android.schedulers.AndroidSchedulers;

public class FriendPageDynamicsPresenter implements IBasePresenter {
    private FriendPageDynamicsView friendPageDynamicsView;
    private int page;
    private int contentType;

    public FriendPageDynamicsPresenter(int page, int contentType, FriendPageDynamicsView friendPageDynamicsView) {
        this.friendPageDynamicsView = friendPageDynamicsView;
        this.page = page;
        this.contentType = contentType;
    }

    @Override
    public void getData(boolean isRefresh) {
        // Because of this reset, the page passed to the constructor matters only if getMoreData
        // runs before any getData.
        page = 1;
        LogUtil.i("devlog", "加载" + page);
        MainNetsApi.getDynamics(page, contentType)
                .doOnSubscribe(() -> {

                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    friendPageDynamicsView.loadData(s);
                }, (throwable -> {
                    throwable.printStackTrace();
                }));
    }

    @Override
    public void getMoreData() {
        page++;
        LogUtil.i("devlog", "加载ge" + page);
        MainNetsApi.getDynamics(page, contentType)
                .doOnSubscribe(() -> {

                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    friendPageDynamicsView.loadMoreData(s);
                }, (throwable -> {
                    throwable.printStackTrace();
                }));
    }


}
