package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.netease.nim.uikit.extension.RedackageAttachment;
import com.netease.nimlib.cloud.ImCloud;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import cn.com.sysato.app.main.JoinTeamActivity;
import cn.com.sysato.app.main.NewMainActivity;
import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.message.CreateTeamActivity;
import cn.com.sysato.app.main.message.MyTeamActivity;
import cn.com.sysato.libcommon.db.YomoDBManager;
import cn.com.sysato.app.main.redpackage.GroupRedPackageActivity;
import cn.com.sysato.app.main.redpackage.RedpackageDetailActivity;
import cn.com.sysato.libcommon.money.bill.BillDetailActivity;
import cn.com.sysato.libcommon.money.bill.MyBillActivity;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.view.PswInputView;
import yomo.server.YomoServer;

/** Teams: made on the server with their members in the IM cloud, listed, joined from a team's code. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {

    static SignedIn ownerWithFriends(String owner, String... friends) throws Exception {
        YomoServer server = AppRun.server();
        server.addUser(owner, "+86", "secret", "群主" + owner.substring(9));
        for (String friend : friends) {
            server.addUser(friend, "+86", "secret", "友" + friend.substring(9));
            server.addFriend(owner, friend, "好友", "");
            server.addFriend(friend, owner, "好友", "");
        }
        SignedIn me = new SignedIn(owner, "secret", "");
        assertTrue(me.until(() -> YomoDBManager.getInstance().getContactList().size() == friends.length));
        return me;
    }

    @Test
    public void aTeamMadeOfChosenFriendsChatsWithAllAndIsListedAndJoined() throws Exception {
        SignedIn ann = ownerWithFriends("13830000001", "13830000002", "13830000003");
        ARouter.getInstance().build("/main/createteam").navigation(ann.run.current);
        CreateTeamActivity create = ann.run.waitFor(CreateTeamActivity.class);
        create.findViewById(R.id.text_right).performClick();
        assertEquals("请选择群成员", SignedIn.toast());
        View list = create.findViewById(R.id.recyclerview);
        ann.settle(300);
        ((View) ChatTest.textView(list, "友02").getParent()).performClick();
        ((View) ChatTest.textView(list, "友03").getParent()).performClick();
        ann.settle(1100);
        create.findViewById(R.id.text_right).performClick();
        ann.settle(500);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));
        TeamMessageActivity chat = ann.run.waitFor(TeamMessageActivity.class);
        int teamId = ann.server.teamId(chat.getIntent().getStringExtra("account"));
        assertEquals(Arrays.asList("13830000001", "13830000002", "13830000003"), ann.server.teamMembers(teamId));
        ChatTest.say(chat, "大家好");

        int other = ann.server.addTeam("13830000003", "另一个群", "13830000001");
        ChatTest.switchTo(ann, "13830000002", "secret");
        SignedIn bob = ann;
        assertEquals("大家好", ChatTest.recents(bob).get(0).getContent());
        ARouter.getInstance().build("/main/myteam").navigation(bob.run.current);
        MyTeamActivity mine = bob.run.waitFor(MyTeamActivity.class);
        assertTrue(bob.until(() -> AppRun.texts(mine.findViewById(R.id.recyclerview)).contains(bob.server.teamName(teamId))));
        // a team's code opens the join screen with its id: Bob joins and lands in its chat
        JoinTeamActivity join = (JoinTeamActivity) bob.run.start(new Intent(bob.run.app, JoinTeamActivity.class).putExtra("teamId", "" + other));
        assertTrue(bob.until(() -> "加入该群聊".contentEquals(((android.widget.Button) join.findViewById(R.id.join_btn)).getText())));
        join.findViewById(R.id.join_btn).performClick();
        bob.run.waitFor(TeamMessageActivity.class);
        assertEquals(Arrays.asList("13830000003", "13830000001", "13830000002"), bob.server.teamMembers(other));
    }

    /** the team's packet screen, opened as the chat's red packet button opens it, after my teams are stored */
    static GroupRedPackageActivity packetScreen(SignedIn me) {
        ARouter.getInstance().build("/main/myteam").navigation(me.run.current);
        me.run.waitFor(MyTeamActivity.class);
        assertTrue(me.until(() -> !YomoDBManager.getInstance().getGroupList().isEmpty()));
        String tid = YomoDBManager.getInstance().getGroupList().get(0).getGroupEmId();
        GroupRedPackageActivity red = (GroupRedPackageActivity) me.run.start(new Intent(me.run.app, GroupRedPackageActivity.class).putExtra("userid", tid));
        assertTrue(me.until(() -> AppRun.texts(red.getWindow().getDecorView()).contains("本群共3人")));
        return red;
    }

    /** a packet of the amount for the team's three on the packet screen, 塞钱进红包: its cashier, on 支付宝 */
    private static View alipayCashier(SignedIn me, GroupRedPackageActivity red, String amount) {
        ((EditText) red.findViewById(R.id.input_personnum_text)).setText("3");
        ((EditText) red.findViewById(R.id.input_num_text)).setText(amount);
        red.findViewById(R.id.send_package).performClick();
        View cashier = org.robolectric.Shadows.shadowOf(me.run.app).getLatestPopupWindow().getContentView();
        ((TabLayout) cashier.findViewById(R.id.tablayout)).getTabAt(1).select();
        return cashier;
    }

    static double grab(String redId) throws Exception {
        JSONObject id = new JSONObject().put("id", redId);
        return new JSONObject(HttpNetUtils.receverRed(id).toBlocking().first()).getJSONObject("arRedReceive").getDouble("receiveAmount");
    }

    @Test
    public void aLuckyGroupPacketIsPaidFromTheWalletOrAPaidAlipayNotAnUnpaidOneAndSplitsAmongTheMembers() throws Exception {
        YomoServer server = AppRun.server();
        for (String phone : new String[]{"13830000011", "13830000012", "13830000013"}) {
            server.addUser(phone, "+86", "secret", "红" + phone.substring(9));
        }
        server.addTeam("13830000011", "红包群", "13830000012", "13830000013");
        server.setFunds("13830000011", 10);
        server.setPayPassword("13830000011", "123456", 0, null);
        SignedIn ann = new SignedIn("13830000011", "secret", "");
        GroupRedPackageActivity red = packetScreen(ann);
        View pay = alipayCashier(ann, red, "0.05");
        pay.findViewById(R.id.pay_btn).performClick();
        assertTrue(ann.until(() -> "支付失败".equals(SignedIn.toast())));
        assertEquals(0, server.redsSent("13830000011"));
        ((TabLayout) pay.findViewById(R.id.tablayout)).getTabAt(0).select();
        PswInputView password = pay.findViewById(R.id.modify_paypwd_psw);
        for (char c : "123456".toCharArray()) {
            password.onKeyDown(KeyEvent.KEYCODE_0 + c - '0', new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        }
        assertTrue(ann.until(red::isFinishing));
        assertEquals(9.95, server.funds("13830000011"), 1e-9);
        String tid = YomoDBManager.getInstance().getGroupList().get(0).getGroupEmId();
        List<IMMessage> sent = ImCloud.get().messages(tid, SessionTypeEnum.Team);
        String redId = ((RedackageAttachment) sent.get(sent.size() - 1).getAttachment()).getRedid();
        // one paid with Alipay goes out too, its three shares taken as the wallet one's
        GroupRedPackageActivity alipay = packetScreen(ann);
        View cashier = alipayCashier(ann, alipay, "0.06");
        com.alipay.sdk.app.PayTask.userPaysNext();
        cashier.findViewById(R.id.pay_btn).performClick();
        assertTrue(ann.until(alipay::isFinishing));
        assertEquals(9.95, server.funds("13830000011"), 1e-9);
        List<IMMessage> paid = ImCloud.get().messages(tid, SessionTypeEnum.Team);
        String alipayId = ((RedackageAttachment) paid.get(paid.size() - 1).getAttachment()).getRedid();
        // both are in 账单 as 普通红包; 红包's 发出 counts them; the newest row shows 支付宝, its name opens the packet
        MyBillActivity bill = (MyBillActivity) ann.run.start(new Intent(ann.run.app, MyBillActivity.class));
        assertTrue(ann.until(() -> AppRun.shows(bill, "支出0.11元")));
        bill.findViewById(R.id.right_text).performClick();
        ann.run.idle();
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.type_recycler)).getChildAt(2).performClick();
        assertTrue(ann.until(() -> AppRun.shows(bill, "发出0.11元")));
        RecyclerView rows = bill.findViewById(R.id.bill_recyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        assertEquals(2, AppRun.texts(rows).stream().filter("普通红包"::equals).count());
        ((View) ChatTest.textView(rows, "普通红包").getParent()).findViewById(R.id.bill_list_ly).performClick();
        BillDetailActivity detail = ann.run.waitFor(BillDetailActivity.class);
        assertTrue(AppRun.shows(detail, "支付方式: 支付宝"));
        detail.findViewById(R.id.bill_user_name).performClick();
        RedpackageDetailActivity opened = ann.run.waitFor(RedpackageDetailActivity.class);
        assertEquals(alipayId, opened.getIntent().getStringExtra("id"));
        assertTrue(ann.until(() -> AppRun.shows(opened, "未领取")));
        // the lucky split: each member takes at least 0.01, together the whole amount
        double taken = grab(redId), alipayTaken = grab(alipayId);
        for (String phone : new String[]{"13830000012", "13830000013"}) {
            ChatTest.switchTo(ann, phone, "secret");
            assertEquals("[红包]", ChatTest.recents(ann).get(0).getContent());
            double share = grab(redId);
            assertTrue(share >= 0.01);
            taken += share;
            alipayTaken += grab(alipayId);
        }
        assertEquals(0.05, taken, 1e-9);
        assertEquals(0.06, alipayTaken, 1e-9);
        // its detail counts the three shares and lists who took them
        RedpackageDetailActivity packet = (RedpackageDetailActivity) ann.run.start(new Intent(ann.run.app, RedpackageDetailActivity.class)
                .putExtra("id", redId).putExtra("normal", 1));
        RecyclerView takers = packet.findViewById(R.id.recyclerview);
        assertTrue(ann.until(() -> AppRun.shows(packet, "红包共3个") && AppRun.texts(takers).contains("红11")));
        assertEquals(3, takers.getAdapter().getItemCount());
    }

    @Test
    public void theNewMainScreenKeepsMyTeamsInStepWithTheServer() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13830000031", "+86", "secret", "甲");
        server.addUser("13830000032", "+86", "secret", "乙");
        int old = server.addTeam("13830000031", "老群", "13830000032");
        SignedIn bob = new SignedIn("13830000032", "secret", "");
        bob.run.start(new Intent(bob.run.app, NewMainActivity.class));
        assertTrue(bob.until(() -> YomoDBManager.getInstance().getGroupList().size() == 1));
        int made = server.addTeam("13830000031", "新群", "13830000032");
        server.removeFromTeam(old, "13830000032");
        bob.settle(200);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));
        assertTrue(bob.until(() -> YomoDBManager.getInstance().getGroupList().size() == 1
                && "新群".equals(YomoDBManager.getInstance().getGroupList().get(0).getGroupname())));
        assertEquals("" + made, YomoDBManager.getInstance().getGroupList().get(0).getGroupid());
    }
}
