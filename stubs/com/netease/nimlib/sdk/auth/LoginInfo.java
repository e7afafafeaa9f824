// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.auth.LoginInfo, not served): an IM account and its
// token, as issued by the app's server.
package com.netease.nimlib.sdk.auth;

public class LoginInfo {
    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
