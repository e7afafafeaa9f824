// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.auth.AuthServiceObserver, not served): observers of
// the login status and of the other clients logged in to the same account, called by the in-process IM cloud.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.cloud.ImCloud;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.List;

public class AuthServiceObserver {

    AuthServiceObserver() {
    }

    /** 登录状态变化 */
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        ImCloud.get().observe(ImCloud.EVENT_ONLINE_STATUS, observer, register);
    }

    /** 同一帐号其它端的在线列表变化 */
    public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
        ImCloud.get().observe(ImCloud.EVENT_OTHER_CLIENTS, observer, register);
    }
}
