// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.team.model.Team, not served): a team (group chat).
package com.netease.nimlib.sdk.team.model;

public class Team {
    private final String id;

    public Team(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
