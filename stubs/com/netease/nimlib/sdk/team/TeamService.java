// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.team.TeamService, not served): the logged-in account's
// team settings, kept by the in-process IM cloud.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.cloud.ImCloud;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;

public class TeamService {

    TeamService() {
    }

    /** 群消息免打扰（Mute）或照常提醒 */
    public InvocationFuture<Void> muteTeam(String teamId, TeamMessageNotifyTypeEnum notifyType) {
        return ImCloud.get().setMute(teamId, notifyType == TeamMessageNotifyTypeEnum.Mute);
    }
}
