// The app's NimUtils, held by no file of the first commit, written from its callers: IM helpers; kickOtherOut logs
// another client of the same account out.
package com.netease.nim.uikit.util;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.OnlineClient;

public class NimUtils {

    /** 踢掉同一帐号在其它端的登录 */
    public static void kickOtherOut(OnlineClient client) {
        NIMClient.getService(AuthService.class).kickOtherClient(client);
    }
}
