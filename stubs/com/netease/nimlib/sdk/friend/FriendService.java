// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.friend.FriendService, not served): the logged-in
// account's black list and muted accounts, kept by the in-process IM cloud (a blacklisted account's messages
// are not delivered to it).
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.cloud.ImCloud;
import com.netease.nimlib.sdk.InvocationFuture;

public class FriendService {

    FriendService() {
    }

    public InvocationFuture<Void> addToBlackList(String account) {
        return ImCloud.get().setBlack(account, true);
    }

    public InvocationFuture<Void> removeFromBlackList(String account) {
        return ImCloud.get().setBlack(account, false);
    }

    /** notify=false: 该帐号的消息不提醒 */
    public InvocationFuture<Void> setMessageNotify(String account, boolean notify) {
        return ImCloud.get().setMute(account, !notify);
    }
}
