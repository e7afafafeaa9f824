/*
 * Pages through one user's dynamics of a given content type via MainNetsApi.getMyDynamics. The
 * first page goes to loadData and later pages go to loadMoreData, on the main thread. getData
 * resets the shared page counter to 1 and getMoreData increments it before each request, so
 * getData followed by two getMoreData calls requests pages 1, 2 and 3. The userId fixed at
 * construction goes with every request, and errors are only printed.
 */
package cn.com.sysato.app.main.mainpresenter;

import cn.com.sysato.app.main.mainnetsapi.MainNetsApi;
import cn.com.sysato.app.main.view.MyFriendPageDynamicsView;
import cn.com.sysato.libcommon.IBasePresenter;

import rx.android.schedulers.AndroidSchedulers;

public class MyFriendPageDynamicsPresenter implements IBasePresenter {
    private MyFriendPageDynamicsView friendPageDynamicsView;
    private int page;
    private int contentType;
    private String userId;

    public MyFriendPageDynamicsPresenter(int page, int contentType, String userId, MyFriendPageDynamicsView friendPageDynamicsView) {
        this.friendPageDynamicsView = friendPageDynamicsView;
        this.page = page;
        this.contentType = contentType;
        this.userId = userId;
    }

    @Override
    public void getData(boolean isRefresh) {
        page = 1;
        MainNetsApi.getMyDynamics(userId, page, contentType)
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
        // Because the counter is incremented before the call, a getMoreData made before any
        // getData requests one page past the constructor's value.
        page++;
        MainNetsApi.getMyDynamics(userId, page, contentType)
                .doOnSubscribe(() -> {

                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    friendPageDynamicsView.loadMoreData(s);
                }, (throwable -> {
                    throwable.printStackTrace();
                }));
    }
}
