// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.StatusCode, not served): the IM login status that
// the in-process IM cloud keeps and reports to AuthServiceObserver.observeOnlineStatus observers.
package com.netease.nimlib.sdk;

public enum StatusCode {
    /** 未登录 */
    UNLOGIN,
    /** 正在登录 */
    LOGINING,
    /** 已登录 */
    LOGINED,
    /** 帐号或密码（token）被拒绝 */
    PWD_ERROR,
    /** 同一帐号在另一台同类设备上登录，本机被踢下线 */
    KICKOUT;

    /** 处于此状态时 SDK 不会自行重新登录，需要用户重新登录 */
    public boolean wontAutoLogin() {
        return this == PWD_ERROR || this == KICKOUT;
    }
}
