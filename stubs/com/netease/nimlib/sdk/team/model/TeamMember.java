// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.team.model.TeamMember, not served): one account's
// membership in a team.
package com.netease.nimlib.sdk.team.model;

public class TeamMember {
    private final String tid;
    private final String account;

    public TeamMember(String tid, String account) {
        this.tid = tid;
        this.account = account;
    }

    public String getTid() {
        return tid;
    }

    public String getAccount() {
        return account;
    }
}
