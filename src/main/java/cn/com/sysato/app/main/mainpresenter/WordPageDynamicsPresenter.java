/*
 * Loads the dynamics list of one content type, not tied to a user, page by page. getData reloads
 * page 1 into the view's loadData, and getMoreData fetches the following page into loadMoreData,
 * both delivered on the Android main thread.
 */
package cn.com.sysato.app.main.mainpresenter;

import cn.com.sysato.app.main.mainnetsapi.MainNetsApi;
import cn.com.sysato.app.main.view.WordPageDynamicsView;
import cn.com.sysato.libcommon.IBasePresenter;

import rx.android.schedulers.AndroidSchedulers;

public class WordPageDynamicsPresenter implements IBasePresenter {

    private WordPageDynamicsView wordPageDynamicsView;
    /**
     * Shared by both methods; the constructor value matters only if getMoreData runs before
     * getData, e.g. 3 makes it request page 4.
     */
    private int page;  //默认查询页数
    private int contentType;

    public WordPageDynamicsPresenter(int page, int contentType, WordPageDynamicsView wordPageDynamicsView) {
        this.wordPageDynamicsView = wordPageDynamicsView;
        this.page = page;
        this.contentType = contentType;
    }

    @Override
    public void getData(boolean isRefresh) {
        // Reset to 1 whatever isRefresh says.
        page = 1;
        MainNetsApi.getDynamics(page, contentType)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    wordPageDynamicsView.loadData(s);
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    @Override
    public void getMoreData() {
        page++;
        MainNetsApi.getDynamics(page, contentType)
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
