/*
 * Fetches arrival data for a stored location and category and passes the result to ArrivalView on
 * the Android main thread. The constructor and setTude set the coordinates and category, and
 * getData reads them at each call, so calling setTude first makes the next fetch use the new
 * values. Errors are only printed.
 */
package cn.com.sysato.app.main.mainpresenter;

import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.app.main.view.ArrivalView;
import cn.com.sysato.libcommon.IBasePresenter;

import rx.android.schedulers.AndroidSchedulers;

public class ArrivalPresenter implements IBasePresenter {
    private ArrivalView arrivalView;
    private double latitude;
    private double longitude;
    private int categoryType;

    public ArrivalPresenter(double latitude, double longitude, ArrivalView arrivalView, int categoryType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.arrivalView = arrivalView;
        this.categoryType = categoryType;
    }

    @Override
    public void getData(boolean isRefresh) {
        // The isRefresh flag is not read; each call sends a new request with the current latitude,
        // longitude and category.
        NetApi.getArrival(latitude, longitude, categoryType)
                .doOnSubscribe(() -> {

                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    arrivalView.loadData(s);
                }, (throwable -> {
                    throwable.printStackTrace();
                }));
    }

    @Override
    public void getMoreData() {

    }


    public void setTude(double latitude, double longitude, int categoryType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.categoryType = categoryType;
    }


}
