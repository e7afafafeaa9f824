// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.auth.AuthService, not served): login/logout of an IM
// account. The token is checked by the app's server (GET {yomo.server}/nim/auth?accid=..&token=.., see
// com.netease.nimlib.cloud.ImCloud.login); the in-process IM cloud then keeps the account logged in.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.cloud.ImCloud;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;

public class AuthService {

    AuthService() {
    }

    /** 登录；结果在主线程回调：200 成功，其它 code 为被拒绝，网络错误为异常 */
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        return ImCloud.get().login(info);
    }

    /** 注销当前帐号 */
    public void logout() {
        ImCloud.get().logout();
    }

    /** 踢掉同一帐号在其它端的登录 */
    public InvocationFuture<Void> kickOtherClient(OnlineClient client) {
        return ImCloud.get().kickOtherClient(client);
    }
}
