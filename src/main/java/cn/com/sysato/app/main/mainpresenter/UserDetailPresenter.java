/*
 * Implements the presenter interface; both data methods return at once without doing anything.
 */
package cn.com.sysato.app.main.mainpresenter;

import cn.com.sysato.libcommon.IBasePresenter;

/**
 * 用户详情
 */
public class UserDetailPresenter implements IBasePresenter {
    /**
     * The isRefresh flag is not read.
     */
    @Override
    public void getData(boolean isRefresh) {

    }


    @Override
    public void getMoreData() {

    }


}
