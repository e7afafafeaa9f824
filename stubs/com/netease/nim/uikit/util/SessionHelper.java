// Stand-in for the NetEase IM demo's SessionHelper (com.netease.nim.uikit.util.SessionHelper, held by no file
// of the project): opens a chat session through NimUIKit.
package com.netease.nim.uikit.util;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;

public class SessionHelper {

    /** 打开单聊，account 为对方的 IM 帐号 */
    public static void startP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }

    /** 打开群聊，tid 为群 id */
    public static void startTeamSession(Context context, String tid) {
        NimUIKit.startTeamSession(context, tid);
    }
}
