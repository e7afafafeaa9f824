// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.auth.OnlineClient, not served): one client that is
// logged in to an IM account in the in-process IM cloud.
package com.netease.nimlib.sdk.auth;

public class OnlineClient {
    /** 客户端类型：Android */
    public static final int TYPE_ANDROID = 1;

    private final String account;
    private final int clientType;
    private final long loginTime;

    public OnlineClient(String account, int clientType, long loginTime) {
        this.account = account;
        this.clientType = clientType;
        this.loginTime = loginTime;
    }

    public String getAccount() {
        return account;
    }

    public int getClientType() {
        return clientType;
    }

    public long getLoginTime() {
        return loginTime;
    }
}
