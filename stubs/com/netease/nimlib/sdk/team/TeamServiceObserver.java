// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.team.TeamServiceObserver, not served): observers of
// the teams of the logged-in account, called by the in-process IM cloud.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.cloud.ImCloud;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

public class TeamServiceObserver {

    TeamServiceObserver() {
    }

    /** 自己退出或被移出群、群被解散 */
    public void observeTeamRemove(Observer<Team> observer, boolean register) {
        ImCloud.get().observe(ImCloud.EVENT_TEAM_REMOVE, observer, register);
    }

    /** 群资料变动 */
    public void observeTeamUpdate(Observer<List<Team>> observer, boolean register) {
        ImCloud.get().observe(ImCloud.EVENT_TEAM_UPDATE, observer, register);
    }
}
