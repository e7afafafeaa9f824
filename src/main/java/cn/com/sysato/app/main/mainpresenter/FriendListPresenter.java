/*
 * Implements the presenter interface with getData and getMoreData both doing nothing.
 */
package cn.com.sysato.app.main.mainpresenter;

import cn.com.sysato.libcommon.IBasePresenter;

public class FriendListPresenter implements IBasePresenter {
    @Override
    public void getData(boolean isRefresh) {

    }

    @Override
    public void getMoreData() {

    }
}
