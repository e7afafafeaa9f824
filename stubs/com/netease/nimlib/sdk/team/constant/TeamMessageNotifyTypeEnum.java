// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum, not served):
// whether a team's messages notify (All) or not (Mute).
package com.netease.nimlib.sdk.team.constant;

public enum TeamMessageNotifyTypeEnum {
    All,
    Mute
}
