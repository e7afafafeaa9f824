/*
 * Callback ValidCodePresenter uses for the code-check reply; network failures arrive through
 * showNetError.
 */
package cn.com.sysato.app.main.login.loginview;

import cn.com.sysato.libcommon.IBaseView;

/**
 * 验证码校验结果
 */

public interface ValiCodeView extends IBaseView {
    public void valiCode(String data);
}
