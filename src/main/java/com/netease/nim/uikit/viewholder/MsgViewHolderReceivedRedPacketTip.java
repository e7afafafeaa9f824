/*
 * Shows a centred tip line in a chat when a red packet has been grabbed. bindContentView reads the
 * grabber id, the grab state and the sender id from the message's remote extension, falling back
 * to the local extension. It calls showP2PTip or showTeamTip only when the state is 2. Each of
 * these fills three text views that read as one sentence, and clears all three when an exception
 * is thrown.
 */
package com.netease.nim.uikit.viewholder;

import android.text.TextUtils;
import android.widget.TextView;

import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.wrapper.NimUserInfoProvider;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.util.DemoCache;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

public class MsgViewHolderReceivedRedPacketTip extends MsgViewHolderBase {
    /**
     * These are read in order as one sentence: a name, then a verb phrase, then the trailing word.
     */
    private TextView received_user_name, send_user_name, red_text;

    public MsgViewHolderReceivedRedPacketTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_tip_receivec_red;
    }

    @Override
    protected void inflateContentView() {
        received_user_name = (TextView) view.findViewById(R.id.received_user_name);
        send_user_name = (TextView) view.findViewById(R.id.send_user_name);
        red_text = (TextView) view.findViewById(R.id.red_text);
    }

    @Override
    protected void bindContentView() {
        // The -1 defaults survive only when the session is neither P2P nor Team. A missing key
        // instead unboxes null into an int and throws, and the catch clears the views.
        int receivedUserId = -1;
        int sendUserId = -1;
        int hasReceivedLucky = -1;
        try {
            Map<String, Object> remoteExtensionTip = message.getRemoteExtension();
            SessionTypeEnum tempSessionTypeEnum = message.getSessionType();
            message.getContent();
            message.getPushContent();
            message.getFromAccount();
            message.getFromNick();
            message.getPushPayload();
            message.getLocalExtension();
            message.getAttachment();
            String sessionId = message.getSessionId();
            // An empty or absent remote extension falls back to the local one. If both are empty,
            // nothing is shown or cleared.
            if ((remoteExtensionTip == null || remoteExtensionTip.size() <= 0)) {
                remoteExtensionTip = message.getLocalExtension();
            }

            if (remoteExtensionTip != null && remoteExtensionTip.size() > 0) {
                // Both session types read the same three keys. Other session types keep the -1
                // defaults.
                if (tempSessionTypeEnum == SessionTypeEnum.P2P) {
                    receivedUserId = (Integer) remoteExtensionTip.get("grabUserId");//领取红包的人
                    hasReceivedLucky = (Integer) remoteExtensionTip.get("gradLuckyMoney");//领取状态，2 为已领取
                    sendUserId = (Integer) remoteExtensionTip.get("sendUserId");//发红包的人
                } else if (tempSessionTypeEnum == SessionTypeEnum.Team) {
                    receivedUserId = (Integer) remoteExtensionTip.get("grabUserId");//领取红包的人
                    hasReceivedLucky = (Integer) remoteExtensionTip.get("gradLuckyMoney");//领取状态，2 为已领取
                    sendUserId = (Integer) remoteExtensionTip.get("sendUserId");//发红包的人
                }
                // Any grab state other than 2 leaves the three views with whatever text they
                // already held.
                if (hasReceivedLucky == 2) {
                    switch (message.getSessionType()) {
                        case P2P:
                            // The numeric id becomes a string here, so 42 becomes "42", for the
                            // contact lookup.
                            showP2PTip(receivedUserId + "");
                            break;
                        case Team:
                            showTeamTip(receivedUserId + "", sendUserId + "", sessionId, tempSessionTypeEnum);
                            break;
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            send_user_name.setText("");
            received_user_name.setText("");
            red_text.setText("");
        }
    }

    private void showP2PTip(String receivedUserId) {
        try {
            // If the lookup yields null, the getRemarkName call throws and the catch clears all
            // three views.
            EaseUser ease_receiverUser = YomoDBManager.getInstance().quaryContact(new String[]{receivedUserId});
            String receivedUser = "";
            // A remark name set by the current user takes priority over the contact's nickname.
            if (TextUtils.isEmpty(ease_receiverUser.getRemarkName())) {
                receivedUser = ease_receiverUser.getNickname();
            } else {
                receivedUser = ease_receiverUser.getRemarkName();
            }
            send_user_name.setText("领取了你的");
            received_user_name.setText(receivedUser);
            red_text.setText("紅包");
        }catch (Exception e){
            received_user_name.setText("");
            send_user_name.setText("");
            red_text.setText("");
            e.printStackTrace();
        }
    }

    private void showTeamTip(String receivedUserId, String sendRedUserId, String sessionId, SessionTypeEnum sessionType) {
        //判断谁领取了谁的红包
        try {
            YomoDBManager.getInstance().quaryContact(new String[]{receivedUserId});
            YomoDBManager.getInstance().quaryContact(new String[]{sendRedUserId});
            NimUserInfoProvider nimUserInfoProvider = new NimUserInfoProvider(DemoCache.getContext());
            // The numeric id gets the "yomo_online_" prefix to form the account passed to the
            // provider, so 42 becomes "yomo_online_42".
            String receiverUserName = nimUserInfoProvider.getDisplayNameForMessageNotifier("yomo_online_" + receivedUserId,sessionId,sessionType);
            String sendUserName = nimUserInfoProvider.getDisplayNameForMessageNotifier("yomo_online_" + sendRedUserId,sessionId,sessionType);

            BaseUser.CurrentUser currentUser = CurrentUserSharePrefence.getCurrentUserSharedPrefence(YoMoApplication.mNowContext);
            // This string form of the current user's id drives the branches below.
            String currentUserId = String.valueOf(currentUser.getId());

            //自己领取了自己的红包
            if (receivedUserId.equals(sendRedUserId) && receivedUserId.equals(currentUser.getId())) {
                received_user_name.setText("你");
                send_user_name.setText("领取了自己的");
                red_text.setText("紅包");

            } else {
                //设置领取红包的人名字
                received_user_name.setText(receiverUserName);

                //设置给谁发的人名字
                send_user_name.setText("领取了你的");

                red_text.setText("紅包");
            }

            //红包是自己发的：可能是自己领取，也可能是别人领取
            if (sendRedUserId.equals(currentUserId)) {
                if (sendRedUserId.equals(receivedUserId)) {
                    received_user_name.setText("你");

                    //设置给谁发的人名字
                    send_user_name.setText("领取了自己的");

                    red_text.setText("紅包");
                } else {
                    //设置领取红包的人名字
                    received_user_name.setText(receiverUserName);

                    //设置给谁发的人名字
                    send_user_name.setText("领取了你的");

                    red_text.setText("紅包");
                }
            }
          else if (!sendRedUserId.equals(currentUserId) && receivedUserId.equals(currentUserId)) {//自己领取了别人的红包
                received_user_name.setText("你");
                //设置给谁发的人名字
                send_user_name.setText("领取了" + sendUserName + "的");
                red_text.setText("紅包");
            } else {
                // A grab between two other members of the team shows an empty line.
                received_user_name.setText("");
                send_user_name.setText("");
                red_text.setText("");
            }
        } catch (Exception e) {
            received_user_name.setText("");
            send_user_name.setText("");
            red_text.setText("");
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
