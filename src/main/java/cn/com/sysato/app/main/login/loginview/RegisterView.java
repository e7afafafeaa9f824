/*
 * Callback that receives a registration-related reply as a raw string.
 */
package cn.com.sysato.app.main.login.loginview;

import cn.com.sysato.libcommon.IBaseView;

public interface RegisterView extends IBaseView {
    public void loadData(String data);
}
