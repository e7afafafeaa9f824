/*
 * Callback that LoginRegisterPresenter feeds the registration reply, on the main thread.
 */
package cn.com.sysato.app.main.login.loginview;

import cn.com.sysato.libcommon.IBaseView;

/**
 * 注册
 */
public interface LoginRegisterView extends IBaseView {
    public void loadData(String s);
}
