/*
 * Callback that receives a login reply as a raw, unparsed string.
 */
package cn.com.sysato.app.main.login.loginview;

import cn.com.sysato.libcommon.IBaseView;

/**
 * 登录View
 */
public interface LoginView extends IBaseView {
    public void loadData(String data);
}
