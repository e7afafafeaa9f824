/*
 * Fetches one user's dynamics of a given content type page by page. getData restarts at page 1 and
 * hands the result to loadData, while getMoreData requests the next page for loadMoreData. Both
 * methods share the page counter and deliver their results on the Android main thread.
 */
package cn.com.sysato.app.main.mainpresenter;

import cn.com.sysato.app.main.mainnetsapi.MainNetsApi;
import cn.com.sysato.app.main.view.MyWordPageDynamicsView;
import cn.com.sysato.libcommon.IBasePresenter;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 我的词句页面 我的动态 与 echoing 我的表态
 */
public class MyWordPageDynamicsPresenter implements IBasePresenter {

    private MyWordPageDynamicsView wordPageDynamicsView;
    private int page;  //默认查询页数
    private int contentType;
    private String userId;

    public MyWordPageDynamicsPresenter(int page, int contentType, String userId,MyWordPageDynamicsView wordPageDynamicsView) {
        this.wordPageDynamicsView = wordPageDynamicsView;
        this.page = page;
        this.contentType = contentType;
        this.userId=userId;
    }

    @Override
    public void getData(boolean isRefresh) {
        // Restarts at 1 whatever isRefresh says, so any page given to the constructor is
        // overridden here.
        page = 1;
        MainNetsApi.getMyDynamics(userId,page, contentType)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    wordPageDynamicsView.loadData(s);
                }, throwable -> {
                    // Errors are only printed; the view is not told.
                    throwable.printStackTrace();
                });
    }

    @Override
    public void getMoreData() {
        // Advanced before the request: after getData loads page 1, successive calls ask for pages
        // 2, 3 and so on.
        page++;
        MainNetsApi.getMyDynamics(userId,page, contentType)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    wordPageDynamicsView.loadMoreData(s);
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

}
