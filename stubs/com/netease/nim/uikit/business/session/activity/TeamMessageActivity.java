// Stand-in for the NetEase IM UIKit's team chat screen (com.netease.nim.uikit.business.session.activity.
// TeamMessageActivity, not served): the chat screen of P2PMessageActivity for a team; its settings are the
// app's /main/groupset.
package com.netease.nim.uikit.business.session.activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class TeamMessageActivity extends P2PMessageActivity {

    @Override
    protected SessionTypeEnum sessionType() {
        return SessionTypeEnum.Team;
    }

    @Override
    protected void openSettings() {
        // the group settings read the team's own id too, as stored with my teams
        cn.com.sysato.libcommon.db.UserGroup group = cn.com.sysato.libcommon.db.YomoDBManager.getInstance().quaryByEmGroup(new String[]{sessionId});
        ARouter.getInstance().build("/main/groupset").withString("groupEmId", sessionId)
                .withString("groupId", group == null ? null : group.getGroupid()).navigation(this, 1);
    }
}
