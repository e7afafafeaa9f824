package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.extension.CardAttachment;
import com.netease.nimlib.cloud.ImCloud;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.com.sysato.app.main.FriendSettingActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.SelectTeamActivity;
import cn.com.sysato.app.main.SelectUserActivity;
import cn.com.sysato.app.main.chat.IgnoreCustomerActivity;
import cn.com.sysato.app.main.redpackage.MyRedPackageActivity;
import cn.com.sysato.app.main.redpackage.PersionRedPackageActivity;
import cn.com.sysato.app.main.redpackage.RedpackageDetailActivity;
import cn.com.sysato.libcommon.money.cash.CashActivity;
import cn.com.sysato.libcommon.db.YomoDBManager;
import yomo.server.YomoServer;

/** The open chat's custom messages shown by their holders, its "+" actions, friends' settings, recent chats. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessagesTest {

    private static YomoServer friends(String a, String b) throws Exception {
        YomoServer server = AppRun.server();
        server.addUser(a, "+86", "secret1", "Ann");
        server.addUser(b, "+86", "secret2", "Bob");
        server.addFriend(a, b, "好友", "");
        return server;
    }

    /** the chat's "名片" action picks a contact whose card shows in its holder, forwarded from a long press; a tap opens the person */
    @Test
    public void aCardFromTheChatActionShowsItsHolderWhoseTapOpensThePerson() throws Exception {
        YomoServer server = friends("13840000001", "13840000002");
        SignedIn ann = new SignedIn("13840000001", "secret1", "Ann");
        P2PMessageActivity chat = ChatTest.chat(ann, "13840000002");
        ChatTest.textView(chat.getWindow().getDecorView(), "名片").performClick();
        SelectUserActivity select = ann.run.waitFor(SelectUserActivity.class);
        assertTrue(ann.until(() -> ChatTest.textView(select.getWindow().getDecorView(), "Bob") != null));
        ((View) ChatTest.textView(select.getWindow().getDecorView(), "Bob").getParent()).performClick();
        ann.run.idle();
        View holder = ChatTest.textView(chat.getWindow().getDecorView(), "Bob");
        ChatTest.textView(chat.getWindow().getDecorView(), "红包").performClick();
        ann.run.waitFor(PersionRedPackageActivity.class);
        // forwarded from its long press to the friends chosen
        ((View) holder.getParent().getParent()).performLongClick();
        shadowOf(ann.run.app).getLatestPopupWindow().getContentView().findViewById(R.id.transfer_text).performClick();
        SelectUserActivity forward = ann.run.waitFor(SelectUserActivity.class);
        assertTrue(ann.until(() -> ChatTest.textView(forward.getWindow().getDecorView(), "Bob") != null));
        ((View) ChatTest.textView(forward.getWindow().getDecorView(), "Bob").getParent()).performClick();
        forward.findViewById(R.id.right_text).performClick();
        assertEquals(2, ImCloud.get().messages("yomo_online_" + server.user("13840000002").getId(), SessionTypeEnum.P2P).size());
        ((View) holder.getParent().getParent()).performClick();
        Intent page = shadowOf(ann.run.app).getNextStartedActivity();
        assertEquals(server.user("13840000002").getId(), page.getIntExtra("user_id", 0));
        // forwarded to a team picked in 选择群聊
        server.addTeam("13840000001", "转发群", "13840000002");
        ARouter.getInstance().build("/main/myteam").navigation(ann.run.current);
        ann.run.waitFor(cn.com.sysato.app.main.message.MyTeamActivity.class);
        assertTrue(ann.until(() -> !YomoDBManager.getInstance().getGroupList().isEmpty()));
        ((View) holder.getParent().getParent()).performLongClick();
        shadowOf(ann.run.app).getLatestPopupWindow().getContentView().findViewById(R.id.transfer_text).performClick();
        SelectUserActivity toTeam = ann.run.waitFor(SelectUserActivity.class);
        toTeam.findViewById(R.id.select_team).performClick();
        SelectTeamActivity teams = ann.run.waitFor(SelectTeamActivity.class);
        ((View) ChatTest.textView(teams.findViewById(R.id.recyclerview), "转发群").getParent()).performClick();
        teams.findViewById(R.id.right_text).performClick();
        ann.run.back().findViewById(R.id.right_text).performClick();
        String tid = YomoDBManager.getInstance().getGroupList().get(0).getGroupEmId();
        assertEquals(1, ImCloud.get().messages(tid, SessionTypeEnum.Team).size());
    }

    /** friend settings: the card goes to the friend chosen (none chosen is refused), black stops the IM, delete */
    @Test
    public void friendSettingsSendTheCardBlackAndDeleteTheFriend() throws Exception {
        YomoServer server = friends("13840000003", "13840000004");
        server.addUser("13840000005", "+86", "secret3", "Cat");
        server.addFriend("13840000003", "13840000005", "好友", "");
        SignedIn ann = new SignedIn("13840000003", "secret1", "Ann");
        int bob = server.user("13840000004").getId();
        FriendSettingActivity settings = (FriendSettingActivity) ann.run.start(new Intent(ann.run.app, FriendSettingActivity.class)
                .putExtra("userId", String.valueOf(bob)).putExtra("group", "1").putExtra("nickname", "Bob").putExtra("yomoId", "yomo4"));
        settings.findViewById(R.id.sendcard_layout).performClick();
        SelectUserActivity select = ann.run.waitFor(SelectUserActivity.class);
        select.findViewById(R.id.right_text).performClick();
        assertEquals("请选择联系人", SignedIn.toast());
        assertTrue(ann.until(() -> ChatTest.textView(select.getWindow().getDecorView(), "Cat") != null));
        ((View) ChatTest.textView(select.getWindow().getDecorView(), "Cat").getParent()).performClick();
        select.findViewById(R.id.right_text).performClick();
        List<IMMessage> sent = ImCloud.get().messages("yomo_online_" + server.user("13840000005").getId(), SessionTypeEnum.P2P);
        assertEquals(String.valueOf(bob), ((CardAttachment) sent.get(0).getAttachment()).getUserid());

        ann.settle(300);
        settings.findViewById(R.id.addblack_btn).performClick();
        assertTrue(ann.until(() -> "添加黑名单成功".equals(SignedIn.toast())));
        settings.findViewById(R.id.delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ensure).performClick();
        assertTrue(ann.until(settings::isFinishing));
        assertEquals("删除成功", SignedIn.toast());

        ChatTest.switchTo(ann, "13840000004", "secret2");
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage(
                "yomo_online_" + server.user("13840000003").getId(), SessionTypeEnum.P2P, "在吗"), false);
        ChatTest.switchTo(ann, "13840000003", "secret1");
        assertEquals(0, NIMClient.getService(MsgService.class).getTotalUnreadCount());
    }

    /** a chat packet: the sender's own bubble opens his packet; the friend's opens it once, credited, with a tip */
    @Test
    public void aChatPacketOpensOnceForTheFriendWithATipAndTheSendersOwnShowsHisPacket() throws Exception {
        YomoServer server = friends("13840000006", "13840000007");
        server.addGold("13840000007", 5);
        SignedIn bob = new SignedIn("13840000007", "secret2", "Bob");
        P2PMessageActivity chat = ChatTest.chat(bob, "13840000006");
        ChatTest.textView(chat.getWindow().getDecorView(), "红包").performClick();
        PersionRedPackageActivity send = bob.run.waitFor(PersionRedPackageActivity.class);
        bob.run.idle();
        ((EditText) send.findViewById(R.id.input_num_text)).setText("2");
        send.findViewById(R.id.send_package).performClick();
        assertTrue(bob.until(send::isFinishing));
        chat.findViewById(R.id.bubble).performClick();
        bob.run.waitFor(MyRedPackageActivity.class);

        ChatTest.switchTo(bob, "13840000006", "secret1");
        P2PMessageActivity annsChat = ChatTest.chat(bob, "13840000007");
        annsChat.findViewById(R.id.bubble).performClick();
        assertTrue(bob.until(() -> shadowOf(bob.run.app).getLatestPopupWindow() != null));
        shadowOf(bob.run.app).getLatestPopupWindow().getContentView().findViewById(R.id.linearlayout).performClick();
        RedpackageDetailActivity detail = bob.run.waitFor(RedpackageDetailActivity.class);
        assertTrue(bob.until(() -> "红包共1个".contentEquals(((TextView) detail.findViewById(R.id.textView3)).getText())));
        assertEquals(2, server.gold("13840000006"), 0.001);
        List<IMMessage> messages = ImCloud.get().messages("yomo_online_" + server.user("13840000007").getId(), SessionTypeEnum.P2P);
        assertEquals(MsgTypeEnum.tip, messages.get(messages.size() - 1).getMsgType());
        // opened again: taken, nothing more is paid
        bob.settle(1100);
        annsChat.findViewById(R.id.bubble).performClick();
        assertTrue(bob.until(() -> shadowOf(bob.run.app).peekNextStartedActivity() != null));
        bob.run.start(shadowOf(bob.run.app).getNextStartedActivity());
        bob.settle(500);
        assertEquals("红包已被领完", ((TextView) annsChat.findViewById(R.id.red_package_state_tv)).getText().toString());
        assertEquals(2, server.gold("13840000006"), 0.001);
        // 金币明细 lists it
        CashActivity gold = (CashActivity) bob.run.start(new Intent(bob.run.app, CashActivity.class));
        assertTrue(bob.until(() -> AppRun.shows(gold, "红包") && AppRun.shows(gold, "+2.00")));
    }

    /** chats with strangers (private messages) are listed apart and all deleted at once */
    @Test
    public void privateMessagesOfStrangersAreAllDeleted() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13840000008", "+86", "secret1", "Ann");
        server.addUser("13840000009", "+86", "secret2", "Dee");
        SignedIn dee = new SignedIn("13840000009", "secret2", "Dee");
        String ann = "yomo_online_" + server.user("13840000008").getId();
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage(ann, SessionTypeEnum.P2P, "你好"), false);
        ChatTest.switchTo(dee, "13840000008", "secret1");
        ARouter.getInstance().build("/easeui/ignorecustomer").navigation(dee.run.current);
        IgnoreCustomerActivity strangers = dee.run.waitFor(IgnoreCustomerActivity.class);
        assertTrue(dee.until(() -> AppRun.texts(strangers.getWindow().getDecorView()).contains("你好")));
        strangers.findViewById(R.id.right_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ensure).performClick();
        dee.run.idle();
        assertTrue(ChatTest.recents(dee).isEmpty());
        assertTrue(ImCloud.get().messages("yomo_online_" + server.user("13840000009").getId(), SessionTypeEnum.P2P).isEmpty());
    }
}
