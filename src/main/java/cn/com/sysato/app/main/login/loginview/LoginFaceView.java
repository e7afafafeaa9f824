/*
 * Callback that receives the face-login reply as a raw string.
 */
package cn.com.sysato.app.main.login.loginview;

import cn.com.sysato.libcommon.IBaseView;

/**
 * 人脸登录
 */
public interface LoginFaceView extends IBaseView {
    public void loadData(String data);
}
