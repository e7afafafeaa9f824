// Stand-in for the NetEase IM demo's Preferences (com.netease.nim.uikit.util.Preferences, held by no file of
// the project): keeps the IM account and token of the last login in SharedPreferences.
package com.netease.nim.uikit.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.cloud.ImCloud;

public class Preferences {

    private static final String FILE = "nim_preferences";
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        preferences().edit().putString(KEY_USER_ACCOUNT, account).apply();
    }

    public static void saveUserToken(String token) {
        preferences().edit().putString(KEY_USER_TOKEN, token).apply();
    }

    private static SharedPreferences preferences() {
        return ImCloud.appContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
