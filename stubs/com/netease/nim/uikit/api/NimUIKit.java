// Stand-in for the NetEase IM UIKit entry point (com.netease.nim.uikit.api.NimUIKit, not served): IM login
// through the SDK stand-in (AuthService -> in-process IM cloud, token checked by the app's server) and the
// opening of chat sessions.
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public final class NimUIKit {

    /** 单聊、群聊界面（UIKit 的会话界面） */
    private static final String P2P_SESSION_ACTIVITY = "com.netease.nim.uikit.business.session.activity.P2PMessageActivity";
    private static final String TEAM_SESSION_ACTIVITY = "com.netease.nim.uikit.business.session.activity.TeamMessageActivity";
    /** 会话界面收到的会话 id（单聊为对方帐号，群聊为群 id） */
    private static final String EXTRA_ACCOUNT = "account";

    private NimUIKit() {
    }

    /** 登录 IM；callback 在主线程回调 */
    public static AbortableFuture<LoginInfo> login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        AbortableFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(loginInfo);
        future.setCallback(callback);
        return future;
    }

    /** 打开与某帐号的单聊 */
    public static void startP2PSession(Context context, String account) {
        startSession(context, P2P_SESSION_ACTIVITY, account);
    }

    /** 打开某个群的群聊 */
    public static void startTeamSession(Context context, String tid) {
        startSession(context, TEAM_SESSION_ACTIVITY, tid);
    }

    private static void startSession(Context context, String activity, String sessionId) {
        Intent intent = new Intent();
        intent.setClassName(context, activity);
        intent.putExtra(EXTRA_ACCOUNT, sessionId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // the holders of the chat's message list (the app's SessionHelper registers its own)
    private static final java.util.Map<Class<?>, Class<? extends com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase>> holders = new java.util.HashMap<>();
    private static Class<? extends com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase> tipHolder;

    /** the holder that shows messages with this attachment type */
    public static void registerMsgItemViewHolder(Class<? extends com.netease.nimlib.sdk.msg.attachment.MsgAttachment> attach,
                                                 Class<? extends com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase> holder) {
        holders.put(attach, holder);
    }

    /** the holder that shows tip messages */
    public static void registerTipMsgViewHolder(Class<? extends com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase> holder) {
        tipHolder = holder;
    }

    /** the registered holder of the message, null for a plain text */
    public static Class<? extends com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase> viewHolderOf(com.netease.nimlib.sdk.msg.model.IMMessage message) {
        if (message.getMsgType() == com.netease.nimlib.sdk.msg.constant.MsgTypeEnum.tip) {
            return tipHolder;
        }
        return message.getAttachment() == null ? null : holders.get(message.getAttachment().getClass());
    }
}
