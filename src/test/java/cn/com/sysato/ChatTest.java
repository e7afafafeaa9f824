package cn.com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.util.SessionHelper;
import com.netease.nimlib.cloud.ImCloud;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.SettingActivity;
import cn.com.sysato.app.main.chat.ChatSettingActivity;
import cn.com.sysato.app.main.message.AddFriendSettingActivity;
import cn.com.sysato.app.main.message.NewFriendActivity;
import cn.com.sysato.app.main.message.SearchAddFriendActivity;
import cn.com.sysato.app.main.chat.TransferToUserActivity;
import cn.com.sysato.libcommon.money.bill.MyBillActivity;
import cn.com.sysato.libcommon.view.PswInputView;
import cn.com.sysato.app.main.login.LoginByPassWordActivity;
import cn.com.sysato.app.main.ui.MainActivity;
import cn.com.sysato.app.main.ui.blackmenu.BlackMenuActivity;
import yomo.server.YomoServer;

/** Chats between two accounts through the IM stand-in, the chat's settings, friends and teams. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** signs in and opens the chat with the other account */
    static P2PMessageActivity chat(SignedIn user, String other) {
        SessionHelper.startP2PSession(user.run.current, "yomo_online_" + user.server.user(other).getId());
        return user.run.waitFor(P2PMessageActivity.class);
    }

    static void say(P2PMessageActivity chat, String text) {
        ViewGroup root = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(2)).setText(text);
        root.getChildAt(3).performClick();
    }

    /** logs out in the settings and logs in as another account */
    static void switchTo(SignedIn user, String phone, String password) {
        user.run.start(new Intent(user.run.app, SettingActivity.class)).findViewById(R.id.exit_btn).performClick();
        LoginByPassWordActivity login = user.run.waitFor(LoginByPassWordActivity.class);
        ((EditText) login.findViewById(R.id.login_register_input_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_register_input_password)).setText(password);
        login.findViewById(R.id.login_by_password_btn).performClick();
        user.run.waitFor(MainActivity.class);
    }

    static List<RecentContact> recents(SignedIn user) {
        List<RecentContact> list = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new com.netease.nimlib.sdk.RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                list.addAll(result);
            }
        });
        user.settle(100);
        return list;
    }

    @Test
    public void aTextReachesTheFriendUnreadAndTheSenderRecallsIt() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13810000001", "+86", "secret1", "Ann");
        server.addUser("13810000002", "+86", "secret2", "Bob");
        server.addFriend("13810000001", "13810000002", "好友", "");
        SignedIn ann = new SignedIn("13810000001", "secret1", "Ann");
        P2PMessageActivity chat = chat(ann, "13810000002");
        say(chat, "你好 Bob");
        say(chat, "还在吗");
        assertTrue(AppRun.texts(chat.getWindow().getDecorView()).contains("还在吗"));
        // a long press on her own new message offers the recall, which takes it back from both
        View last = textView(chat.getWindow().getDecorView(), "还在吗");
        last.performLongClick();
        View popup = org.robolectric.Shadows.shadowOf(ann.run.app).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.withdraw_text).getVisibility());
        popup.findViewById(R.id.withdraw_text).performClick();
        ann.run.idle();
        assertFalse(AppRun.texts(chat.getWindow().getDecorView()).contains("还在吗"));

        switchTo(ann, "13810000002", "secret2");
        SignedIn bob = ann;
        assertEquals(1, NIMClient.getService(MsgService.class).getTotalUnreadCount());
        RecentContact recent = recents(bob).get(0);
        assertEquals("yomo_online_" + server.user("13810000001").getId(), recent.getContactId());
        assertEquals("你好 Bob", recent.getContent());
        // opening the chat reads it
        P2PMessageActivity bobsChat = chat(bob, "13810000001");
        assertTrue(AppRun.texts(bobsChat.getWindow().getDecorView()).contains("你好 Bob"));
        assertEquals(0, NIMClient.getService(MsgService.class).getTotalUnreadCount());
    }

    @Test
    public void aTransferAsksThePayPasswordAndMovesTheBalanceButNotMoreThanItHolds() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13810000003", "+86", "secret3", "Cid");
        server.addUser("13810000004", "+86", "secret4", "Dee");
        server.addFriend("13810000003", "13810000004", "好友", "");
        server.setFunds("13810000003", 50);
        server.setPayPassword("13810000003", "123456", 0, null);
        SignedIn cid = new SignedIn("13810000003", "secret3", "Cid");
        TransferToUserActivity transfer = (TransferToUserActivity) cid.run.start(new Intent(cid.run.app, TransferToUserActivity.class)
                .putExtra("userId", "yomo_online_" + server.user("13810000004").getId()));
        cid.settle(300);
        EditText amount = transfer.findViewById(R.id.num_text);
        amount.setText("80");
        transfer.findViewById(R.id.transfer_btn).performClick();
        assertEquals("余额不足...", SignedIn.toast());
        amount.setText("20");
        transfer.findViewById(R.id.transfer_btn).performClick();
        PswInputView password = org.robolectric.Shadows.shadowOf(cid.run.app).getLatestPopupWindow().getContentView().findViewById(R.id.modify_paypwd_psw);
        for (char c : "123456".toCharArray()) {
            password.onKeyDown(KeyEvent.KEYCODE_0 + c - '0', new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        }
        assertTrue(cid.until(transfer::isFinishing));
        assertEquals(30, server.funds("13810000003"), 0.001);
        assertEquals(20, server.funds("13810000004"), 0.001);
        // both bills list it, each with the other
        MyBillActivity bill = (MyBillActivity) cid.run.start(new Intent(cid.run.app, MyBillActivity.class));
        assertTrue(cid.until(() -> AppRun.shows(bill, "转账-Dee") && AppRun.shows(bill, "-20.00")));
        switchTo(cid, "13810000004", "secret4");
        MyBillActivity deesBill = (MyBillActivity) cid.run.start(new Intent(cid.run.app, MyBillActivity.class));
        assertTrue(cid.until(() -> AppRun.shows(deesBill, "转账-Cid") && AppRun.shows(deesBill, "+20.00")));
    }

    @Test
    public void chatSettingsMuteTheFriendAndClearTheHistory() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13810000005", "+86", "secret5", "Eva");
        server.addUser("13810000006", "+86", "secret6", "Fay");
        server.addFriend("13810000005", "13810000006", "好友", "");
        SignedIn eva = new SignedIn("13810000005", "secret5", "Eva");
        P2PMessageActivity chat = chat(eva, "13810000006");
        say(chat, "在吗");
        textView(chat.getWindow().getDecorView(), "设置").performClick();
        ChatSettingActivity settings = eva.run.waitFor(ChatSettingActivity.class);
        assertEquals("好友设置", AppRun.text(settings, R.id.toolbar_title));
        settings.findViewById(R.id.switchbtn).performClick();
        assertTrue(eva.until(() -> "设置成功".equals(SignedIn.toast())));
        assertTrue(ImCloud.get().isMuted("yomo_online_" + server.user("13810000006").getId()));
        settings.findViewById(R.id.clear_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ensure).performClick();
        eva.run.idle();
        assertFalse(AppRun.texts(chat.getWindow().getDecorView()).contains("在吗"));
    }

    @Test
    public void acceptingARequestMakesFriendsBothWaysAndGreetsButALongRemarkIsRefused() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13810000007", "+86", "secret7", "Gus");
        server.addUser("13810000008", "+86", "secret8", "Hal");
        server.addUser("13810000009", "+86", "secret9", "Ivy");
        server.addFriendApply("13810000007", "13810000008", "好友", "我是 Gus");
        server.addFriendApply("13810000009", "13810000008", "好友", "我是 Ivy");
        SignedIn hal = new SignedIn("13810000008", "secret8", "Hal");
        ARouter.getInstance().build("/main/newfriend").navigation(hal.run.current);
        NewFriendActivity requests = hal.run.waitFor(NewFriendActivity.class);
        View list = requests.findViewById(R.id.recyclerview);
        assertTrue(hal.until(() -> AppRun.texts(list).contains("我是 Ivy")));
        // Ivy's is ignored in the list filtered to hers (that request, not the first), Gus's accepted
        EditText search = requests.findViewById(R.id.search_edit);
        search.setText("Ivy");
        assertTrue(hal.until(() -> !AppRun.texts(list).contains("我是 Gus")));
        ((ViewGroup) textView(list, "我是 Ivy").getParent()).findViewById(R.id.ignore_btn).performClick();
        assertTrue(hal.until(() -> "操作成功".equals(SignedIn.toast())));
        assertTrue(hal.until(() -> AppRun.texts(list).contains("已忽略")));
        search.setText("");
        assertTrue(hal.until(() -> AppRun.texts(list).contains("我是 Gus")));
        assertEquals(View.VISIBLE, ((ViewGroup) textView(list, "我是 Gus").getParent()).findViewById(R.id.ignore_btn).getVisibility());
        assertEquals("已忽略", ((TextView) ((ViewGroup) textView(list, "我是 Ivy").getParent()).findViewById(R.id.operated)).getText().toString());
        ((ViewGroup) textView(list, "我是 Gus").getParent()).findViewById(R.id.apply_btn).performClick();
        AddFriendSettingActivity accept = hal.run.waitFor(AddFriendSettingActivity.class);
        EditText remark = accept.findViewById(R.id.remark_edit);
        remark.setText("一二三四五六七八九十一二三四五六");
        accept.findViewById(R.id.right_text).performClick();
        assertEquals("备注名不符合规范", SignedIn.toast());
        remark.setText("老同学 Gus");
        accept.findViewById(R.id.right_text).performClick();
        assertTrue(hal.until(accept::isFinishing));
        assertEquals("添加成功", SignedIn.toast());

        switchTo(hal, "13810000007", "secret7");
        assertEquals(1, NIMClient.getService(MsgService.class).getTotalUnreadCount());
        assertEquals("我是 \"Hal\",快来畅聊吧", recents(hal).get(0).getContent());
    }

    @Test
    public void searchingByPhoneOpensTheUserOrSaysNoneIsFound() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13810000010", "+86", "secret10", "Jo");
        server.addUser("13810000011", "+86", "secret11", "Kim");
        SignedIn jo = new SignedIn("13810000010", "secret10", "Jo");
        SearchAddFriendActivity search = (SearchAddFriendActivity) jo.run.start(new Intent(jo.run.app, SearchAddFriendActivity.class));
        ((EditText) search.findViewById(R.id.search_edit)).setText("13810000099");
        search.findViewById(R.id.search_user).performClick();
        assertTrue(jo.until(() -> search.findViewById(R.id.no_text).getVisibility() == View.VISIBLE));
        jo.settle(1100);
        ((EditText) search.findViewById(R.id.search_edit)).setText("13810000011");
        search.findViewById(R.id.search_user).performClick();
        assertTrue(jo.until(() -> {
            Intent page = org.robolectric.Shadows.shadowOf(jo.run.app).peekNextStartedActivity();
            return page != null && page.getIntExtra("user_id", 0) == server.user("13810000011").getId();
        }));
    }

    @Test
    public void theBlackListFromAccountSecurityUnblocksAUser() throws Exception {
        YomoServer server = AppRun.server();
        server.addUser("13820000001", "+86", "secret1", "Eve");
        server.addUser("13820000002", "+86", "secret2", "Fay");
        server.addUser("13820000003", "+86", "secret3", "Gus");
        server.addBlack("13820000001", "13820000002");
        server.addBlack("13820000001", "13820000003");
        SignedIn eve = new SignedIn("13820000001", "secret1", "Eve");
        eve.run.start(new Intent(eve.run.app, SettingActivity.class)).findViewById(R.id.account_security_layout).performClick();
        eve.run.waitFor(cn.com.sysato.app.main.AccountSecurityActivity.class).findViewById(R.id.black_menu_layout).performClick();
        BlackMenuActivity black = eve.run.waitFor(BlackMenuActivity.class);
        assertTrue(eve.until(() -> textView(black.getWindow().getDecorView(), "解除拉黑") != null));
        assertTrue(AppRun.texts(black.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Fay", "Gus")));
        textView(black.getWindow().getDecorView(), "解除拉黑").performClick();
        assertTrue(eve.until(() -> "已解除拉黑".equals(SignedIn.toast())));
        BlackMenuActivity again = (BlackMenuActivity) eve.run.start(new Intent(eve.run.app, BlackMenuActivity.class));
        eve.settle(300);
        assertFalse(AppRun.texts(again.getWindow().getDecorView()).contains("Fay"));
        assertTrue(AppRun.texts(again.getWindow().getDecorView()).contains("Gus"));
    }

    static View textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
