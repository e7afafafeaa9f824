/*
 * Callback a forgotten-password screen implements; loadData carries no result value.
 */
package cn.com.sysato.app.main.login.loginview;

import cn.com.sysato.libcommon.IBaseView;

/**
 * 忘记密码
 */
public interface ForgetPasswordView extends IBaseView {
    public void loadData();
}
