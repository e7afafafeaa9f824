// Stand-in for the NetEase IM demo's SessionHelper (com.netease.nim.uikit.util.SessionHelper, held by no file
// of the project): opens a chat session through NimUIKit.
package com.netease.nim.uikit.util;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;

public class SessionHelper {

    /** 打开单聊，account 为对方的 IM 帐号 */
    public static void startP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }

    /** 打开群聊，tid 为群 id */
    public static void startTeamSession(Context context, String tid) {
        NimUIKit.startTeamSession(context, tid);
    }

    // as the demo's SessionHelper.init() does, the app's custom attachment parser, message holders and the
    // chat's "+" actions
    private static boolean registered;

    public static synchronized void init() {
        if (registered) {
            return;
        }
        registered = true;
        com.netease.nimlib.sdk.NIMClient.getService(com.netease.nimlib.sdk.msg.MsgService.class)
                .registerCustomAttachmentParser(new com.netease.nim.uikit.extension.CustomAttachParser());
        NimUIKit.registerMsgItemViewHolder(com.netease.nim.uikit.extension.CardAttachment.class, com.netease.nim.uikit.viewholder.MsgViewHolderCard.class);
        NimUIKit.registerMsgItemViewHolder(com.netease.nim.uikit.extension.StateAttachment.class, com.netease.nim.uikit.viewholder.MsgViewHolderState.class);
        NimUIKit.registerMsgItemViewHolder(com.netease.nim.uikit.extension.RedackageAttachment.class, com.netease.nim.uikit.viewholder.MsgViewHolderRedPackage.class);
        NimUIKit.registerMsgItemViewHolder(com.netease.nim.uikit.extension.ArAttachment.class, com.netease.nim.uikit.viewholder.MsgViewHolderAr.class);
        NimUIKit.registerMsgItemViewHolder(com.netease.nim.uikit.extension.PayHelperAttachment.class, com.netease.nim.uikit.viewholder.MsgViewHolderPayHelper.class);
        NimUIKit.registerMsgItemViewHolder(com.netease.nim.uikit.extension.FreezaAttachment.class, com.netease.nim.uikit.viewholder.MsgViewHolderFreeZe.class);
        NimUIKit.registerMsgItemViewHolder(com.netease.nim.uikit.extension.InviteUserAttachment.class, com.netease.nim.uikit.viewholder.MsgViewHolderInviteUser.class);
        NimUIKit.registerTipMsgViewHolder(com.netease.nim.uikit.viewholder.MsgViewHolderReceivedRedPacketTip.class);
    }

    /** the "+" actions of a chat */
    public static java.util.List<com.netease.nim.uikit.business.session.actions.BaseAction> actions() {
        return java.util.Arrays.asList(new com.netease.nim.uikit.action.CardAction(), new com.netease.nim.uikit.action.RedPackageAction());
    }
}
