// Stand-in for the NetEase IM UIKit's user info provider (com.netease.nim.uikit.api.wrapper.NimUserInfoProvider,
// not served): the name an IM account ("yomo_online_<user id>") shows under: the friend's remark or nickname
// from the app's contact list, else the account.
package com.netease.nim.uikit.api.wrapper;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.YomoDBManager;

public class NimUserInfoProvider {
    private final Context context;

    public NimUserInfoProvider(Context context) {
        this.context = context;
    }

    public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
        EaseUser user = YomoDBManager.getInstance().quaryContact(account.replace("yomo_online_", ""));
        if (user == null) {
            return account;
        }
        return TextUtils.isEmpty(user.getRemarkName()) ? user.getNickname() : user.getRemarkName();
    }
}
