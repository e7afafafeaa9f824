// Stand-in for the NetEase IM UIKit's session Container (com.netease.nim.uikit.business.session.module.Container,
// not served): the chat screen's context handed to its parts; the app keeps a field of this type; the
// chat hands it to its "+" actions.
package com.netease.nim.uikit.business.session.module;

public class Container {
    // the open chat's screen and session, handed to its "+" actions
    public final android.app.Activity activity;
    public final String account;
    public final com.netease.nimlib.sdk.msg.constant.SessionTypeEnum sessionType;

    public Container(android.app.Activity activity, String account, com.netease.nimlib.sdk.msg.constant.SessionTypeEnum sessionType) {
        this.activity = activity;
        this.account = account;
        this.sessionType = sessionType;
    }
}
