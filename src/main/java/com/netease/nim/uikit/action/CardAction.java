/*
 * Adds a contact-card entry to the chat input panel; clicking it opens the user picker route with
 * type 3, single selection and show-all enabled.
 */
package com.netease.nim.uikit.action;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.actions.BaseAction;

public class CardAction extends BaseAction {
    public CardAction() {
        super(R.drawable.person_card_selector, R.string.input_panel_card);
    }

    @Override
    public void onClick() {
        // 去选人页面
        ARouter.getInstance().build("/main/selectuser")
                .withInt("type", 3)
                .withBoolean("isSingle", true)
                .withBoolean("isShowAll", true)
                .navigation();
    }
}
