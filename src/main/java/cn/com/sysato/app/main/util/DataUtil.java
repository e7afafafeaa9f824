/*
 * Logs the user out by marking the login state as logged out and wiping the stored current-user
 * data, the user-info data and the shared preferences. It then signs out of the NetEase NIM
 * account.
 */
package cn.com.sysato.app.main.util;

import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;
import cn.com.sysato.libcommon.util.UserInfoSharePrefence;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

/**
 * @describe:退出登录
 */
public class DataUtil {

    /**
     * 登出操作 type: 标识是在我们app标记的type
     */
    public static void logout(int type) {
        SharedPreferencesUtils.WriteAappParameter("loginState", "logout");
        CurrentUserSharePrefence.clearData(YoMoApplication.yomoApp);
        UserInfoSharePrefence.loginOut(YoMoApplication.yomoApp);
        SharedPreferencesUtils.clear();
        //网易IM这块的退出 不管在哪个界面退出登录都要退出im 的账号
        NIMClient.getService(AuthService.class).logout();
    }
}
