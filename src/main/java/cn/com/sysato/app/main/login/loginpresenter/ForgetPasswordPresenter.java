/*
 * Presenter whose getData and getMoreData both have empty bodies, so calling them has no effect.
 */
package cn.com.sysato.app.main.login.loginpresenter;

import cn.com.sysato.libcommon.IBasePresenter;

public class ForgetPasswordPresenter implements IBasePresenter {
    @Override
    public void getData(boolean isRefresh) {

    }

    @Override
    public void getMoreData() {

    }
}
