/*
 * Adds a red-packet entry to the chat input panel and, on click, opens one of two routes depending
 * on the current session type.
 */
package com.netease.nim.uikit.action;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class RedPackageAction extends BaseAction {
    public RedPackageAction() {
        super(R.drawable.person_redpackage_selector, R.string.input_panel_redpackage);
    }

    @Override
    public void onClick() {
        // Any session type other than P2P takes the group route, and both branches pass
        // getAccount() under the "userid" key.
        if (getSessionType() != SessionTypeEnum.P2P) {
            ARouter.getInstance().build("/main/groupred").withString("userid", getAccount()).navigation();
        } else {
            ARouter.getInstance().build("/main/persion").withString("userid", getAccount()).navigation();
        }
    }
}
