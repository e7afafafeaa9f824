// Stand-in for the NetEase IM UIKit's chat screen (com.netease.nim.uikit.business.session.activity.
// P2PMessageActivity, not served): the messages of one session from the in-process IM cloud, each shown by its
// holder, an input with a send button, the settings entry, the "+" actions, a long press on a text
// message opening the app's MessageOperationUtils, and the app's events for the open chat (ChatEvent,
// SendMessageEvent, recall/copy/delete/forward, CloseChatEvent).
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.common.util.sys.ClipboardUtil;
import com.netease.nimlib.cloud.ImCloud;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import cn.com.sysato.libcommon.event.ChatEvent;
import cn.com.sysato.libcommon.event.CloseChatEvent;
import cn.com.sysato.libcommon.event.CopyMessageEvent;
import cn.com.sysato.libcommon.event.DeleteMessageEvent;
import cn.com.sysato.libcommon.event.RecallMessageEvent;
import cn.com.sysato.libcommon.event.SendMessageEvent;
import cn.com.sysato.libcommon.util.MessageOperationUtils;

public class P2PMessageActivity extends Activity {
    protected String sessionId;
    protected LinearLayout messageList;
    protected EditText input;

    private final Observer<List<IMMessage>> incoming = messages -> {
        for (IMMessage message : messages) {
            if (message.getSessionId().equals(sessionId) && message.getSessionType() == sessionType()) {
                showMessages();
                return;
            }
        }
    };
    private final Observer<IMMessage> added = message -> showMessages();

    protected SessionTypeEnum sessionType() {
        return SessionTypeEnum.P2P;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = getIntent().getStringExtra("account");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView settings = new TextView(this);
        settings.setText("设置");
        settings.setOnClickListener(v -> openSettings());
        root.addView(settings);
        messageList = new LinearLayout(this);
        messageList.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(messageList);
        root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1));
        input = new EditText(this);
        root.addView(input);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> sendText());
        root.addView(send);
        root.addView(actionBar());
        setContentView(root);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, true);
        MessageListPanelHelper.getInstance().registerObserver(added, true);
        EventBus.getDefault().register(this);
        showMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType());
    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(null, sessionType());
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, false);
        MessageListPanelHelper.getInstance().registerObserver(added, false);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** the app's settings screen of this chat */
    protected void openSettings() {
        ARouter.getInstance().build("/main/chatset")
                .withString("userId", sessionId.replace("yomo_online_", ""))
                .withBoolean("quiet", ImCloud.get().isMuted(sessionId))
                .navigation(this, 1);
    }

    private void sendText() {
        String text = input.getText().toString();
        if (text.trim().isEmpty()) {
            return;
        }
        input.setText("");
        send(MessageBuilder.createTextMessage(sessionId, sessionType(), text));
    }

    protected void send(IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        showMessages();
    }

    protected void showMessages() {
        messageList.removeAllViews();
        com.netease.nim.uikit.util.SessionHelper.init();
        List<IMMessage> messages = ImCloud.get().messages(sessionId, sessionType());
        com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter adapter =
                new com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter(messages);
        for (int i = 0; i < messages.size(); i++) {
            final IMMessage message = messages.get(i);
            View row = adapter.getView(i, messageList);
            messageList.addView(row);
            if (com.netease.nim.uikit.api.NimUIKit.viewHolderOf(message) != null) {
                continue;
            }
            row.setOnLongClickListener(v -> {
                new MessageOperationUtils(this, v, message.getAttachment() == null ? 0 : 1).OperationMessage(v, message);
                return true;
            });
        }
    }

    /** the "+" actions (card, red packet) of this chat, each with its title */
    private View actionBar() {
        LinearLayout bar = new LinearLayout(this);
        com.netease.nim.uikit.business.session.module.Container container =
                new com.netease.nim.uikit.business.session.module.Container(this, sessionId, sessionType());
        for (com.netease.nim.uikit.business.session.actions.BaseAction action : com.netease.nim.uikit.util.SessionHelper.actions()) {
            action.setContainer(container);
            TextView item = new TextView(this);
            item.setText(action.getTitleId());
            item.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
            item.setOnClickListener(v -> action.onClick());
            bar.addView(item);
        }
        return bar;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatEvent event) {
        if (event.type == 1) {
            NIMClient.getService(MsgService.class).clearChattingHistory(sessionId, sessionType());
            showMessages();
        } else if (event.type == 3) {
            // the card of the contact chosen through CardAction
            cn.com.sysato.libcommon.chat.EaseUser user = event.easeUser;
            send(MessageBuilder.createCustomMessage(sessionId, sessionType(), user.getNickname() + "的个人名片",
                    new com.netease.nim.uikit.extension.CardAttachment(user.getNickname(), user.getYomoId(), user.getAvatar(), user.getUserId())));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SendMessageEvent event) {
        // the app has sent it already (MsgService.sendMessage, then this event): only show it
        if (event.imMessage.getSessionId().equals(sessionId)) {
            showMessages();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecallMessageEvent event) {
        ImCloud.get().deleteMessage(event.message, true);
        showMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteMessageEvent event) {
        ImCloud.get().deleteMessage(event.message, false);
        showMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CopyMessageEvent event) {
        ClipboardUtil.clipboardCopyText(this, event.message.getContent());
    }

    /** forwarding a message through the app's contact picker (type 13, at most 9) */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(cn.com.sysato.libcommon.event.TransMessageEvent event) {
        ARouter.getInstance().build("/main/selectuser").withInt("type", 13).withBoolean("isShowAll", true)
                .withSerializable("trans_msg_id", event.message).navigation(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseChatEvent event) {
        finish();
    }
}
