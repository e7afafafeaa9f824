package cn.com.sysato.libcommon.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import cn.com.sysato.libcommon.UserInfo;

/**
 * 登录账号信息（自动登录用）与登录过的手机号列表的缓存
 */
public class UserInfoSharePrefence {

    private static final String USER_INFO = "YoMo_UserInfo";
    private static final String USER_INFOS = "YoMo_UserInfos";

    public static void setUserInfoSharedPrefence(UserInfo userInfo, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFO, Activity.MODE_PRIVATE).edit();
        editor.putString("id", userInfo.getId());
        editor.putString("userName", userInfo.getUserName());
        editor.putString("countryId", userInfo.getCountryId());
        editor.putString("gender", userInfo.getGender());
        editor.putString("authId", userInfo.getAuthId());
        editor.putString("password", userInfo.getPassword());
        editor.putString("mobilephone", userInfo.getMobilephone());
        editor.putString("areaCode", userInfo.getAreaCode());
        editor.putBoolean("isAutomaticLogin", userInfo.isAutomaticLogin());
        editor.apply();
    }

    public static UserInfo getUserInfoSharedPrefence(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Activity.MODE_PRIVATE);
        UserInfo userInfo = new UserInfo();
        userInfo.setId(sp.getString("id", ""));
        userInfo.setUserName(sp.getString("userName", ""));
        userInfo.setCountryId(sp.getString("countryId", ""));
        userInfo.setGender(sp.getString("gender", ""));
        userInfo.setAuthId(sp.getString("authId", ""));
        userInfo.setPassword(sp.getString("password", ""));
        userInfo.setMobilephone(sp.getString("mobilephone", ""));
        userInfo.setAreaCode(sp.getString("areaCode", ""));
        userInfo.setAutomaticLogin(sp.getBoolean("isAutomaticLogin", false));
        return userInfo;
    }

    /**
     * 退出登录：取消自动登录，清除密码，其余账号信息保留
     */
    public static void loginOut(Context context) {
        context.getSharedPreferences(USER_INFO, Activity.MODE_PRIVATE).edit()
                .putBoolean("isAutomaticLogin", false)
                .remove("password")
                .apply();
    }

    /**
     * 登录过的账号列表（"区号=国家名=手机号"，逗号分隔）
     */
    public static String getUserInfos(Context context) {
        return context.getSharedPreferences(USER_INFOS, Activity.MODE_PRIVATE).getString("userInfos", "");
    }

    public static void setUserInfo(String userInfos, Context context) {
        context.getSharedPreferences(USER_INFOS, Activity.MODE_PRIVATE).edit()
                .putString("userInfos", userInfos)
                .apply();
    }
}
