/*
 * Presenter with no behaviour of its own: the constructor body is empty and so are getData and
 * getMoreData.
 */
package cn.com.sysato.app.main.mainpresenter;

import android.content.Context;

import cn.com.sysato.libcommon.IBasePresenter;

public class MainPresenter implements IBasePresenter {

    private Context context;

    public MainPresenter(Context context) {

    }

    @Override
    public void getData(boolean isRefresh) {

    }

    @Override
    public void getMoreData() {

    }


}
